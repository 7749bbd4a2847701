// Stand-in for the app's backend server (the real one can't be had here), written from what the
// app's code sends and parses. This file holds the HTTPS side (its key and self-signed certificate
// for api.stockapp.example are made by the build into target/): routing by path under /android/,
// query/body decoding, token check, and main().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

    private static final String PREFIX = "/android/";
    /** The server's key and certificate, made by the build (pom.xml, keytool). */
    private static final String KEYSTORE = "target/stub-server.p12";
    private static final char[] KEYSTORE_PASSWORD = "stubserver".toCharArray();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;

    private StubServer(HttpServer server, ExecutorService pool, Store store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
    }

    /** Starts a server on the address that host names, with a fresh state read from the seed file. */
    public static StubServer start(String host, int port, String seedPath) throws IOException {
        Store store;
        try {
            store = new Store(seedPath);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot read seed " + seedPath + ": " + e, e);
        }
        HttpsServer http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer s = new StubServer(http, pool, store);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    private static SSLContext tls() throws IOException {
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEYSTORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot load " + KEYSTORE + ": " + e, e);
        }
    }

    /** Stops at once and frees the port. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        // the hosts file given to the JVM points the app's backend name at this machine
        start("api.stockapp.example", 8080, seed);
        System.out.println("Stand-in backend listening on https://api.stockapp.example:8080" + PREFIX + " (seed " + seed + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            answer = route(ex);
        } catch (Store.Fail f) {
            answer = Store.answer(false, f.getMessage(), null);
        } catch (Exception e) {
            answer = Store.answer(false, "Server error: " + e.getClass().getSimpleName(), null);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private JSONObject route(HttpExchange ex) throws Exception {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = ex.getRequestURI().getPath();
        if (path == null || !path.startsWith(PREFIX)) throw new Store.Fail("Unknown endpoint: " + path);
        String name = path.substring(PREFIX.length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String header = ex.getRequestHeaders().getFirst("Authorization");
        synchronized (store) {
            if (name.equals("loginUserAccounts")) return store.login(json(body));
            String user = store.auth(header);
            if (name.startsWith("updateServiceCall/")) {
                return store.updateServiceCall(user, name.substring("updateServiceCall/".length()), json(body));
            }
            switch (name) {
                case "logoutUserAccounts": return store.logout(header);
                case "getUserDetails": return store.userDetails(user);
                case "changePassWord": return store.changePassword(user, q);
                case "getCounts": return store.counts(user);
                case "devicecounts": return store.deviceCounts(user);
                case "deviceAllocatedToMe": return store.devicesOf(user);
                case "stockin": return store.stock(user, true);
                case "stockout": return store.stock(user, false);
                case "addStockTransfer": return store.addStockTransfer(user, json(body));
                case "getAllUserAccount": return store.allUsers();
                case "getAllInventoryStatus": return store.simpleList("inventory");
                case "getAllStoreLocationList": return store.simpleList("location");
                case "getAllGpsTrackerList": return store.simpleList("tracker");
                case "getAllServiceCallType": return store.simpleList("callType");
                case "getNewImeiByAccountFromTo": return store.newImeis(q);
                case "getOldImeiByClientFrom": return store.oldImeis(q);
                case "getManufactureTracker": return store.manufactureTracker(q);
                case "getManufactureTrackerAllocated": return store.manufactureTrackerAllocated(q);
                case "addOldDevice": return store.addOldDevice(user, json(body));
                case "getCompany": return store.company(q, false);
                case "getclientDetailsByMobileNumber": return store.company(q, true);
                case "addClientInstallation": return store.addInstallation(user, json(body), false);
                case "addClientReturn": return store.addInstallation(user, json(body), true);
                case "addClientReplacement": return store.addReplacement(user, json(body));
                case "clientinstallationout": return store.list("installation", user, q);
                case "clientreturnsto": return store.list("return", user, q);
                case "getClientReplacementList": return store.list("replacement", user, q);
                case "addServiceCall": return store.addServiceCall(user, json(body));
                case "myServiceCallList": return store.serviceCallList(user, q);
                case "getDataByImeiNumber": return store.dataByImei(q);
                case "getAllDataByImeiNumber": return store.historyByImei(q);
                default: throw new Store.Fail("Unknown endpoint: " + name);
            }
        }
    }

    private static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new Store.Fail("Invalid JSON body");
        }
    }

    /** Decodes the raw query as form data ('+' is a space, %XX decoded); a malformed escape is kept as is. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s.replace('+', ' ');
        }
    }
}
