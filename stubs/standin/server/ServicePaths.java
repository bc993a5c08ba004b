/* ServicePaths: the stand-in server's paths for the personal centre's services (see StandInServer): each
 * account's notices and push history, device upgrades, to-do processes, enterprise certification and company
 * information, and the messages between accounts and the customer-service desk (accounts with
 * "custServiceOr": true). Where a request names its account (userId / userid), it must be the session's. */
package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Predicate;

public final class ServicePaths {
    private static final String[] IDENTIFICATION = {"enterpriseName", "creditCode", "legalPerson", "contactTel"};
    private static final String[] COMPANY = {"enterpriseName", "address", "linkman", "tel"};
    private final StandInServer server;
    /** The messages between accounts and the desk, oldest first. */
    private final List<JsonObject> messages = new ArrayList<>();

    ServicePaths(StandInServer server) {
        this.server = server;
        long now = System.currentTimeMillis();
        for (JsonObject account : server.accountsById.values()) {
            for (JsonElement note : StandInServer.array(account, "notices")) {
                JsonObject notice = note.getAsJsonObject();
                notice.addProperty("sendTime", now - notice.get("hoursAgo").getAsLong() * 3600000);
            }
        }
        for (JsonElement element : StandInServer.array(server.seed, "serviceMessages")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject message = addMessage(server.accountsById.get(seed.get("pushId").getAsLong()),
                    server.accountsById.get(seed.get("pushToId").getAsLong()), seed.get("content").getAsString());
            message.addProperty("createTime", now - seed.get("minutesAgo").getAsLong() * 60000);
        }
        server.api("/systemNote/getUserNotes", this::notes);
        server.api("/systemNote/queryNote", this::note);
        server.api("/app/getPushHistoryMsgByUser", this::pushHistory);
        server.route("/app/markMessage", this::markNotices);
        server.api("/upgrade/listUpgradeDetailByUser", call -> page(StandInServer.array(call.requireUser(), "upgrades"), call, "pageSize"));
        server.api("/upgrade/getUpgradeDetail", this::upgrade);
        server.api("/upgrade/singleUpgrade", this::startUpgrade);
        server.api("/process/todoList", call -> page(StandInServer.array(call.requireUser(), "todoTasks"), call, "pageSize"));
        server.api("/owersRegister/createEnterpriseIdentification", this::certify);
        server.api("/owersRegister/queryEnterpiseInfo", call -> company(owner(call, "userId")));
        server.api("/owersRegister/saveOrUpdateEnpiseInf", this::saveCompany);
        server.api("/owersRegister/getMessage", this::conversations);
        server.api("/owersRegister/sendMessage", this::send);
        server.api("/owersRegister/markMessageReaded", this::markRead);
        server.addPaths(this);
    }

    /** Approves the account's enterprise certification (review status "2"), as the reviewer would. */
    public void approve(String loginName) {
        server.accountsByLogin.get(loginName).addProperty("reviewStatus", "2");
    }

    /** The session's account; a request that names another account is refused. */
    private JsonObject owner(StandInServer.Call call, String key) {
        JsonObject user = call.requireUser();
        if (call.body().has(key) && !call.param(key).equals(user.get("userId").getAsString())) {
            throw new StandInServer.Failure(403, "not your account");
        }
        return user;
    }

    /** One page of the items that pass: {"total", "list"}. */
    private static JsonObject page(JsonArray items, StandInServer.Call call, String pageSizeKey) {
        int page = call.positiveInt("page", 1);
        int pageSize = call.positiveInt(pageSizeKey, 20);
        long from = (long) (page - 1) * pageSize;
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            if (i >= from && i < from + pageSize) list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.add("list", list);
        return data;
    }

    private static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (keep.test(item.getAsJsonObject())) kept.add(item);
        }
        return kept;
    }

    private static long number(StandInServer.Call call, String key) {
        String raw = call.param(key).trim();
        if (!raw.matches("-?[0-9]{1,18}")) throw new StandInServer.Failure(400, key + " must be a whole number");
        return Long.parseLong(raw);
    }

    // ---- notices and push history ----

    private JsonElement notes(StandInServer.Call call) {
        JsonObject user = owner(call, "userId");
        long begin = call.body().has("begin") ? number(call, "begin") : Long.MIN_VALUE;
        long end = call.body().has("end") ? number(call, "end") : Long.MAX_VALUE;
        return page(filter(StandInServer.array(user, "notices"), note ->
                (!call.body().has("topic") || call.param("topic").equals(StandInServer.text(note, "topic", "")))
                && (!call.body().has("status") || call.param("status").equals(StandInServer.text(note, "readflag", "")))
                && note.get("sendTime").getAsLong() >= begin && note.get("sendTime").getAsLong() <= end), call, "pagesize");
    }

    private JsonElement note(StandInServer.Call call) {
        for (JsonElement note : StandInServer.array(owner(call, "userId"), "notices")) {
            if (call.param("noteid").equals(StandInServer.text(note.getAsJsonObject(), "id", null))) return note;
        }
        throw new StandInServer.Failure(404, "no such notice");
    }

    /** The pushed notices of a type, sent at or after sendTime; isRead "0"/"1" picks unread/read, else all. */
    private JsonElement pushHistory(StandInServer.Call call) {
        JsonObject user = owner(call, "userId");
        long since = call.body().has("sendTime") ? number(call, "sendTime") : Long.MIN_VALUE;
        String isRead = call.param("isRead");
        return page(filter(StandInServer.array(user, "notices"), note ->
                (!call.body().has("msgType") || call.param("msgType").equals(StandInServer.text(note, "msgType", "")))
                && note.get("sendTime").getAsLong() >= since
                && (!isRead.matches("[01]") || isRead.equals(StandInServer.text(note, "readflag", "")))), call, "pageSize");
    }

    /** Marks all notices of the account read; the body is the bare user id. */
    private void markNotices(HttpExchange exchange) throws IOException {
        JsonObject user = server.sessionUser(exchange);
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8).trim();
        if (user == null || !body.equals(user.get("userId").getAsString())) {
            StandInServer.sendJson(exchange, 200, StandInServer.envelope(false, null, user == null ? 401 : 403,
                    user == null ? "not logged in" : "not your account"));
            return;
        }
        for (JsonElement note : StandInServer.array(user, "notices")) note.getAsJsonObject().addProperty("readflag", 1);
        StandInServer.sendJson(exchange, 200, StandInServer.envelope(true, null, 0, null));
    }

    // ---- device upgrades ----

    private JsonObject upgrade(StandInServer.Call call) {
        long id = number(call, "id");
        for (JsonElement upgrade : StandInServer.array(call.requireUser(), "upgrades")) {
            if (upgrade.getAsJsonObject().get("id").getAsLong() == id) return upgrade.getAsJsonObject();
        }
        throw new StandInServer.Failure(404, "no such upgrade");
    }

    private JsonElement startUpgrade(StandInServer.Call call) {
        JsonObject upgrade = upgrade(call);
        if (!"todo".equals(StandInServer.text(upgrade, "status", ""))) throw new StandInServer.Failure(1, "该设备不在待升级状态");
        upgrade.addProperty("status", "upgrading");
        return null;
    }

    // ---- certification and company ----

    /** Keeps the form and puts the account under review ("1"); every field is required. */
    private JsonElement certify(StandInServer.Call call) {
        JsonObject user = owner(call, "userid");
        JsonObject form = new JsonObject();
        for (String key : IDENTIFICATION) {
            if (call.param(key).trim().isEmpty()) throw new StandInServer.Failure(1, key + " is required");
            form.addProperty(key, call.param(key).trim());
        }
        user.add("identification", form);
        user.addProperty("reviewStatus", "1");
        return null;
    }

    private static JsonObject company(JsonObject user) {
        JsonObject company = user.has("company") ? user.getAsJsonObject("company") : new JsonObject();
        JsonObject data = new JsonObject();
        for (String key : COMPANY) data.addProperty(key, StandInServer.text(company, key, ""));
        return data;
    }

    private JsonElement saveCompany(StandInServer.Call call) {
        JsonObject user = owner(call, "userId");
        JsonObject company = company(user);
        for (String key : COMPANY) {
            if (call.body().has(key)) company.addProperty(key, call.param(key).trim());
        }
        user.add("company", company);
        return null;
    }

    // ---- customer service ----

    private static boolean isDesk(JsonObject user) {
        JsonElement desk = user.get("custServiceOr");
        return desk != null && desk.getAsBoolean();
    }

    private static long id(JsonObject user) {
        return user.get("userId").getAsLong();
    }

    private JsonObject addMessage(JsonObject from, JsonObject to, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", messages.size() + 1);
        message.addProperty("pushId", id(from));
        message.addProperty("pushName", StandInServer.text(from, "userName", ""));
        message.addProperty("pushToId", id(to));
        message.addProperty("pushToUserName", StandInServer.text(to, "userName", ""));
        message.addProperty("content", content);
        message.addProperty("createTime", System.currentTimeMillis());
        message.addProperty("readTime", 0);
        message.addProperty("cusRead", !isDesk(from));
        message.addProperty("masterRead", isDesk(from));
        messages.add(message);
        return message;
    }

    /** The customer's side of a message: the account that is not the desk. */
    private long customer(JsonObject message) {
        long from = message.get("pushId").getAsLong();
        return isDesk(server.accountsById.get(from)) ? message.get("pushToId").getAsLong() : from;
    }

    /** A desk gets {customerId: [messages]}, any other account the array of its own messages. */
    private JsonElement conversations(StandInServer.Call call) {
        JsonObject user = owner(call, "userId");
        if (!isDesk(user)) {
            JsonArray own = new JsonArray();
            for (JsonObject message : messages) {
                if (customer(message) == id(user)) own.add(message);
            }
            return own;
        }
        TreeMap<String, JsonArray> byCustomer = new TreeMap<>();
        for (JsonObject message : messages) {
            byCustomer.computeIfAbsent(String.valueOf(customer(message)), key -> new JsonArray()).add(message);
        }
        JsonObject data = new JsonObject();
        byCustomer.forEach(data::add);
        return data;
    }

    /** From a desk to the customer sendToId, or from a customer to the first desk account. */
    private JsonElement send(StandInServer.Call call) {
        JsonObject user = call.requireUser();
        String content = call.param("message");
        if (content.trim().isEmpty()) throw new StandInServer.Failure(1, "消息不能为空");
        JsonObject to = null;
        if (isDesk(user)) {
            String sendToId = call.param("sendToId");
            to = sendToId.matches("[0-9]{1,18}") ? server.accountsById.get(Long.parseLong(sendToId)) : null;
            if (to == null || isDesk(to)) throw new StandInServer.Failure(404, "no such customer");
        } else {
            for (JsonObject account : new TreeMap<>(server.accountsById).values()) {
                if (to == null && isDesk(account)) to = account;
            }
            if (to == null) throw new StandInServer.Failure(503, "no customer-service desk");
        }
        addMessage(user, to, content);
        return null;
    }

    /** A desk reads the customer readuserid's messages; a customer reads the desk's messages to it. */
    private JsonElement markRead(StandInServer.Call call) {
        JsonObject user = owner(call, "userid");
        boolean desk = isDesk(user);
        String reader = desk ? "masterRead" : "cusRead";
        long other = desk ? number(call, "readuserid") : -1;
        for (JsonObject message : messages) {
            boolean mine = desk ? message.get("pushId").getAsLong() == other : message.get("pushToId").getAsLong() == id(user);
            if (mine && !message.get(reader).getAsBoolean()) {
                message.addProperty(reader, true);
                message.addProperty("readTime", System.currentTimeMillis());
            }
        }
        return null;
    }
}
