// Stand-in for the app's backend API server (every endpoint of core/retrofit/ApiRetrofit.kt), a server
// that can't be had here. State is in memory, seed data comes from stubs/api/seed.json; for local runs and
// tests. SMS texts and dock commands are printed on the console. The Paymaster billing side answers unpaid:
// only test code sets User.paymentAccount.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Serves the API over a loopback HttpServer. serve() runs route() while holding the instance lock,
 * so the maps and counters are touched by one request at a time. A thrown Fail becomes its status
 * and JSON body, and any other RuntimeException becomes a 500. route() matches the method plus
 * path and answers the open endpoints before it resolves the Bearer token to a User; tokens expire
 * after TOKEN_SECONDS. An order starts at status 1 in makeOrder, goes to 5 when proceedOrders
 * charges the lowest-sequence tariff detail's price (this needs paymentAccount), and goes to 4
 * when unlock prints the dock command; only statuses 1 and 2 can be deleted. start() must run
 * before baseUrl() or stop(), since both read the http field it sets.
 */
public class ApiServer {

    /** A client account. Only test code sets paymentAccount; the billing stand-in never does. */
    public static class User {
        public int id;
        public String phone, password, name, surname, second;
        public transient volatile boolean paymentAccount;
        transient List<Map<String, Object>> notifications = new ArrayList<>();
    }

    static class Station { int id, racks; String name, address, company, station_radius; double lat, lon; List<String> photos; }

    static class Vehicle { int id, station_id, charge_level, mileage, rack_number, company_id; String name, make, model, vehicle_type; List<Integer> tariffs; }

    static class Order { int id, status, payed; User user; Vehicle vehicle; JsonObject rate; String registered, updated; long started; }

    static class Seed { List<Station> stations; List<Vehicle> vehicles; List<JsonObject> tariffs, pages; List<User> users; JsonObject agreements; }

    /** An HTTP refusal: status code and JSON body. */
    static class Fail extends RuntimeException {
        final int status; final Object body;
        Fail(int status, Object body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    static class Raw { final String type; final byte[] data; Raw(String type, byte[] data) { this.type = type; this.data = data; } }

    static final long TOKEN_SECONDS = 3600;
    static final String[] STATUS = {"", "created", "created", "test", "rent", "paid", "end", "error"};

    private final Gson gson = new Gson();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Station> stations = new LinkedHashMap<>();
    private final Map<Integer, Vehicle> vehicles = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> tariffs = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();      // token -> {user, expiry millis}
    private final Map<String, String> regCodes = new HashMap<>();      // phone -> REGISTRATION code
    private final Map<String, String> pwdCodes = new HashMap<>();      // PASSWORD code -> phone
    private final Map<String, String[]> payments = new HashMap<>();    // session -> {phone, code}
    private final Map<String, String> lastSms = new HashMap<>();
    private final Seed seed;
    private int userSeq, orderSeq, notificationSeq;
    private HttpServer http;

    private ApiServer(Seed seed) {
        this.seed = seed;
        notificationSeq = (int) (System.currentTimeMillis() / 1000); // client_id stays new across restarts (the app stores them)
        for (User u : seed.users) { u.id = ++userSeq; u.notifications = new ArrayList<>(); users.put(u.phone, u); }
        for (Station s : seed.stations) stations.put(s.id, s);
        for (Vehicle v : seed.vehicles) vehicles.put(v.id, v);
        for (JsonObject t : seed.tariffs) tariffs.put(t.get("id").getAsInt(), t);
    }

    public static ApiServer start(int port) {
        String path = System.getProperty("apistub.seed", "stubs/api/seed.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            ApiServer s = new ApiServer(new Gson().fromJson(r, Seed.class));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public synchronized User user(String phone) { return users.get(norm(phone)); }

    /** The secret the last SMS to this phone carried: an SMS code, or the new password after restore. */
    public synchronized String lastSms(String phone) { return lastSms.get(norm(phone)); }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9194);
        System.out.println("API stand-in listening on " + s.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object res;
        try {
            synchronized (this) { res = route(ex); }
        } catch (Fail f) {
            status = f.status;
            res = f.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            res = err(500, "internal.error");
        }
        Raw raw = res instanceof Raw ? (Raw) res : new Raw("application/json;charset=UTF-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.data.length == 0 ? -1 : raw.data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(raw.data); }
    }

    private Object route(HttpExchange ex) throws IOException {
        String k = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.contains("x-www-form-urlencoded")) q.putAll(form(body));
        String host = ex.getRequestHeaders().getFirst("Host");
        String root = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        Matcher m;

        // open to all
        if (k.equals("POST /oauth/token")) return token(q);
        if (k.equals("POST /oauth/check_token")) return map("result", q.get("token") != null && owner(q.get("token")) != null);
        if (k.equals("GET /api/client/checkUserPhone")) return map("result", users.containsKey(norm(need(q, "phone"))));
        if (k.equals("POST /api/client/sendSmsCode")) return sendSms(q);
        if (k.equals("POST /api/client/reg")) return register(json(body));
        if (k.equals("POST /api/client/restore")) return restore(need(q, "smsCode"));
        if (k.equals("GET /api/client/getPage")) return pages();
        if (k.equals("GET /resources/agreements.html")) return agreements();
        if ((m = match("GET /photos/([\\w-]+\\.png)", k)) != null) return photo("/photos/" + m.group(1));
        if ((m = match("GET /paymaster/(\\w+)", k)) != null) return paymasterPage(m.group(1), root);

        // Bearer token required
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth != null && auth.startsWith("Bearer ") ? owner(auth.substring(7).trim()) : null;
        if (u == null) throw fail(401, "unauthorized");
        if (k.equals("GET /api/client/user")) return map("code", "200", "message", "OK", "body", userJson(u));
        if (k.equals("GET /api/client/user/newNotifications")) {
            List<Map<String, Object>> res = new ArrayList<>(u.notifications);
            u.notifications.clear();
            return res;
        }
        if (k.equals("GET /api/client/stations/radius")) return stationsInRadius(q, root);
        if ((m = match("GET /api/client/stations/(\\d+)/vehicles", k)) != null) return stationVehicles(u, num(m.group(1)));
        if ((m = match("GET /api/client/vehicles/(\\d+)/tariff", k)) != null) return vehicleTariffs(vehicle(num(m.group(1))));
        if (k.equals("POST /api/client/order")) return makeOrder(u, json(body));
        if (k.equals("GET /api/client/order")) {
            List<Map<String, Object>> res = new ArrayList<>();
            for (Order o : orders.values()) if (o.user == u) res.add(orderJson(o));
            return res;
        }
        if ((m = match("DELETE /api/client/order/(\\d+)", k)) != null) return deleteOrder(order(u, num(m.group(1))));
        if (k.equals("POST /api/client/order/proceedOrders")) return proceedOrders(u, json(body));
        if (k.equals("POST /api/client/slots/unlockSlotByOrderId")) return unlock(order(u, num(need(q, "orderId"))));
        if (k.equals("GET /api/client/payments/isPaymentAccountExist")) return map("result", u.paymentAccount);
        if (k.equals("GET /api/client/payments/registerPayMaster")) {
            String session = hex(8);
            payments.put(session, new String[]{u.phone, hex(6)});
            return map("code", "200", "message", "OK", "body", root + "/paymaster/" + session);
        }
        if ((m = match("GET /api/client/paymaster/(\\w+)/auth_callback", k)) != null) return paymasterCallback(u, m.group(1), q);
        throw fail(404, "not.found");
    }

    // ---- accounts ----

    private Object token(Map<String, String> q) {
        if (!"password".equals(q.get("grant_type")))
            throw new Fail(400, map("error", "unsupported_grant_type", "error_description", "Only the password grant is supported"));
        User u = users.get(norm(q.get("username")));
        if (u == null || !u.password.equals(q.get("password")))
            throw new Fail(400, map("error", "invalid_grant", "error_description", "Wrong phone number or password"));
        String t = hex(16);
        tokens.put(t, new Object[]{u, System.currentTimeMillis() + TOKEN_SECONDS * 1000});
        return map("access_token", t, "token_type", "bearer", "expires_in", TOKEN_SECONDS);
    }

    private User owner(String token) {
        Object[] t = tokens.get(token);
        if (t == null || (Long) t[1] < System.currentTimeMillis()) return null;
        return (User) t[0];
    }

    private Object sendSms(Map<String, String> q) {
        String phone = norm(need(q, "phone")), type = need(q, "smsType"), code;
        if (!phone.matches("\\d+")) throw fail(400, "phone.wrong");
        if (type.equals("REGISTRATION")) {
            if (users.containsKey(phone)) throw fail(400, "phone.exists");
            regCodes.put(phone, code = code());
        } else if (type.equals("PASSWORD")) {
            if (!users.containsKey(phone)) throw fail(404, "phone.unknown");
            pwdCodes.values().remove(phone);
            do code = code(); while (pwdCodes.containsKey(code));
            pwdCodes.put(code, phone);
        } else throw fail(400, "smsType.wrong");
        sms(phone, "Your code: " + code, code);
        return map("code", "200", "message", "sms.sent");
    }

    private Object register(JsonObject d) {
        if (d == null) throw fail(400, "body.missing");
        String phone = norm(str(d, "phone")), code = str(d, "smsCode");
        List<Map<String, Object>> errors = new ArrayList<>();
        for (String f : new String[]{"surname", "name", "password", "phone", "smsCode"})
            if (str(d, f).trim().isEmpty()) errors.add(map("field", f, "error", f + ".empty", "message", "The " + f + " is empty"));
        if (!phone.isEmpty() && users.containsKey(phone))
            errors.add(map("field", "phone", "error", "phone.exists", "message", "The phone is already registered"));
        else if (!phone.isEmpty() && !code.isEmpty() && !code.equals(regCodes.get(phone)))
            errors.add(map("field", "smsCode", "error", "smsCode.wrong", "message", "The SMS code is wrong"));
        if (!errors.isEmpty()) throw new Fail(400, map("code", "400", "message", "registration.failed", "errorBody", errors));
        regCodes.remove(phone);
        User u = new User();
        u.id = ++userSeq;
        u.phone = phone;
        u.password = str(d, "password");
        u.name = str(d, "name").trim();
        u.surname = str(d, "surname").trim();
        u.second = str(d, "second").trim();
        users.put(phone, u);
        notify(u, 1, "Welcome, " + u.name + "! Your registration is complete.");
        return map("code", "200", "message", "registered", "body", userJson(u));
    }

    private Object restore(String code) {
        String phone = pwdCodes.remove(code);
        if (phone == null) throw fail(400, "smsCode.wrong");
        String abc = "abcdefghjkmnpqrstuvwxyz23456789", pw = "";
        for (int i = 0; i < 8; i++) pw += abc.charAt(rnd.nextInt(abc.length()));
        users.get(phone).password = pw;
        sms(phone, "Your new password: " + pw, pw);
        return map("result", true);
    }

    private Map<String, Object> userJson(User u) {
        return map("id", u.id, "login", u.phone, "name", u.name, "second", u.second, "surname", u.surname, "phone", u.phone,
                "has_full_contract", false, "is_trusted", false, "_trusted", false, "roles", new String[]{"ROLE_CLIENT"});
    }

    // ---- content ----

    private Object pages() throws IOException {
        List<Map<String, Object>> res = new ArrayList<>();
        for (JsonObject p : seed.pages) {
            String img = Base64.getEncoder().encodeToString(png(Integer.parseInt(str(p, "color").substring(1), 16), 240, 160));
            res.add(map("title", str(p, "title"), "pageContentList", new Object[]{map("text", str(p, "text"), "imgBase64", img)}));
        }
        return res;
    }

    private Object agreements() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        String title = esc(str(seed.agreements, "title"));
        b.append(title).append("</title></head><body><h1>").append(title).append("</h1><ol>");
        for (JsonElement e : seed.agreements.getAsJsonArray("items")) b.append("<li>").append(esc(e.getAsString())).append("</li>");
        return html(b.append("</ol></body></html>"));
    }

    private Object photo(String path) throws IOException {
        for (Station s : stations.values())
            if (s.photos.contains(path)) return new Raw("image/png", png(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f), 320, 200));
        throw fail(404, "not.found");
    }

    // ---- stations, vehicles, orders ----

    private Object stationsInRadius(Map<String, String> q, String root) {
        int size = num(need(q, "size")), page = num(need(q, "page")), radius = num(need(q, "radius"));
        double lat, lon;
        try { lat = Double.parseDouble(need(q, "lat")); lon = Double.parseDouble(need(q, "lon")); } catch (NumberFormatException e) { throw fail(400, "coordinates.wrong"); }
        if (size <= 0 || page < 0 || radius < 0) throw fail(400, "paging.wrong");
        List<Object[]> near = new ArrayList<>();
        for (Station s : stations.values()) {
            double d = distance(lat, lon, s.lat, s.lon);
            if (d <= radius) near.add(new Object[]{d, s});
        }
        near.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<Map<String, Object>> res = new ArrayList<>();
        for (int i = page * size; i < near.size() && i < (page + 1) * size; i++) {
            Station s = (Station) near.get(i)[1];
            int docked = 0, free = 0;
            List<String> photos = new ArrayList<>();
            for (Vehicle v : vehicles.values()) {
                if (v.station_id != s.id) continue;
                Order o = activeOrder(v);
                if (o == null || o.status != 4) docked++;
                if (o == null) free++;
            }
            for (String p : s.photos) photos.add(root + p);
            res.add(map("id", s.id, "name", s.name, "address", s.address, "company", s.company, "lat", s.lat, "lon", s.lon,
                    "station_radius", s.station_radius, "racks_cnt", s.racks, "free_racks_cnt", Math.max(0, s.racks - docked),
                    "vehicles_cnt", free, "photos", photos));
        }
        return res;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The vehicles docked at the station that this user may take or holds already. */
    private Object stationVehicles(User u, int stationId) {
        if (!stations.containsKey(stationId)) throw fail(404, "station.unknown");
        List<Map<String, Object>> res = new ArrayList<>();
        for (Vehicle v : vehicles.values()) {
            Order o = activeOrder(v);
            if (v.station_id != stationId || (o != null && (o.user != u || o.status == 4))) continue;
            res.add(map("id", v.id, "name", v.name, "make", v.make, "model", v.model, "vehicle_type", v.vehicle_type,
                    "charge_level", v.charge_level, "mileage", v.mileage, "rack_number", v.rack_number,
                    "status", o == null ? "free" : STATUS[o.status], "order_id", o == null ? null : String.valueOf(o.id)));
        }
        return res;
    }

    private Object vehicleTariffs(Vehicle v) {
        List<JsonObject> res = new ArrayList<>();
        for (int id : v.tariffs) res.add(tariffs.get(id));
        return res;
    }

    private Object makeOrder(User u, JsonObject d) {
        if (d == null || !d.has("vehicle_id")) throw fail(400, "vehicle_id.missing");
        Vehicle v = vehicle(d.get("vehicle_id").getAsInt());
        JsonObject rate = d.has("rate_object") && d.get("rate_object").isJsonObject() ? d.getAsJsonObject("rate_object") : null;
        if (rate == null || !rate.has("id") || !v.tariffs.contains(rate.get("id").getAsInt())) throw fail(400, "rate.wrong");
        if (activeOrder(v) != null) throw fail(409, "vehicle.taken");
        Order o = new Order();
        o.id = ++orderSeq;
        o.status = 1;
        o.user = u;
        o.vehicle = v;
        o.rate = tariffs.get(rate.get("id").getAsInt());
        o.registered = o.updated = time(System.currentTimeMillis());
        orders.put(o.id, o);
        return map("id", o.id);
    }

    private Object deleteOrder(Order o) {
        if (o.status != 1 && o.status != 2) throw fail(409, "order.in.progress");
        orders.remove(o.id);
        return map("id", o.id);
    }

    private Object proceedOrders(User u, JsonObject d) {
        if (d == null || !d.has("order_ids")) throw fail(400, "order_ids.missing");
        List<Integer> done = new ArrayList<>(), refused = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("order_ids")) {
            Order o = orders.get(e.getAsInt());
            if (o == null || o.user != u || o.status != 1 || !u.paymentAccount) { refused.add(e.getAsInt()); continue; }
            o.payed = firstDetail(o.rate).get("price").getAsInt();
            o.status = 5;
            o.updated = time(System.currentTimeMillis());
            done.add(o.id);
            notify(u, 2, "Order " + o.id + " is paid: " + o.payed + " " + str(o.rate.getAsJsonObject("currency"), "short"));
        }
        return map("proceed", done, "dont_proceed", refused);
    }

    private Object unlock(Order o) {
        if (o.status != 5) throw fail(409, "order.not.paid");
        Vehicle v = o.vehicle;
        System.out.println("Dock at station " + v.station_id + ": unlock rack " + v.rack_number + " (vehicle " + v.id + ", order " + o.id + ")");
        o.status = 4;
        o.started = System.currentTimeMillis();
        o.updated = time(o.started);
        notify(o.user, 3, "Rack " + v.rack_number + " is unlocked, take vehicle " + v.name + ". Have a nice ride!");
        return map("result", true, "order_id", o.id, "status_id", o.status);
    }

    private Map<String, Object> orderJson(Order o) {
        Vehicle v = o.vehicle;
        Station s = stations.get(v.station_id);
        Map<String, Object> vj = map("id", v.id, "name", v.name, "make", v.make, "model", v.model, "vehicle_type", v.vehicle_type,
                "charge_level", v.charge_level, "mileage", v.mileage, "rack_number", v.rack_number, "company_id", v.company_id,
                "lat", String.valueOf(s.lat), "lon", String.valueOf(s.lon), "status_id", o.status == 4 ? 2 : 1);
        Map<String, Object> res = map("id", o.id, "status_id", o.status, "status", STATUS[o.status], "billed_sum", String.valueOf(o.payed),
                "payed_sum", o.payed, "rate", o.rate, "registered_at", o.registered, "updated_at", o.updated, "vehicle", vj);
        if (o.started > 0) {
            long sec = (System.currentTimeMillis() - o.started) / 1000, period = Math.max(1, firstDetail(o.rate).get("minutes_count").getAsInt()) * 60L;
            res.put("start_time", time(o.started));
            res.put("rent_time", hms(sec));
            res.put("till_next_bill", hms(period - sec % period));
        }
        return res;
    }

    private Order activeOrder(Vehicle v) {
        for (Order o : orders.values()) if (o.vehicle == v && o.status >= 1 && o.status <= 5) return o;
        return null;
    }

    private Order order(User u, int id) {
        Order o = orders.get(id);
        if (o == null || o.user != u) throw fail(404, "order.unknown");
        return o;
    }

    private Vehicle vehicle(int id) {
        Vehicle v = vehicles.get(id);
        if (v == null) throw fail(404, "vehicle.unknown");
        return v;
    }

    static JsonObject firstDetail(JsonObject rate) {
        JsonObject first = null;
        for (JsonElement e : rate.getAsJsonArray("details"))
            if (first == null || e.getAsJsonObject().get("sequence_number").getAsInt() < first.get("sequence_number").getAsInt()) first = e.getAsJsonObject();
        return first;
    }

    // ---- notifications, payments ----

    private void notify(User u, int type, String message) {
        u.notifications.add(map("client_id", ++notificationSeq, "notification_type", type, "message", message,
                "registered_at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'Z").format(new Date()))); // six fraction digits (microseconds), the form NotificationsAdapter reads
    }

    private Object paymasterPage(String session, String root) {
        if (!payments.containsKey(session)) throw fail(404, "session.unknown");
        String cb = root + "/api/client/paymaster/" + session + "/auth_callback";
        return html(new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Paymaster</title></head><body>")
                .append("<h1>Payment account</h1><p>Link a card to pay for rides.</p>")
                .append("<p><a href=\"").append(cb).append("?code=").append(payments.get(session)[1]).append("\">Link card</a></p>")
                .append("<p><a href=\"").append(cb).append("?result=CANCEL\">Cancel</a></p></body></html>"));
    }

    private Object paymasterCallback(User u, String session, Map<String, String> q) {
        String[] p = payments.get(session);
        if (p == null || !p[0].equals(u.phone)) throw fail(404, "session.unknown");
        if ("CANCEL".equals(q.get("result"))) { payments.remove(session); return map("result", false); }
        if (!p[1].equals(q.get("code"))) throw fail(400, "code.wrong");
        if (!u.paymentAccount) throw fail(402, "payment.account.not.registered");
        payments.remove(session);
        return map("result", true);
    }

    // ---- helpers ----

    private void sms(String phone, String text, String secret) {
        lastSms.put(phone, secret);
        System.out.println("SMS to " + phone + ": " + text);
    }

    private String code() { return String.format("%04d", rnd.nextInt(10000)); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String norm(String phone) { return phone == null ? "" : phone.trim().startsWith("+") ? phone.trim().substring(1) : phone.trim(); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Fail fail(int status, String message) { return new Fail(status, err(status, message)); }

    static Map<String, Object> err(int status, String message) { return map("code", String.valueOf(status), "message", message); }

    static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw fail(400, name + ".missing");
        return v;
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw fail(400, "number.wrong"); }
    }

    private JsonObject json(String body) {
        try { return gson.fromJson(body, JsonObject.class); } catch (JsonParseException | IllegalStateException e) { throw fail(400, "json.wrong"); }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static Matcher match(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches() ? m : null;
    }

    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String time(long millis) { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis)); }

    static String hms(long sec) { return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60); }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static Raw html(StringBuilder b) { return new Raw("text/html;charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8)); }

    /** A solid one-colour PNG placeholder. */
    static byte[] png(int rgb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
