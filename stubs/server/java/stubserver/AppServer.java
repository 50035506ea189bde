// Stand-in for the app's API server: a small stateful HTTP server on loopback answering the calls
// CommonRepository makes, each in the envelope {code, msg, data}. It keeps users, deletion
// applications, real-name records, rewards and traces in memory; init data and ad slots come from
// config.json. Start: main(port [config file]); GET /admin/records?kind=... lists what arrived.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;

public final class AppServer {
    public static final int OK = 200, BAD_REQUEST = 400, UNAUTHORIZED = 401, NOT_FOUND = 404;
    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    private static final String[] IDENTITY_HEADERS = {"OAID", "ANDROIDID", "IMEI", "DEVICEID"};
    private static final Set<String> ANSWERED = Set.of("/app/initData", "/app/systemCheck", "/app/wifiPage",
            "/user/applyDelete", "/user/cancelDelete", "/user/realAuth", "/reward/grant", "/risk/check");
    // Calls that are only recorded: path -> record kind and the fields it needs.
    private static final Map<String, String[]> RECORDED = Map.of(
            "/app/initStatus", new String[]{"initStatus", "status", "duration"},
            "/push/bind", new String[]{"jpush", "regIds"},
            "/trace/user", new String[]{"userTrace", "event"},
            "/trace/adFail", new String[]{"adFail", "platform", "adId", "errCode", "errMsg"},
            "/trace/ad", new String[]{"adTrace", "transId", "platform", "type", "appId", "adId", "requestStatus"});

    private static final class User {
        String uid, token, identity;
        long createdAt, deleteAt;
        boolean risky, realAuth;
        int rewards;
    }

    private static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    private final JsonObject config;
    private final HttpServer http;
    private final Map<String, User> byIdentity = new HashMap<>(), byToken = new HashMap<>();
    private final Map<String, Set<User>> usersByBlackBox = new HashMap<>();
    private final Set<String> grantedTransIds = new HashSet<>();
    private final List<JsonObject> records = new ArrayList<>();
    private int nextUid = 100001;

    public AppServer(int port, Path configFile) throws IOException {
        config = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/agreement/", this::agreement);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8866,
                Path.of(args.length > 1 ? args[1] : "stubs/server/config.json")).start();
        System.out.println("app server at " + server.baseUrl());
    }

    public AppServer start() { http.start(); return this; }

    public void stop() { http.stop(0); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** The recorded calls of one kind, oldest first. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) if (r.get("kind").getAsString().equals(kind)) out.add(r);
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            reply.add("data", route(ex.getRequestURI().getPath(), ex.getRequestHeaders(), params(ex)));
            reply.addProperty("code", OK);
            reply.addProperty("msg", "ok");
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(OK, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    // The agreement pages the privacy dialog links to (/agreement/user, /agreement/privacy), from config.
    private void agreement(HttpExchange ex) throws IOException {
        JsonElement page = config.getAsJsonObject("agreements").get(ex.getRequestURI().getPath().substring(11));
        byte[] body = (page == null ? "no such page" : page.getAsString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(page == null ? NOT_FOUND : OK, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private JsonElement route(String path, Headers headers, Map<String, String> p) {
        long now = System.currentTimeMillis();
        if (path.equals("/user/login")) return login(headers, now);
        if (path.equals("/admin/records")) return new Gson().toJsonTree(records(p.getOrDefault("kind", "")));
        String[] recorded = RECORDED.get(path);
        if (recorded == null && !ANSWERED.contains(path)) throw new ApiError(NOT_FOUND, "no such call: " + path);
        User u = byToken.get(headers.getFirst("TOKEN"));
        if (u == null || deleted(u, now)) throw new ApiError(UNAUTHORIZED, "unknown token");
        if (recorded != null) {
            record(recorded[0], u, p, Arrays.copyOfRange(recorded, 1, recorded.length));
            return new JsonArray();
        }
        switch (path) {
            case "/app/initData": {
                JsonObject data = config.getAsJsonObject("initData").deepCopy();
                data.addProperty("isApplyDelete", u.deleteAt > 0);
                data.addProperty("deleteTime", u.deleteAt > 0
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.deleteAt)) : "");
                data.addProperty("isRealAuth", u.realAuth);
                return data;
            }
            case "/app/systemCheck": {
                JsonObject data = config.getAsJsonObject("systemCheck").deepCopy();
                data.addProperty("isRisk", u.risky);
                return data;
            }
            case "/app/wifiPage":
                return config.getAsJsonObject("wifiPage");
            case "/user/applyDelete":
                if (u.deleteAt == 0) u.deleteAt = now + config.get("deleteGraceDays").getAsLong() * DAY;
                return new JsonArray();
            case "/user/cancelDelete":
                if (u.deleteAt == 0) throw new ApiError(BAD_REQUEST, "no deletion applied");
                u.deleteAt = 0;
                return new JsonArray();
            case "/user/realAuth": {
                JsonObject r = record("realAuth", u, p, "name", "idNumber");
                boolean valid = !p.get("name").isBlank() && validIdNumber(p.get("idNumber"));
                r.addProperty("passed", valid);
                if (!valid) throw new ApiError(BAD_REQUEST, "invalid name or id number");
                u.realAuth = true;
                return new JsonArray();
            }
            case "/reward/grant": {
                record("reward", u, p, "adId", "transId");
                if (p.get("transId").isBlank() || !grantedTransIds.add(p.get("transId"))) throw new ApiError(BAD_REQUEST, "reward not grantable");
                int amount = config.get("rewardAmount").getAsInt();
                u.rewards += amount;
                JsonObject data = new JsonObject();
                data.addProperty("rewardAmount", amount);
                data.addProperty("totalAmount", u.rewards);
                return data;
            }
            case "/risk/check": {
                record("riskCheck", u, p, "blackBox", "scene");
                if (p.get("blackBox").isBlank()) throw new ApiError(BAD_REQUEST, "empty black box");
                // One device fingerprint behind too many accounts marks them all risky.
                Set<User> users = usersByBlackBox.computeIfAbsent(p.get("blackBox"), k -> new HashSet<>());
                users.add(u);
                if (users.size() > config.get("maxUsersPerBlackBox").getAsInt()) users.forEach(x -> x.risky = true);
                JsonObject data = new JsonObject();
                data.addProperty("actionType", u.risky ? 1 : 0);
                return data;
            }
            default:
                throw new IllegalStateException(path);
        }
    }

    private JsonElement login(Headers headers, long now) {
        String identity = null;
        for (String h : IDENTITY_HEADERS) {
            String v = headers.getFirst(h);
            if (v != null && !v.isBlank()) { identity = h + ":" + v.trim(); break; }
        }
        if (identity == null) throw new ApiError(BAD_REQUEST, "no device identity");
        User u = byIdentity.get(identity);
        if (u == null || deleted(u, now)) {
            u = new User();
            u.uid = String.valueOf(nextUid++);
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.identity = identity;
            u.createdAt = now;
            byIdentity.put(identity, u);
            byToken.put(u.token, u);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", u.token);
        data.addProperty("uid", u.uid);
        data.addProperty("isCreatedOver24Hours", now - u.createdAt > DAY);
        return data;
    }

    /** An account whose deletion time has passed is gone: its token dies, its device starts afresh. */
    private boolean deleted(User u, long now) {
        if (u.deleteAt == 0 || now < u.deleteAt) return false;
        byToken.remove(u.token);
        byIdentity.remove(u.identity, u);
        return true;
    }

    private JsonObject record(String kind, User u, Map<String, String> p, String... fields) {
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        r.addProperty("uid", u.uid);
        r.addProperty("time", System.currentTimeMillis());
        for (String f : fields) {
            String v = p.get(f);
            if (v == null) throw new ApiError(BAD_REQUEST, "missing " + f);
            r.addProperty(f, v);
        }
        records.add(r);
        return r;
    }

    /** Mainland resident id: 17 digits, a valid birth date, then the ISO 7064 MOD 11-2 check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        SimpleDateFormat birth = new SimpleDateFormat("yyyyMMdd");
        birth.setLenient(false);
        try { birth.parse(id.substring(6, 14)); } catch (java.text.ParseException e) { return false; }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    /** Query string and form body together; repeated keys are joined with commas. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            p.merge(k, v, (a, b) -> a + "," + b);
        }
        return p;
    }
}
