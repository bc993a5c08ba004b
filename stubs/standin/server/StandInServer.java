/*
 * StandInServer: a stand-in for the app's backend server, which can't be had here.
 * Loopback (127.0.0.1) only; all state is in memory, seeded from stubs/server-data.json
 * (enterprise info, accounts with rights and stations) and the server-logo.png beside it.
 * Every path is answered from its request. The login paths are here; the others are in the classes
 * beside this one, one for each part of the app (constructed in the constructor, reachable by tests via paths()).
 */
package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String NOT_AVAILABLE = "N/A";

    /** Serves one path from the raw exchange. */
    interface Route { void serve(HttpExchange exchange) throws IOException; }

    /** Answers one JSON call: returns the envelope's data, or throws {@link Failure}. */
    interface Api { JsonElement answer(Call call); }

    /** One JSON call: its exchange, its body (never null) and the session's account (null if none). */
    record Call(HttpExchange exchange, JsonObject body, JsonObject user) {
        JsonObject requireUser() {
            if (user == null) throw new Failure(401, "not logged in");
            return user;
        }

        String param(String name) { return text(body, name, ""); }

        int positiveInt(String name, int fallback) {
            String raw = param(name).trim();
            if (raw.isEmpty()) return fallback;
            if (!raw.matches("0*[1-9][0-9]{0,8}")) throw new Failure(400, name + " must be a positive whole number");
            return Integer.parseInt(raw);
        }
    }

    /** A refused call; becomes an HTTP 200 envelope with success:false. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Failure(int code, String message) { super(message); this.code = code; }
    }

    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, JsonObject> accountsByLogin = new HashMap<>();
    final Map<Long, JsonObject> accountsById = new HashMap<>();
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> pathsByType = new HashMap<>();
    /** The whole seed file; the paths classes read their own parts of it. */
    final JsonObject seed;
    private final JsonObject enterprise;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private StandInServer(File dataFile, int port) throws IOException {
        seed = GSON.fromJson(Files.readString(dataFile.toPath()), JsonObject.class);
        enterprise = seed.getAsJsonObject("enterprise");
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            accountsByLogin.put(account.get("loginName").getAsString(), account);
            accountsById.put(account.get("userId").getAsLong(), account);
        }

        routes.put("/user/login", json(this::login));
        routes.put("/role/queryUserRolSrc", json(this::rights));
        routes.put("/owersRegister/queryIdentification", json(this::identification));
        routes.put("/enterpriseInfo/getLogoAndTitle", json(this::logoAndTitle));
        routes.put("/station/stationStatusList", json(this::stationList));
        if (enterprise.has("logo")) {
            File logo = new File(dataFile.getAbsoluteFile().getParentFile(), "server-logo.png");
            byte[] png = Files.readAllBytes(logo.toPath());
            routes.put(enterprise.get("logo").getAsString(), exchange -> send(exchange, 200, "image/png", png));
        }
        // the other paths (each class registers its paths and keeps its state)
        new PersonalPaths(this);
        new GroupPaths(this);
        new ReportPaths(this);
        new ServicePaths(this);
        new SubAccountPaths(this);
        new StationPaths(this);
        new PayPaths(this);
        new DevicePaths(this);
        new RegisterPaths(this);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(pool);
    }

    /** Adds a JSON path (answered inside the reply envelope). */
    void api(String path, Api api) { routes.put(path, json(api)); }

    /** Adds a path that answers from the raw exchange. */
    void route(String path, Route route) { routes.put(path, route); }

    /** Makes the path refuse every call from now on, for tests of a refusal's answer. */
    public void refuse(String path) { api(path, call -> { throw new Failure(500, "refused"); }); }

    /** Keeps a paths object, for tests to reach through {@link #paths}. */
    void addPaths(Object paths) { pathsByType.put(paths.getClass(), paths); }

    /** A paths object (one of the classes beside this one), e.g. to read a code the server "sent" or to change its state. */
    public <T> T paths(Class<T> type) { return type.cast(pathsByType.get(type)); }

    /** Starts a server for the given seed file; port 0 picks a free port. */
    public static StandInServer start(File dataFile, int port) throws IOException {
        StandInServer standIn = new StandInServer(dataFile, port);
        standIn.server.start();
        return standIn;
    }

    /** The base address, e.g. "http://127.0.0.1:8080" (no trailing slash). */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops listening and ends the worker threads. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/server-data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        System.out.println(start(dataFile, port).address());
    }

    // ---- paths ----

    private JsonElement login(Call call) {
        JsonObject account = accountsByLogin.get(call.param("loginName"));
        if (account == null) throw new Failure(1, "Account does not exist");
        if (!account.get("password").getAsString().equals(call.param("password"))) {
            throw new Failure(2, "Wrong account or password");
        }
        long userId = account.get("userId").getAsLong();
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        call.exchange().getResponseHeaders().add("Set-Cookie", "tokenId=" + token + "; Path=/");
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        copyTexts(account, data, "loginName", "userMode", "currency");
        data.addProperty("custServiceOr", account.has("custServiceOr") && account.get("custServiceOr").getAsBoolean());
        data.addProperty("masterIsOr", !account.has("masterId"));
        return data;
    }

    private JsonElement rights(Call call) {
        return array(call.requireUser(), "rights");
    }

    /** The review status, with the certification form the account submitted (see ServicePaths). */
    private JsonElement identification(Call call) {
        JsonObject user = call.requireUser();
        JsonObject data = user.has("identification") ? user.getAsJsonObject("identification").deepCopy() : new JsonObject();
        data.addProperty("status", text(user, "reviewStatus", NOT_AVAILABLE));
        return data;
    }

    private JsonElement logoAndTitle(Call call) {
        JsonObject data = new JsonObject();
        copyTexts(enterprise, data, "logo", "title", "logoUpdataTime", "installerRegister");
        return data;
    }

    private JsonElement stationList(Call call) {
        JsonObject user = call.requireUser();
        String name = call.param("stationName").toLowerCase(Locale.ROOT);
        String addr = call.param("stationAddr").toLowerCase(Locale.ROOT);
        int page = call.positiveInt("page", 1);
        int pageSize = call.positiveInt("pageSize", 20);
        long from = (long) (page - 1) * pageSize;
        int total = 0;
        JsonArray list = new JsonArray();
        for (JsonElement element : array(user, "stations")) {
            JsonObject station = element.getAsJsonObject();
            if (!contains(station, "stationName", name) || !contains(station, "stationAddr", addr)) continue;
            if (total >= from && total < from + pageSize) list.add(station);
            total++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("list", list);
        return data;
    }

    // ---- plumbing ----

    private void dispatch(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                sendJson(exchange, 404, envelope(false, null, 404, "no such path: " + path));
                return;
            }
            synchronized (this) {
                route.serve(exchange);
            }
        }
    }

    /** Adapts a JSON path: reads the body and session, wraps the answer in the reply envelope. */
    private Route json(Api api) {
        return exchange -> {
            try {
                JsonElement data = api.answer(new Call(exchange, readBody(exchange), sessionUser(exchange)));
                sendJson(exchange, 200, envelope(true, data, 0, null));
            } catch (Failure failure) {
                sendJson(exchange, 200, envelope(false, null, failure.code, failure.getMessage()));
            } catch (RuntimeException e) {
                sendJson(exchange, 500, envelope(false, null, 500, "server error: " + e));
            }
        };
    }

    static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        if (text.isBlank()) return new JsonObject();
        try {
            return GSON.fromJson(text, JsonElement.class).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Failure(400, "body must be a JSON object");
        }
    }

    /** The account named by the request's tokenId cookie, or null without a valid session. */
    JsonObject sessionUser(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                Long userId = pair.length == 2 && pair[0].equals("tokenId") ? sessions.get(pair[1]) : null;
                if (userId != null) return accountsById.get(userId);
            }
        }
        return null;
    }

    static JsonObject envelope(boolean success, JsonElement data, int failCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.add("data", data);
        reply.addProperty("failCode", failCode);
        reply.addProperty("message", message);
        return reply;
    }

    static void sendJson(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        send(exchange, status, JSON_TYPE, GSON.toJson(reply).getBytes(UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    // ---- JSON helpers ----

    static String text(JsonObject object, String key, String fallback) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : fallback;
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static void copyTexts(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) to.addProperty(key, text(from, key, NOT_AVAILABLE));
    }

    static boolean contains(JsonObject object, String key, String lowerCaseNeedle) {
        return text(object, key, "").toLowerCase(Locale.ROOT).contains(lowerCaseNeedle);
    }
}
