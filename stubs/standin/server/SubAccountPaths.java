/* SubAccountPaths: the sub-accounts' paths of the stand-in server (see StandInServer): each master's
 * sub-accounts (created, listed, their passwords reset, deleted), the domain and station tree, and the
 * stations assigned to each sub-account. A sub-account is an account like the seeded ones (it logs in)
 * with "masterId"; its "stations" hold the master's station objects assigned to it. Seed: "domains"
 * (each master's domain tree, with the stations of each domain) and "subAccounts". */
package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;

public final class SubAccountPaths {
    private final StandInServer server;

    SubAccountPaths(StandInServer server) {
        this.server = server;
        for (JsonElement element : StandInServer.array(server.seed, "subAccounts")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject master = server.accountsById.get(seed.get("masterId").getAsLong());
            JsonObject sub = newSub(master, seed.get("userId").getAsLong(), seed.get("loginName").getAsString(),
                    seed.get("password").getAsString());
            sub.addProperty("userName", seed.get("userName").getAsString());
            for (JsonElement code : StandInServer.array(seed, "stations")) {
                sub.getAsJsonArray("stations").add(station(master, code.getAsString()));
            }
        }
        coded("/user/querySubordinateUser", this::list);
        coded("/user/createSubordinateUser", this::create);
        coded("/user/updateSubordinateUser", this::updatePassword);
        coded("/user/deleteSubordinateUser", this::delete);
        server.api("/domain/queryUserDomainStaRes", this::domainTree);
        server.api("/owersRegister/moveStation", this::assign);
        server.api("/station/stationList", this::stationList);
        server.api("/station/deleteStation", this::unassign);
        server.addPaths(this);
    }

    /** The login names of the master's sub-accounts, in the order they were made. */
    public List<String> subAccounts(String masterLoginName) {
        List<String> names = new ArrayList<>();
        for (JsonObject sub : subs(server.accountsByLogin.get(masterLoginName))) names.add(sub.get("loginName").getAsString());
        return names;
    }

    /** The codes of the stations assigned to the sub-account (by login name). */
    public List<String> stations(String loginName) {
        List<String> codes = new ArrayList<>();
        for (JsonElement station : StandInServer.array(server.accountsByLogin.get(loginName), "stations")) {
            codes.add(station.getAsJsonObject().get("stationCode").getAsString());
        }
        return codes;
    }

    // ---- sub-accounts: a refusal's code goes to the app in "data" ----

    private JsonElement list(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject sub : subs(call.requireUser())) {
            JsonObject row = new JsonObject();
            row.addProperty("userid", sub.get("userId").getAsString());
            row.addProperty("userName", sub.get("userName").getAsString());
            list.add(row);
        }
        return list;
    }

    /** 401: the caller is itself a sub-account; 402: the login name is taken. Answers the new id. */
    private JsonElement create(StandInServer.Call call) {
        JsonObject master = call.requireUser();
        if (master.has("masterId")) throw new StandInServer.Failure(401, "A sub-account can't have sub-accounts");
        String loginName = call.param("loginName").trim();
        if (loginName.isEmpty()) throw new StandInServer.Failure(400, "The login name is empty");
        if (server.accountsByLogin.containsKey(loginName)) throw new StandInServer.Failure(402, "The login name is taken");
        long id = 0;
        for (long other : server.accountsById.keySet()) id = Math.max(id, other);
        JsonObject sub = newSub(master, id + 1, loginName, md5(password(call)));
        sub.addProperty("userName", loginName);
        return new JsonPrimitive(String.valueOf(id + 1));
    }

    /** 401: not the caller's sub-account; 403: the password is the one it has. */
    private JsonElement updatePassword(StandInServer.Call call) {
        JsonObject sub = sub(call.requireUser(), call.param("mdfUsedid"));
        String password = md5(password(call));
        if (password.equals(sub.get("password").getAsString())) throw new StandInServer.Failure(403, "The password is unchanged");
        sub.addProperty("password", password);
        return null;
    }

    /** Deletes the sub-account "userid" of the master "delteUserId" (the caller) and ends its sessions. */
    private JsonElement delete(StandInServer.Call call) {
        JsonObject master = call.requireUser();
        if (!master.get("userId").getAsString().equals(call.param("delteUserId"))) {
            throw new StandInServer.Failure(401, "Not the caller's account");
        }
        JsonObject sub = sub(master, call.param("userid"));
        long id = sub.get("userId").getAsLong();
        server.accountsById.remove(id);
        server.accountsByLogin.remove(sub.get("loginName").getAsString());
        server.sessions.values().removeIf(user -> user == id);
        return null;
    }

    // ---- the domain and station tree, and the stations of a sub-account ----

    /** The domains of the master of "mdfUserId" (the caller or its sub-account) and that account's stations. */
    private JsonElement domainTree(StandInServer.Call call) {
        JsonObject account = account(call.requireUser(), call.param("mdfUserId"));
        JsonObject master = master(account);
        JsonArray tree = new JsonArray();
        String top = null;
        int sort = 0;
        for (JsonObject domain : domains(master)) {
            if (top == null) top = domain.get("id").getAsString();
            tree.add(node(domain.get("id").getAsString(), domain.get("pid").getAsString(), sort++, domain.get("name").getAsString(), "DOMAIN"));
        }
        for (JsonElement element : StandInServer.array(account, "stations")) {
            JsonObject station = element.getAsJsonObject();
            String code = station.get("stationCode").getAsString();
            String domainId = top;
            for (JsonObject domain : domains(master)) {
                for (JsonElement member : StandInServer.array(domain, "stations")) {
                    if (member.getAsString().equals(code)) domainId = domain.get("id").getAsString();
                }
            }
            tree.add(node(code, domainId, sort++, station.get("stationName").getAsString(), "STATION"));
        }
        return tree;
    }

    /** Assigns the master's stations "stationIds" (comma-separated codes) to the sub-account "slaveUserId". */
    private JsonElement assign(StandInServer.Call call) {
        JsonObject master = call.requireUser();
        JsonArray stations = sub(master, call.param("slaveUserId")).getAsJsonArray("stations");
        for (String code : codes(call)) {
            JsonObject station = station(master, code);
            if (station == null) throw new StandInServer.Failure(404, "No such station: " + code);
            if (!stations.contains(station)) stations.add(station);
        }
        return null;
    }

    /** Takes the stations "stationIds" from the sub-account "slaveUserId". */
    private JsonElement unassign(StandInServer.Call call) {
        JsonArray stations = sub(call.requireUser(), call.param("slaveUserId")).getAsJsonArray("stations");
        for (String code : codes(call)) {
            stations.asList().removeIf(station -> code.equals(station.getAsJsonObject().get("stationCode").getAsString()));
        }
        return null;
    }

    /** A page of the stations of "userId" (the caller's sub-account; the caller when empty), by name. */
    private JsonElement stationList(StandInServer.Call call) {
        JsonObject user = call.requireUser();
        JsonObject account = call.param("userId").isEmpty() ? user : sub(user, call.param("userId"));
        int page = call.positiveInt("page", 1);
        int pageSize = call.positiveInt("pageSize", 20);
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement element : StandInServer.array(account, "stations")) {
            JsonObject station = element.getAsJsonObject();
            if (!StandInServer.contains(station, "stationName", call.param("stationName").toLowerCase(Locale.ROOT))) continue;
            if (total >= (long) (page - 1) * pageSize && total < (long) page * pageSize) {
                JsonObject row = new JsonObject();
                StandInServer.copyTexts(station, row, "stationCode", "stationName", "stationAddr");
                row.add("capacity", station.get("installCapacity"));
                row.add("devoteDate", station.get("devoteDate"));
                list.add(row);
            }
            total++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("list", list);
        return data;
    }

    // ---- helpers ----

    /** Answers like StandInServer's JSON paths, but a refusal carries its code as text in "data". */
    private void coded(String path, StandInServer.Api api) {
        server.route(path, exchange -> {
            JsonObject reply;
            try {
                JsonObject body = StandInServer.readBody(exchange);
                reply = StandInServer.envelope(true, api.answer(new StandInServer.Call(exchange, body, server.sessionUser(exchange))), 0, null);
            } catch (StandInServer.Failure failure) {
                reply = StandInServer.envelope(false, new JsonPrimitive(String.valueOf(failure.code)), failure.code, failure.getMessage());
            } catch (RuntimeException e) {
                StandInServer.sendJson(exchange, 500, StandInServer.envelope(false, null, 500, "server error: " + e));
                return;
            }
            StandInServer.sendJson(exchange, 200, reply);
        });
    }

    private JsonObject newSub(JsonObject master, long id, String loginName, String passwordMd5) {
        JsonObject sub = new JsonObject();
        sub.addProperty("userId", id);
        sub.addProperty("masterId", master.get("userId").getAsLong());
        sub.addProperty("loginName", loginName);
        sub.addProperty("password", passwordMd5);
        for (String key : new String[]{"userMode", "currency", "reviewStatus", "rights"}) sub.add(key, master.get(key));
        sub.add("stations", new JsonArray());
        server.accountsById.put(id, sub);
        server.accountsByLogin.put(loginName, sub);
        return sub;
    }

    private List<JsonObject> subs(JsonObject master) {
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject account : server.accountsById.values()) {
            if (master != null && account.has("masterId") && account.get("masterId").getAsLong() == master.get("userId").getAsLong()) {
                subs.add(account);
            }
        }
        subs.sort(Comparator.comparingLong(account -> account.get("userId").getAsLong()));
        return subs;
    }

    /** The master's sub-account with the id, else a 401 refusal. */
    private JsonObject sub(JsonObject master, String id) {
        for (JsonObject sub : subs(master)) {
            if (sub.get("userId").getAsString().equals(id)) return sub;
        }
        throw new StandInServer.Failure(401, "No such sub-account: " + id);
    }

    /** The caller or the caller's sub-account with the id. */
    private JsonObject account(JsonObject user, String id) {
        return user.get("userId").getAsString().equals(id) ? user : sub(user, id);
    }

    private JsonObject master(JsonObject account) {
        return account.has("masterId") ? server.accountsById.get(account.get("masterId").getAsLong()) : account;
    }

    private List<JsonObject> domains(JsonObject master) {
        List<JsonObject> domains = new ArrayList<>();
        for (JsonElement element : StandInServer.array(server.seed, "domains")) {
            JsonObject domain = element.getAsJsonObject();
            if (domain.get("userId").getAsLong() == master.get("userId").getAsLong()) domains.add(domain);
        }
        return domains;
    }

    private static JsonObject station(JsonObject master, String code) {
        for (JsonElement element : StandInServer.array(master, "stations")) {
            if (code.equals(element.getAsJsonObject().get("stationCode").getAsString())) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject node(String id, String pid, int sort, String name, String model) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("pid", pid);
        node.addProperty("sort", String.valueOf(sort));
        node.addProperty("name", name);
        node.addProperty("model", model);
        return node;
    }

    private static List<String> codes(StandInServer.Call call) {
        List<String> codes = new ArrayList<>();
        for (String code : call.param("stationIds").split(",")) {
            if (!code.isBlank()) codes.add(code.trim());
        }
        return codes;
    }

    /** The password "passwd", sent in Base64. */
    private static String password(StandInServer.Call call) {
        String password = new String(Base64.getMimeDecoder().decode(call.param("passwd")), UTF_8);
        if (password.isEmpty()) throw new StandInServer.Failure(400, "The password is empty");
        return password;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
