// Stand-in for the app's backend server (the real one can't be had here), written from what the
// app's code sends and parses. This file holds the in-memory
// state, seeded from seed.json, and computes every answer from that state and the request.
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {

    /** A failed request: answered with status "false" and this message; nothing has changed. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    static final String[] DEVICE_KEYS = {"id", "imeinumber", "gpsmanufacturer", "gpstracker", "devicefrom",
            "deviceto", "allocatedto", "inventorystatus", "devicelocation", "remark", "adminStaffName", "createdate",
            "updatedate", "actiondate", "lastaction", "purchaseid", "transferid", "clientinstallationid",
            "clientreturnid", "repairorreplaceid", "repairreplacereceiveid"};
    static final String[] TRANSFER_KEYS = {"id", "gpsmanufacturer", "gpstracker", "accountfrom", "accountto",
            "inventorystatus", "storelocation", "quantity", "imeinumber", "adminStaffName", "remark", "createdate",
            "transferdate", "updatedate"};
    static final String[] INSTALLATION_KEYS = {"id", "installationdate", "gpsmanufacturer", "contact",
            "installationlocation", "quantity", "gpstracker", "adminStaffName", "remark", "accountfrom",
            "installationtoclient", "inventorystatus", "imeinumber", "updatedate", "createdate"};
    static final String[] RETURN_KEYS = {"id", "actiondate", "gpsmanufacturer", "contact", "installationlocation",
            "quantity", "gpstracker", "adminStaffName", "remark", "clientfrom", "accountto", "inventorystatus",
            "imeinumber", "createdate"};
    static final String[] REPLACEMENT_KEYS = {"id", "clientfrom", "accountfromto", "contact", "installationlocation",
            "quantity", "replacementinfo", "adminStaffName", "remark", "createdate"};
    static final String[] SERVICE_CALL_KEYS = {"id", "customercompanyname", "customercontact", "servicecalltype",
            "remarkcomplain", "assigntostaff", "status", "resolutionremark", "adminStaffName", "resolvedate",
            "createdate", "updatedate"};
    static final String[] CALL_FIELDS = {"customercompanyname", "customercontact", "servicecalltype",
            "remarkcomplain", "status", "resolutionremark"};

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> customers = new ArrayList<>();
    private final Map<String, String> trackers = new LinkedHashMap<>(); // gpstracker -> gpsmanufacturer
    private final List<String> inventoryStatuses, storeLocations, serviceCallTypes;
    private final Map<String, JSONObject> devices = new LinkedHashMap<>(); // imei -> DEVICE ROW
    private final List<JSONObject> history = new ArrayList<>();
    private final List<JSONObject> transfers = new ArrayList<>();
    private final List<JSONObject> installations = new ArrayList<>();
    private final List<JSONObject> returns = new ArrayList<>();
    private final List<JSONObject> replacements = new ArrayList<>();
    private final List<JSONObject> serviceCalls = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();

    Store(String seedPath) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        JSONArray a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject u = a.getJSONObject(i);
            if (u.optString("userid").isEmpty()) u.put("userid", String.valueOf(i + 1));
            users.add(u);
        }
        a = seed.getJSONArray("customers");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            addCustomer(c.getString("companyname"), c.optString("mobilenumber"));
        }
        a = seed.getJSONArray("gpsTrackers");
        for (int i = 0; i < a.length(); i++) {
            trackers.put(a.getJSONObject(i).getString("gpstracker"), a.getJSONObject(i).getString("gpsmanufacturer"));
        }
        inventoryStatuses = strings(seed.getJSONArray("inventoryStatuses"));
        storeLocations = strings(seed.getJSONArray("storeLocations"));
        serviceCallTypes = strings(seed.getJSONArray("serviceCallTypes"));
        a = seed.getJSONArray("devices");
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            JSONObject d = blank(DEVICE_KEYS);
            String tracker = s.getString("gpstracker");
            String created = s.optString("createdate", now());
            d.put("id", nextId("device"));
            d.put("imeinumber", s.getString("imeinumber").trim());
            d.put("gpsmanufacturer", s.optString("gpsmanufacturer", trackers.getOrDefault(tracker, "")));
            d.put("gpstracker", tracker);
            d.put("allocatedto", s.getString("holder"));
            d.put("deviceto", s.getString("holder"));
            d.put("devicefrom", s.optString("devicefrom"));
            d.put("inventorystatus", s.optString("inventorystatus"));
            d.put("devicelocation", s.optString("location"));
            d.put("remark", s.optString("remark"));
            d.put("adminStaffName", s.optString("adminStaffName", "admin"));
            d.put("createdate", created);
            d.put("updatedate", created);
            d.put("actiondate", created);
            d.put("lastaction", s.optString("lastaction", "Opening Stock"));
            d.put("purchaseid", s.optString("purchaseid"));
            devices.put(d.getString("imeinumber"), d);
            addHistory(d);
        }
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject answer(boolean ok, String message, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", ok ? "true" : "false");
            o.put("message", message);
            o.put("data", data == null ? new JSONArray() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static JSONObject ok(String message, Object data) { return answer(true, message, data); }

    private static JSONObject ok(String message) { return answer(true, message, null); }

    private static String now() { return LocalDateTime.now().format(STAMP); }

    private static String today() { return LocalDate.now().toString(); }

    private String nextId(String kind) {
        return String.valueOf(sequences.merge(kind, 1, Integer::sum));
    }

    private static JSONObject blank(String[] keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, "");
        return o;
    }

    private static JSONObject obj(String... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    /** A required body key: missing (or JSON null) fails. */
    private static String req(JSONObject b, String key) {
        if (!b.has(key) || b.isNull(key)) throw new Fail("Missing field: " + key);
        return b.optString(key);
    }

    /** An optional body string: missing or JSON null is "". */
    private static String str(JSONObject b, String key) {
        return b.isNull(key) ? "" : b.optString(key);
    }

    private static JSONArray reqArray(JSONObject b, String key) {
        JSONArray a = b.optJSONArray(key);
        if (a == null || a.length() == 0) throw new Fail("Missing or empty list: " + key);
        return a;
    }

    /** A required, non-empty query parameter. */
    private static String param(Map<String, String> q, String key) {
        String v = q.getOrDefault(key, "").trim();
        if (v.isEmpty()) throw new Fail("Missing parameter: " + key);
        return v;
    }

    /** yyyy-MM-dd (digits of any script accepted); empty means an open bound (null). */
    private static String dateParam(Map<String, String> q, String key) {
        String v = q.getOrDefault(key, "").trim();
        if (v.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (char c : v.toCharArray()) sb.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        try {
            return LocalDate.parse(sb.toString()).toString();
        } catch (DateTimeParseException e) {
            throw new Fail("Invalid " + key + ": expected yyyy-MM-dd");
        }
    }

    private static boolean inRange(JSONObject row, String from, String to) {
        String c = row.optString("createdate");
        String day = c.length() >= 10 ? c.substring(0, 10) : c;
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    private static JSONArray mine(List<JSONObject> rows, String user, String from, String to) {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            if (same(r.optString("adminStaffName"), user) && inRange(r, from, to)) out.put(r);
        }
        return out;
    }

    private JSONObject findUser(String name) {
        for (JSONObject u : users) if (same(u.optString("username"), name)) return u;
        return null;
    }

    private JSONObject findCustomer(String name) {
        for (JSONObject c : customers) if (same(c.optString("companyname"), name)) return c;
        return null;
    }

    /** The stored spelling of a user or customer name, or the trimmed name itself. */
    private String account(String name) {
        JSONObject u = findUser(name);
        if (u != null) return u.optString("username");
        JSONObject c = findCustomer(name);
        return c != null ? c.optString("companyname") : name.trim();
    }

    private void addCustomer(String name, String mobile) throws JSONException {
        if (findCustomer(name) == null) customers.add(obj("companyname", name.trim(), "mobilenumber", mobile.trim()));
    }

    private void addHistory(JSONObject device) throws JSONException {
        JSONObject h = new JSONObject(device.toString());
        h.put("id", nextId("history"));
        history.add(h);
    }

    private static String distinct(List<JSONObject> devs, String key) {
        Set<String> s = new LinkedHashSet<>();
        for (JSONObject d : devs) s.add(d.optString(key));
        return String.join(", ", s);
    }

    private static String clean(String v) { return v.replace(',', ' ').replace('\n', ' ').replace('\r', ' ').trim(); }

    /** The move rule's check: every IMEI known, held by its expected account, listed once. */
    private List<JSONObject> check(List<String> imeis, List<String> holders) {
        Set<String> seen = new HashSet<>();
        List<JSONObject> devs = new ArrayList<>();
        for (int i = 0; i < imeis.size(); i++) {
            String imei = imeis.get(i).trim();
            if (imei.isEmpty()) throw new Fail("An IMEI is empty");
            if (!seen.add(imei)) throw new Fail("IMEI " + imei + " is listed twice");
            JSONObject d = devices.get(imei);
            if (d == null) throw new Fail("IMEI " + imei + " not found");
            if (!same(d.optString("allocatedto"), holders.get(i))) {
                throw new Fail("IMEI " + imei + " is not held by " + holders.get(i).trim());
            }
            devs.add(d);
        }
        return devs;
    }

    private void move(JSONObject d, String from, String to, String slot, String recordId, String action,
                      String location, String remark, String user, String stamp) throws JSONException {
        d.put("devicefrom", from);
        d.put("deviceto", to);
        d.put("allocatedto", to);
        d.put("devicelocation", location);
        d.put("remark", remark);
        d.put("adminStaffName", user);
        d.put("updatedate", stamp);
        d.put("actiondate", stamp);
        d.put(slot, recordId);
        d.put("lastaction", action);
        addHistory(d);
    }

    // ---------------------------------------------------------------- auth

    JSONObject login(JSONObject b) throws JSONException {
        String name = req(b, "username"), pass = req(b, "password");
        for (JSONObject u : users) {
            if (u.optString("username").equals(name) && u.optString("password").equals(pass)) {
                byte[] raw = new byte[16];
                RANDOM.nextBytes(raw);
                StringBuilder token = new StringBuilder();
                for (byte x : raw) token.append(String.format("%02x", x));
                tokens.put(token.toString(), u.optString("username"));
                JSONObject o = ok("Login successful");
                o.put("token", token.toString());
                return o;
            }
        }
        return answer(false, "Invalid username or password", null);
    }

    private static String bearer(String header) {
        if (header == null) return null;
        header = header.trim();
        return header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : null;
    }

    /** The user owning the Authorization header's token; fails without changing anything. */
    String auth(String header) {
        String t = bearer(header);
        String user = t == null ? null : tokens.get(t);
        if (user == null) throw new Fail("Invalid or expired token");
        return user;
    }

    JSONObject logout(String header) {
        tokens.remove(bearer(header));
        return ok("Logged out");
    }

    // ---------------------------------------------------------------- profile

    JSONObject userDetails(String user) throws JSONException {
        JSONObject u = findUser(user), d = new JSONObject();
        for (String k : new String[]{"userid", "username", "fullname", "usertype", "mobilenumber", "email",
                "createdate", "updatedate", "userstatus", "remark"}) {
            d.put(k, u.optString(k));
        }
        d.put("accountNonLocked", u.optString("accountNonLocked", "true"));
        d.put("authorities", u.optString("authorities", "ROLE_USER"));
        d.put("accountNonExpired", u.optString("accountNonExpired", "true"));
        d.put("credentialsNonExpired", u.optString("credentialsNonExpired", "true"));
        d.put("enabled", u.optString("enabled", "true"));
        return ok("User details", d);
    }

    JSONObject changePassword(String user, Map<String, String> q) throws JSONException {
        JSONObject u = findUser(user);
        String oldP = q.getOrDefault("oldPassword", ""), newP = q.getOrDefault("newPassword", "");
        if (!u.optString("password").equals(oldP)) throw new Fail("Old password does not match");
        if (newP.isEmpty()) throw new Fail("New password is empty");
        if (!newP.equals(q.getOrDefault("confirmPassword", ""))) {
            throw new Fail("New password and confirm password do not match");
        }
        u.put("password", newP);
        u.put("updatedate", now());
        return ok("Password changed successfully");
    }

    // ---------------------------------------------------------------- counts

    JSONObject counts(String user) throws JSONException {
        String today = today(), month = today.substring(0, 8) + "01";
        JSONObject data = new JSONObject();
        int pending = 0;
        for (JSONObject c : serviceCalls) {
            if (same(c.optString("adminStaffName"), user) && same(c.optString("status"), "Pending")) pending++;
        }
        data.put("serviceCall", new JSONArray().put(obj(
                "todayServiceCallCount", String.valueOf(mine(serviceCalls, user, today, today).length()),
                "monthlyServiceCallCount", String.valueOf(mine(serviceCalls, user, month, today).length()),
                "pendingServiceCallCount", String.valueOf(pending),
                "allTimeServiceCallCount", String.valueOf(mine(serviceCalls, user, null, null).length()))));
        String[][] kinds = {{"installation", "Installation"}, {"replacement", "Replacement"}, {"return", "Return"}};
        List<List<JSONObject>> lists = Arrays.asList(installations, replacements, returns);
        for (int i = 0; i < kinds.length; i++) {
            List<JSONObject> rows = lists.get(i);
            String n = kinds[i][1];
            data.put(kinds[i][0], new JSONArray().put(obj(
                    "today" + n + "Count", String.valueOf(mine(rows, user, today, today).length()),
                    "monthly" + n + "Count", String.valueOf(mine(rows, user, month, today).length()),
                    "allTime" + n + "Count", String.valueOf(mine(rows, user, null, null).length()))));
        }
        return ok("Counts", data);
    }

    JSONObject deviceCounts(String user) throws JSONException {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject d : devices.values()) {
            if (!same(d.optString("allocatedto"), user)) continue;
            String m = d.optString("gpsmanufacturer"), t = d.optString("gpstracker");
            JSONObject g = groups.get(m + "\u0000" + t);
            if (g == null) {
                g = obj("gpsManufacturer", m, "gpsTracker", t, "count", "0");
                g.put("imeinumber", new JSONArray());
                groups.put(m + "\u0000" + t, g);
            }
            g.getJSONArray("imeinumber").put(obj("imeinumber", d.optString("imeinumber")));
            g.put("count", String.valueOf(g.getJSONArray("imeinumber").length()));
        }
        return ok(groups.isEmpty() ? "No devices" : "Device counts", new JSONArray(groups.values()));
    }

    // ---------------------------------------------------------------- devices

    JSONObject devicesOf(String user) {
        JSONArray out = new JSONArray();
        for (JSONObject d : devices.values()) if (same(d.optString("allocatedto"), user)) out.put(d);
        return ok(out.length() + " device(s)", out);
    }

    private JSONArray imeisHeldBy(String account) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject d : devices.values()) {
            if (same(d.optString("allocatedto"), account)) out.put(obj("imeinumber", d.optString("imeinumber")));
        }
        if (out.length() == 0) throw new Fail("No IMEI held by " + account);
        return out;
    }

    JSONObject newImeis(Map<String, String> q) throws JSONException {
        String account = param(q, "AccountFromTo");
        return ok("IMEIs held by " + account, imeisHeldBy(account));
    }

    JSONObject oldImeis(Map<String, String> q) throws JSONException {
        String customer = param(q, "clientfrom");
        return ok("IMEIs held by " + customer, imeisHeldBy(customer));
    }

    JSONObject manufactureTracker(Map<String, String> q) throws JSONException {
        String imei = param(q, "imeinumber");
        JSONObject d = devices.get(imei);
        if (d == null) throw new Fail("IMEI " + imei + " not found");
        return ok("Device found", new JSONArray().put(obj("gpsmanufacturer", d.optString("gpsmanufacturer"),
                "gpstracker", d.optString("gpstracker"))));
    }

    JSONObject manufactureTrackerAllocated(Map<String, String> q) throws JSONException {
        String imei = param(q, "imeinumber");
        JSONObject d = devices.get(imei);
        if (d == null) throw new Fail("IMEI " + imei + " not found");
        return ok("IMEI " + imei + " exists", new JSONArray().put(obj("gpsTracker", d.optString("gpstracker"),
                "allocatedTo", d.optString("allocatedto"))));
    }

    JSONObject dataByImei(Map<String, String> q) {
        String term = param(q, "imeiNumber");
        JSONArray out = new JSONArray();
        for (JSONObject d : devices.values()) if (d.optString("imeinumber").contains(term)) out.put(d);
        if (out.length() == 0) throw new Fail("No device found for " + term);
        return ok(out.length() + " device(s) found", out);
    }

    JSONObject historyByImei(Map<String, String> q) {
        String imei = param(q, "imeiNumber");
        JSONArray out = new JSONArray();
        for (JSONObject h : history) if (h.optString("imeinumber").equals(imei)) out.put(h);
        return ok(out.length() + " history record(s)", out);
    }

    JSONObject addOldDevice(String user, JSONObject b) throws JSONException {
        String tracker = req(b, "gpstracker").trim(), from = req(b, "devicefrom").trim();
        String location = req(b, "devicelocation"), remark = str(b, "remark");
        JSONArray imeis = reqArray(b, "imeiNumbers");
        String manufacturer = null;
        for (Map.Entry<String, String> e : trackers.entrySet()) {
            if (same(e.getKey(), tracker)) { tracker = e.getKey(); manufacturer = e.getValue(); }
        }
        if (manufacturer == null) throw new Fail("Unknown GPS tracker " + tracker);
        if (from.isEmpty()) throw new Fail("devicefrom is empty");
        from = account(from);
        List<String> added = new ArrayList<>(), known = new ArrayList<>();
        for (String imei : strings(imeis)) {
            imei = imei.trim();
            if (imei.isEmpty()) throw new Fail("An IMEI is empty");
        }
        String stamp = now();
        for (String imei : strings(imeis)) {
            imei = imei.trim();
            if (devices.containsKey(imei)) { known.add(imei); continue; }
            JSONObject d = blank(DEVICE_KEYS);
            d.put("id", nextId("device"));
            d.put("imeinumber", imei);
            d.put("gpsmanufacturer", manufacturer);
            d.put("gpstracker", tracker);
            d.put("allocatedto", from);
            d.put("devicefrom", from);
            d.put("deviceto", from);
            d.put("devicelocation", location);
            d.put("remark", remark);
            d.put("inventorystatus", "Old");
            d.put("createdate", stamp);
            d.put("updatedate", stamp);
            d.put("actiondate", stamp);
            d.put("adminStaffName", user);
            d.put("lastaction", "Old Device Added");
            devices.put(imei, d);
            addHistory(d);
            added.add(imei);
        }
        if (added.isEmpty()) throw new Fail("IMEI " + String.join(", ", known) + " already exists");
        return ok("Old device added: IMEI " + String.join(", ", added) + " (" + tracker + ") held by " + from);
    }

    // ---------------------------------------------------------------- stock transfer

    JSONObject addStockTransfer(String user, JSONObject b) throws JSONException {
        String to = req(b, "accountto").trim();
        String inv = req(b, "inventoryStatus"), loc = req(b, "storeLocation");
        List<String> imeis = strings(reqArray(b, "imeiNumbers"));
        if (to.isEmpty()) throw new Fail("Account to is empty");
        List<JSONObject> devs = check(imeis, Collections.nCopies(imeis.size(), user));
        to = account(to);
        String id = nextId("transfer"), stamp = now(), remark = str(b, "remark");
        JSONObject r = blank(TRANSFER_KEYS);
        r.put("id", id);
        r.put("gpsmanufacturer", distinct(devs, "gpsmanufacturer"));
        r.put("gpstracker", distinct(devs, "gpstracker"));
        r.put("accountfrom", user);
        r.put("accountto", to);
        r.put("inventorystatus", inv);
        r.put("storelocation", loc);
        r.put("quantity", String.valueOf(devs.size()));
        r.put("adminStaffName", user);
        r.put("remark", remark);
        r.put("transferdate", str(b, "transferdate"));
        r.put("createdate", stamp);
        r.put("updatedate", stamp);
        List<String> list = new ArrayList<>();
        for (JSONObject d : devs) {
            list.add(d.optString("imeinumber"));
            d.put("inventorystatus", inv);
            move(d, user, to, "transferid", id, "Stock Transfer", loc, remark, user, stamp);
        }
        r.put("imeinumber", String.join(", ", list));
        transfers.add(r);
        return ok(devs.size() + " device(s) transferred to " + to);
    }

    JSONObject stock(String user, boolean in) {
        JSONArray out = new JSONArray();
        for (JSONObject t : transfers) if (same(t.optString(in ? "accountto" : "accountfrom"), user)) out.put(t);
        return ok(out.length() + " transfer(s)", out);
    }

    // ---------------------------------------------------------------- installation / return / replacement

    private static List<String> vehicleValues(JSONArray changes, String key) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < changes.length(); i++) {
            JSONObject c = changes.optJSONObject(i);
            if (c == null) throw new Fail("Invalid vehicleChanges item");
            l.add(req(c, key).trim());
        }
        return l;
    }

    JSONObject addInstallation(String user, JSONObject b, boolean isReturn) throws JSONException {
        String client = req(b, "clientfrom").trim(), contact = req(b, "contact").trim(), loc = req(b, "location");
        JSONArray changes = reqArray(b, "vehicleChanges");
        if (client.isEmpty()) throw new Fail("Customer name is empty");
        List<String> imeis = vehicleValues(changes, "imeinumber"), vehicles = vehicleValues(changes, "vehicalnumber");
        List<JSONObject> devs = check(imeis, Collections.nCopies(imeis.size(), isReturn ? client : user));
        addCustomer(client, contact);
        client = account(client);
        String id = nextId(isReturn ? "return" : "installation"), stamp = now();
        List<String> lines = new ArrayList<>(), list = new ArrayList<>();
        for (int i = 0; i < devs.size(); i++) {
            JSONObject d = devs.get(i);
            list.add(d.optString("imeinumber"));
            lines.add(d.optString("imeinumber") + " : " + vehicles.get(i));
            if (isReturn) {
                move(d, client, user, "clientreturnid", id, "Return", loc, "Vehicle: " + vehicles.get(i), user, stamp);
            } else {
                move(d, user, client, "clientinstallationid", id, "Installation", loc, "Vehicle: " + vehicles.get(i),
                        user, stamp);
            }
        }
        JSONObject r = blank(isReturn ? RETURN_KEYS : INSTALLATION_KEYS);
        r.put("id", id);
        r.put("gpsmanufacturer", distinct(devs, "gpsmanufacturer"));
        r.put("gpstracker", distinct(devs, "gpstracker"));
        r.put("inventorystatus", distinct(devs, "inventorystatus"));
        r.put("contact", contact);
        r.put("installationlocation", loc);
        r.put("quantity", String.valueOf(devs.size()));
        r.put("adminStaffName", user);
        r.put("remark", String.join("\n", lines));
        r.put("imeinumber", String.join(", ", list));
        r.put("createdate", stamp);
        if (isReturn) {
            r.put("clientfrom", client);
            r.put("accountto", user);
            r.put("actiondate", stamp);
            returns.add(r);
            return ok(devs.size() + " device(s) returned from " + client);
        }
        r.put("installationtoclient", client);
        r.put("accountfrom", user);
        r.put("installationdate", stamp);
        r.put("updatedate", stamp);
        installations.add(r);
        return ok(devs.size() + " device(s) installed for " + client);
    }

    JSONObject addReplacement(String user, JSONObject b) throws JSONException {
        String client = req(b, "clientfrom").trim(), contact = req(b, "contact").trim(), loc = req(b, "location");
        JSONArray changes = reqArray(b, "vehicleChanges");
        if (client.isEmpty()) throw new Fail("Customer name is empty");
        List<String> olds = vehicleValues(changes, "oldValue"), news = vehicleValues(changes, "newValue");
        List<String> vehicles = vehicleValues(changes, "vehicalnumber");
        List<String> all = new ArrayList<>(olds), holders = new ArrayList<>();
        all.addAll(news);
        for (int i = 0; i < all.size(); i++) holders.add(i < olds.size() ? client : user);
        List<JSONObject> devs = check(all, holders);
        addCustomer(client, contact);
        client = account(client);
        String id = nextId("replacement"), stamp = now();
        List<String> info = new ArrayList<>();
        for (int i = 0; i < olds.size(); i++) {
            String remark = "Vehicle: " + vehicles.get(i);
            move(devs.get(i), client, user, "repairreplacereceiveid", id, "Replacement In", loc, remark, user, stamp);
            move(devs.get(olds.size() + i), user, client, "repairorreplaceid", id, "Replacement Out", loc, remark,
                    user, stamp);
            info.add("Vehicle No : " + clean(vehicles.get(i)) + ",Old IMEI : " + clean(olds.get(i))
                    + ",New IMEI : " + clean(news.get(i)));
        }
        JSONObject r = blank(REPLACEMENT_KEYS);
        r.put("id", id);
        r.put("clientfrom", client);
        r.put("accountfromto", client + " / " + user);
        r.put("contact", contact);
        r.put("installationlocation", loc);
        r.put("quantity", String.valueOf(olds.size()));
        r.put("replacementinfo", String.join("\n", info));
        r.put("adminStaffName", user);
        r.put("remark", "NA");
        r.put("createdate", stamp);
        replacements.add(r);
        return ok(olds.size() + " device(s) replaced for " + client);
    }

    JSONObject list(String kind, String user, Map<String, String> q) {
        String from = dateParam(q, "fromDate"), to = dateParam(q, "toDate");
        List<JSONObject> rows = kind.equals("installation") ? installations
                : kind.equals("return") ? returns : replacements;
        JSONArray out = mine(rows, user, from, to);
        return ok(out.length() + " record(s)", out);
    }

    // ---------------------------------------------------------------- customers

    JSONObject company(Map<String, String> q, boolean byMobile) throws JSONException {
        String term = q.getOrDefault("searchTerm", "").trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject c : customers) {
            String name = c.optString("companyname"), mobile = c.optString("mobilenumber");
            if (byMobile && mobile.contains(term)) out.put(obj("companyname", name, "mobilenumber", mobile));
            if (!byMobile && name.toLowerCase(Locale.ROOT).contains(term)) {
                out.put(obj("CompanyName", name, "MobileNumber", mobile));
            }
        }
        return ok(out.length() + " customer(s)", out);
    }

    // ---------------------------------------------------------------- lists

    JSONObject allUsers() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject u : users) {
            if (!same(u.optString("username"), "admin")) out.put(obj("username", u.optString("username")));
        }
        return ok("Users", out);
    }

    JSONObject simpleList(String which) throws JSONException {
        List<String> values;
        String key;
        switch (which) {
            case "inventory": values = inventoryStatuses; key = "inventorystatus"; break;
            case "location": values = storeLocations; key = "storeLocation"; break;
            case "callType": values = serviceCallTypes; key = "serviceCallType"; break;
            default: values = new ArrayList<>(trackers.keySet()); key = "gpstracker";
        }
        JSONArray out = new JSONArray();
        for (String v : values) out.put(obj(key, v));
        return ok(out.length() + " item(s)", out);
    }

    // ---------------------------------------------------------------- service calls

    JSONObject addServiceCall(String user, JSONObject b) throws JSONException {
        JSONObject r = blank(SERVICE_CALL_KEYS);
        r.put("customercompanyname", req(b, "customercompanyname").trim());
        r.put("customercontact", req(b, "customercontact").trim());
        r.put("servicecalltype", req(b, "servicecalltype").trim());
        r.put("remarkcomplain", str(b, "remarkcomplain"));
        r.put("resolutionremark", str(b, "resolutionremark"));
        String status = str(b, "status").trim();
        r.put("status", status.isEmpty() ? "Pending" : status);
        String stamp = now();
        r.put("id", nextId("serviceCall"));
        r.put("adminStaffName", user);
        r.put("assigntostaff", user);
        r.put("createdate", stamp);
        r.put("updatedate", stamp);
        r.put("resolvedate", same(status, "Completed") ? stamp : "");
        serviceCalls.add(r);
        return ok("Service call " + r.getString("id") + " added");
    }

    JSONObject serviceCallList(String user, Map<String, String> q) {
        String status = q.getOrDefault("status", "").trim();
        String from = dateParam(q, "fromDate"), to = dateParam(q, "toDate");
        JSONArray out = new JSONArray();
        for (JSONObject r : serviceCalls) {
            if (same(r.optString("adminStaffName"), user) && inRange(r, from, to)
                    && (status.isEmpty() || same(r.optString("status"), status))) {
                out.put(r);
            }
        }
        return ok(out.length() + " service call(s)", out);
    }

    JSONObject updateServiceCall(String user, String id, JSONObject b) throws JSONException {
        JSONObject r = null;
        for (JSONObject c : serviceCalls) {
            if (c.optString("id").equals(id.trim()) && same(c.optString("adminStaffName"), user)) r = c;
        }
        if (r == null) throw new Fail("Service call " + id + " not found");
        boolean wasDone = same(r.optString("status"), "Completed");
        for (String k : CALL_FIELDS) {
            if (b.has(k) && !b.isNull(k)) r.put(k, b.optString(k));
        }
        if (r.optString("status").trim().isEmpty()) r.put("status", "Pending");
        String stamp = now();
        r.put("updatedate", stamp);
        boolean done = same(r.optString("status"), "Completed");
        if (done && !wasDone) r.put("resolvedate", stamp);
        if (!done) r.put("resolvedate", "");
        return ok("Service call " + id + " updated");
    }
}
