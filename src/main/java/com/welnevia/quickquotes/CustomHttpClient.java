/*
 * Five public entry points fix the HTTP method and choose whether a JSON body and a bearer token
 * go along. Each then hands off to execute, which opens a new connection per call, sends the body
 * if there is one and reads the whole reply as UTF-8 text. Calls share no state beyond the timeout
 * constant. Connection failures, such as a refused connection, are not caught and reach the caller
 * as exceptions.
 */
package com.welnevia.quickquotes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's HTTP client: each call returns the response body as text, also when the HTTP status
 * is an error. JSON bodies go as application/json; the token goes as "Authorization: Bearer".
 */
public class CustomHttpClient {

    /**
     * Thirty seconds in milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 30 * 1000;

    public static String executeHttpPostJson(String url, String json) throws Exception {
        return execute("POST", url, json, null);
    }

    public static String executeHttpGetToken(String url, String token) throws Exception {
        return execute("GET", url, null, token);
    }

    public static String executeHttpPostToken(String url, String json, String token) throws Exception {
        return execute("POST", url, json, token);
    }

    public static String executeHttpPutToken(String url, String token) throws Exception {
        return execute("PUT", url, null, token);
    }

    public static String executeHttpPutToken(String url, String json, String token) throws Exception {
        return execute("PUT", url, json, token);
    }

    private static String execute(String method, String url, String json, String token) throws Exception {
        // some callers put a name into the query unencoded
        HttpURLConnection conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json");
            if (token != null) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Only a non-null body turns on output and sets the JSON content type; the GET and
            // body-less PUT calls pass null and send none.
            if (json != null) {
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            // Asking for the response code waits for the server's reply. At 400 and above the
            // error stream is read so the server's message still comes back, and a null stream (no
            // body) gives an empty string.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] chunk = new byte[8192];
                    for (int n; (n = is.read(chunk)) != -1; ) {
                        buf.write(chunk, 0, n);
                    }
                }
            }
            return buf.toString("UTF-8");
        } finally {
            // Runs on success and on any exception, so disconnect is called for every connection.
            conn.disconnect();
        }
    }
}
