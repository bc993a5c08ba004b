/*
 * GroupPaths: the group paths of the stand-in server (see StandInServer). Groups with their
 * members and roles (1 owner, 2 admin, 3 member), join ways (1 review, 2 questions, 3 direct,
 * 4 questions and review) with their questions, join requests, stations in groups and station
 * capacity (a group's own, or another group's that it shares), uploaded group pictures, and binding the
 * stations of devices (by ESN) to groups. Seeded from the "groupArea" key of the seed file; people there
 * are group members without an account. Devices are found by ESN among the stations' devices (DevicePaths).
 */
package standin.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GroupPaths {
    /** Station capacity of a newly created group, before it is upgraded. */
    static final int FREE_CAPACITY = 3;
    static final int MAX_ADMINS = 3;
    static final int MAX_GROUPS_PER_STATION = 3;

    public record Question(int id, String question, String answer) {}

    static final class Request {
        final int id;
        final long userId;
        final String information;
        final String content;
        final long createTime = System.currentTimeMillis();
        int status = -1;
        long handler;
        long handleTime;

        Request(int id, long userId, String information, String content) {
            this.id = id;
            this.userId = userId;
            this.information = information;
            this.content = content;
        }
    }

    public static final class Group {
        final int no;
        String name;
        String pic = "";
        String introduction = "";
        int joinType = 1;
        boolean vip;
        int capacity = FREE_CAPACITY;
        final long createTime;
        long updateTime;
        Integer shareGroupNo;
        /** userId to role, in the order they joined. */
        public final Map<Long, Integer> roles = new LinkedHashMap<>();
        public final List<Question> questions = new ArrayList<>();
        final List<Request> requests = new ArrayList<>();
        public final Set<String> stations = new LinkedHashSet<>();

        Group(int no, String name, long createTime) {
            this.no = no;
            this.name = name;
            this.createTime = createTime;
            this.updateTime = createTime;
        }

        public String name() { return name; }
        public String introduction() { return introduction; }
        public String pic() { return pic; }
        public int joinType() { return joinType; }
        public Integer shareGroupNo() { return shareGroupNo; }
        int role(long userId) { return roles.getOrDefault(userId, 0); }
    }

    private final StandInServer server;
    private final Map<Long, JsonObject> people = new HashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    /** Uploaded pictures by file id. */
    public final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    GroupPaths(StandInServer server) {
        this.server = server;
        JsonObject seed = server.seed.getAsJsonObject("groupArea");
        for (JsonElement person : StandInServer.array(seed, "people")) {
            people.put(person.getAsJsonObject().get("userId").getAsLong(), person.getAsJsonObject());
        }
        for (JsonElement element : StandInServer.array(seed, "groups")) {
            JsonObject g = element.getAsJsonObject();
            Group group = new Group(g.get("groupNo").getAsInt(), g.get("groupName").getAsString(), g.get("createTime").getAsLong());
            group.introduction = StandInServer.text(g, "groupIntroduction", "");
            group.joinType = g.get("joinType").getAsInt();
            group.vip = g.get("vipIsOr").getAsBoolean();
            group.capacity = g.get("stationNum").getAsInt();
            group.roles.put(g.get("owner").getAsLong(), 1);
            for (JsonElement id : StandInServer.array(g, "admins")) group.roles.put(id.getAsLong(), 2);
            for (JsonElement id : StandInServer.array(g, "members")) group.roles.put(id.getAsLong(), 3);
            for (JsonElement code : StandInServer.array(g, "stations")) group.stations.add(code.getAsString());
            for (JsonElement q : StandInServer.array(g, "questions")) {
                JsonObject question = q.getAsJsonObject();
                group.questions.add(new Question(nextId++, question.get("question").getAsString(), question.get("answer").getAsString()));
            }
            for (JsonElement r : StandInServer.array(g, "requests")) {
                JsonObject request = r.getAsJsonObject();
                group.requests.add(new Request(nextId++, request.get("userId").getAsLong(),
                        StandInServer.text(request, "applyInformation", ""), ""));
            }
            groups.put(group.no, group);
        }

        server.api("/group/listOfGroup", call -> items(call, g -> g.role(me(call)) > 0));
        server.api("/group/listUpdateGroup", call -> items(call, g -> g.role(me(call)) == 1));
        server.api("/group/listShareGroup", this::listShareGroup);
        server.api("/group/searchGroup", this::searchGroup);
        server.api("/group/showGroupInfo", this::showGroupInfo);
        server.api("/group/inGroupOr", call -> new JsonPrimitive(group(call, "groupNo", 2005).role(me(call)) > 0 ? "1" : "0"));
        server.api("/group/sendJoinRegist", this::sendJoinRegist);
        server.api("/group/listOfQuestion", this::listOfQuestion);
        server.api("/group/updateGroupJoinType", this::updateJoinType);
        server.api("/group/updateGroupInfo", this::updateGroupInfo);
        server.route("/group/createGroup", failCodeInData(this::createGroup, GroupPaths::failCode));
        server.route("/owersRegister/bindStationToGroup", failCodeInData(this::bindStationToGroup, code -> new JsonPrimitive(String.valueOf(code))));
        server.route("/user/uploadGroupImg", this::uploadGroupImg);
        server.route("/fileManager/downloadCompleteInmage", this::download);
        server.api("/group/leaveGroup", this::leaveGroup);
        server.api("/group/listOfGroupMember", this::listOfGroupMember);
        server.api("/group/removeGroupUsers", this::removeGroupUsers);
        server.api("/group/listOfConfigInfo", this::listOfConfigInfo);
        server.api("/group/allowToJoinOr", this::allowToJoin);
        server.api("/group/allocateStationsToGroup", this::allocateStations);
        server.api("/group/addManager", this::addManager);
        server.api("/group/deleteManager", this::deleteManager);
        server.api("/group/shareGroupCapacity", this::shareGroupCapacity);
        server.addPaths(this);
    }

    /** A group as tests see it, or null. */
    public Group group(int groupNo) { return groups.get(groupNo); }

    // ---- lists and info ----

    private JsonElement items(StandInServer.Call call, java.util.function.Predicate<Group> filter) {
        JsonArray list = new JsonArray();
        for (Group g : groups.values()) if (filter.test(g)) list.add(item(g, me(call)));
        return list;
    }

    private JsonElement listShareGroup(StandInServer.Call call) {
        String groupNo = call.param("groupNo");
        return items(call, g -> g.role(me(call)) == 1 && !String.valueOf(g.no).equals(groupNo) && g.shareGroupNo == null);
    }

    private JsonElement searchGroup(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        list.add(item(group(call, "groupNo", 2005), me(call)));
        return list;
    }

    private JsonObject item(Group g, long user) {
        Group pool = pool(g);
        boolean shared = pool != g;
        boolean manager = g.role(user) == 1 || g.role(user) == 2;
        JsonObject item = new JsonObject();
        item.addProperty("id", g.no);
        item.addProperty("groupNo", g.no);
        item.addProperty("userId", owner(g));
        item.addProperty("groupName", g.name);
        item.addProperty("groupPic", g.pic);
        item.addProperty("groupIntroduction", g.introduction);
        item.addProperty("joinType", g.joinType);
        item.addProperty("vipIsOr", g.vip);
        item.addProperty("stationNum", g.capacity);
        item.addProperty("stationNumUsed", g.stations.size());
        item.addProperty("currentStationUsedNum", g.stations.size());
        item.addProperty("shareGroupNo", shared ? String.valueOf(pool.no) : null);
        item.addProperty("shareGroupCapacity", shared ? pool.capacity : 0);
        item.addProperty("shareGroupstationNumUsed", shared ? used(pool) : 0);
        item.addProperty("memberNum", String.valueOf(g.roles.size()));
        item.addProperty("createTime", g.createTime);
        item.addProperty("updateTime", g.updateTime);
        item.addProperty("unReadNum", manager ? g.requests.stream().filter(r -> r.status == -1).count() : 0);
        item.addProperty("currentUserPermission", g.role(user));
        return item;
    }

    private JsonElement showGroupInfo(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        JsonObject info = new JsonObject();
        info.addProperty("groupName", g.name);
        info.addProperty("groupIntroDuction", g.introduction);
        info.addProperty("fileId", g.pic);
        info.addProperty("joinType", String.valueOf(g.joinType));
        info.addProperty("groupMaster", name(owner(g)));
        info.addProperty("UserType", g.role(me(call)));
        info.addProperty("currentStationUsedNum", g.stations.size());
        return info;
    }

    private JsonElement listOfQuestion(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        boolean manager = g.role(me(call)) == 1 || g.role(me(call)) == 2;
        JsonArray list = new JsonArray();
        for (Question q : g.questions) {
            JsonObject question = new JsonObject();
            question.addProperty("id", q.id());
            question.addProperty("question", q.question());
            question.addProperty("answer", manager ? q.answer() : "");
            list.add(question);
        }
        return list;
    }

    // ---- joining ----

    /** Answers "" when sent (or joined), else data {"failCode"}: 2006 no such group, 2009 wrong answer, 2010 already waiting. */
    private JsonElement sendJoinRegist(StandInServer.Call call) {
        long user = me(call);
        Group g = groups.get((int) number(call.param("groupNo")));
        if (g == null) return failCode(2006);
        if (g.role(user) > 0) return new JsonPrimitive("");
        if (g.requests.stream().anyMatch(r -> r.userId == user && r.status == -1)) return failCode(2010);
        StringBuilder content = new StringBuilder();
        if (g.joinType == 2 || g.joinType == 4) {
            JsonObject answers = call.body().has("qaMap") ? call.body().getAsJsonObject("qaMap") : new JsonObject();
            for (Question q : g.questions) {
                String answer = StandInServer.text(answers, String.valueOf(q.id()), "").trim();
                if (!answer.equalsIgnoreCase(q.answer().trim())) return failCode(2009);
                content.append(q.question()).append(':').append(answer).append(';');
            }
        }
        if (g.joinType == 2 || g.joinType == 3) {
            g.roles.put(user, 3);
        } else {
            g.requests.add(new Request(nextId++, user, call.param("applyInformation"), content.toString()));
        }
        return new JsonPrimitive("");
    }

    private JsonElement listOfConfigInfo(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2006);
        requireManager(g, call, 2007);
        int page = call.positiveInt("page", 1);
        int pageSize = call.positiveInt("pageSize", 10);
        List<Request> newestFirst = new ArrayList<>(g.requests);
        java.util.Collections.reverse(newestFirst);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(newestFirst.size(), page * pageSize); i++) {
            Request r = newestFirst.get(i);
            JsonObject info = new JsonObject();
            info.addProperty("id", r.id);
            info.addProperty("groupId", g.no);
            info.addProperty("applyInformation", r.information);
            info.addProperty("content", r.content);
            info.addProperty("joinType", g.joinType);
            info.addProperty("dealStatus", r.status);
            info.addProperty("createPerson", r.userId);
            info.addProperty("createTime", r.createTime);
            info.addProperty("handlePerson", r.handler == 0 ? "" : String.valueOf(r.handler));
            info.addProperty("handleTime", r.handleTime);
            info.addProperty("creatorName", name(r.userId));
            info.addProperty("handlePersonName", r.handler == 0 ? "" : name(r.handler));
            list.add(info);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", g.requests.size());
        data.add("list", list);
        return data;
    }

    private JsonElement allowToJoin(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2006);
        requireManager(g, call, 2007);
        long applicant = number(call.param("createPerson"));
        Request request = g.requests.stream().filter(r -> r.userId == applicant && r.status == -1).findFirst()
                .orElseThrow(() -> new StandInServer.Failure(2008, "no such request"));
        request.handler = me(call);
        request.handleTime = System.currentTimeMillis();
        if ("1".equals(call.param("agree"))) {
            request.status = 3;
            g.roles.putIfAbsent(applicant, 3);
        } else {
            request.status = 2;
        }
        return new JsonObject();
    }

    // ---- a group's settings ----

    private JsonElement updateJoinType(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        requireManager(g, call, 2007);
        int joinType = call.positiveInt("joinType", 0);
        if (joinType > 4) throw new StandInServer.Failure(400, "joinType must be 1 to 4");
        List<Question> questions = new ArrayList<>();
        for (JsonElement q : StandInServer.array(call.body(), "questions")) {
            JsonObject question = q.getAsJsonObject();
            String text = StandInServer.text(question, "question", "").trim();
            String answer = StandInServer.text(question, "answer", "").trim();
            if (text.isEmpty() || answer.isEmpty()) throw new StandInServer.Failure(400, "a question needs its answer");
            questions.add(new Question(nextId++, text, answer));
        }
        if (!questions.isEmpty()) {
            g.questions.clear();
            g.questions.addAll(questions);
        }
        if ((joinType == 2 || joinType == 4) && g.questions.isEmpty()) {
            throw new StandInServer.Failure(400, "this join way needs questions");
        }
        g.joinType = joinType;
        return new JsonObject();
    }

    private JsonElement updateGroupInfo(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        requireManager(g, call, 2007);
        String name = call.param("groupName").trim();
        if (name.isEmpty()) throw new StandInServer.Failure(400, "groupName is required");
        String pic = call.param("groupPic");
        if (!pic.isEmpty()) {
            if (!files.containsKey(pic)) throw new StandInServer.Failure(400, "no such picture");
            g.pic = pic;
        }
        g.name = name;
        g.introduction = call.param("groupIntroduction");
        g.updateTime = System.currentTimeMillis();
        return new JsonObject();
    }

    /** Refused with 2007 while the user owns a group that is not upgraded. */
    private JsonElement createGroup(StandInServer.Call call) {
        long user = me(call);
        String name = call.param("groupName").trim();
        String pic = call.param("groupPic");
        if (groups.values().stream().anyMatch(g -> g.role(user) == 1 && !g.vip)) {
            throw new StandInServer.Failure(2007, "upgrade the group you have first");
        }
        if (name.isEmpty() || !files.containsKey(pic)) throw new StandInServer.Failure(400, "a name and an uploaded picture are required");
        int no = groups.keySet().stream().mapToInt(Integer::intValue).max().orElse(10000) + 1;
        Group g = new Group(no, name, System.currentTimeMillis());
        g.pic = pic;
        g.roles.put(user, 1);
        groups.put(no, g);
        return new JsonPrimitive(String.valueOf(no));
    }

    private JsonElement leaveGroup(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        int role = g.role(me(call));
        if (role == 0) throw new StandInServer.Failure(2007, "not a member");
        if (role == 1) throw new StandInServer.Failure(2007, "the owner cannot leave");
        g.roles.remove(me(call));
        return new JsonObject();
    }

    private JsonElement listOfGroupMember(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        if (g.role(me(call)) == 0) throw new StandInServer.Failure(2007, "not a member");
        JsonArray masters = new JsonArray();
        JsonArray members = new JsonArray();
        g.roles.forEach((userId, role) -> {
            JsonObject member = new JsonObject();
            member.addProperty("userId", userId);
            member.addProperty("userName", name(userId));
            member.addProperty("userType", role);
            member.addProperty("tel", personText(userId, "tel"));
            (role == 3 ? members : masters).add(member);
        });
        JsonObject data = new JsonObject();
        data.addProperty("curUserType", g.role(me(call)));
        data.add("GroupMaster", masters);
        data.add("GroupMember", members);
        return data;
    }

    /** Managers remove members (not other managers). */
    private JsonElement removeGroupUsers(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        requireManager(g, call, 2007);
        List<Long> users = numbers(call.param("users"));
        for (long user : users) if (g.role(user) != 3) throw new StandInServer.Failure(2007, user + " is not a plain member");
        users.forEach(g.roles::remove);
        return new JsonObject();
    }

    private JsonElement addManager(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        if (g.role(me(call)) != 1) throw new StandInServer.Failure(2007, "only the owner sets admins");
        List<Long> users = numbers(call.param("userId"));
        for (long user : users) if (g.role(user) != 3) throw new StandInServer.Failure(2013, user + " is not a plain member");
        if (g.roles.values().stream().filter(role -> role == 2).count() + users.size() > MAX_ADMINS) {
            throw new StandInServer.Failure(2012, "at most " + MAX_ADMINS + " admins");
        }
        for (long user : users) g.roles.put(user, 2);
        return new JsonObject();
    }

    private JsonElement deleteManager(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        if (g.role(me(call)) != 1) throw new StandInServer.Failure(2007, "only the owner sets admins");
        long user = number(call.param("userId"));
        if (g.role(user) != 2) throw new StandInServer.Failure(2013, "no such admin");
        g.roles.put(user, 3);
        return new JsonObject();
    }

    // ---- stations and capacity ----

    /** The group whose capacity g uses: the one it shares, or itself. */
    private Group pool(Group g) {
        Group shared = g.shareGroupNo == null ? null : groups.get(g.shareGroupNo);
        return shared == null ? g : shared;
    }

    /** Stations counted against a pool: its own and those of the groups that share it. */
    private int used(Group pool) {
        return groups.values().stream().filter(g -> pool(g) == pool).mapToInt(g -> g.stations.size()).sum();
    }

    /** Stations the user has; "-1" means all. Refused: 2005 no group, 2004 shared group gone, 2003 not the user's stations, 2001 no room. */
    private JsonElement allocateStations(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        requireManager(g, call, 2003);
        if (g.shareGroupNo != null && !groups.containsKey(g.shareGroupNo)) throw new StandInServer.Failure(2004, "shared group is gone");
        List<String> own = ownStations(call);
        String codes = call.param("stationCodes");
        List<String> chosen = "-1".equals(codes) ? own : Arrays.asList(codes.split(","));
        if (!own.containsAll(chosen)) throw new StandInServer.Failure(2003, "some stations are not the user's");
        long added = chosen.stream().distinct().filter(code -> !g.stations.contains(code)).count();
        Group pool = pool(g);
        if (used(pool) + added > pool.capacity) throw new StandInServer.Failure(2001, "no capacity left");
        g.stations.addAll(chosen);
        return new JsonObject();
    }

    /**
     * Binds the stations of the user's devices "esns" to the joined groups "groupIds"; answers the fullest
     * pool's capacity and use. Refused with the code as data: 4 not the user's device, 2005 not a joined
     * group, 8 a group holds all these stations already, 9 a station would be in more than three groups,
     * 0 no room left in a group's capacity.
     */
    private JsonElement bindStationToGroup(StandInServer.Call call) {
        List<String> own = ownStations(call);
        Set<String> codes = new LinkedHashSet<>();
        for (String esn : call.param("esns").split(",")) {
            String code = server.paths(DevicePaths.class).stationOf(esn.trim());
            if (!own.contains(code)) throw new StandInServer.Failure(4, "not the user's device: " + esn);
            codes.add(code);
        }
        List<Group> chosen = new ArrayList<>();
        for (long no : numbers(call.param("groupIds"))) {
            Group g = groups.get((int) no);
            if (g == null || g.role(me(call)) == 0) throw new StandInServer.Failure(2005, "not a joined group: " + no);
            if (g.stations.containsAll(codes)) throw new StandInServer.Failure(8, "already bound to " + no);
            chosen.add(g);
        }
        for (String code : codes) {
            if (groups.values().stream().filter(g -> g.stations.contains(code) || chosen.contains(g)).count() > MAX_GROUPS_PER_STATION) {
                throw new StandInServer.Failure(9, code + " would be in more than " + MAX_GROUPS_PER_STATION + " groups");
            }
        }
        Map<Group, Integer> added = new LinkedHashMap<>();
        for (Group g : chosen) added.merge(pool(g), (int) codes.stream().filter(c -> !g.stations.contains(c)).count(), Integer::sum);
        added.forEach((pool, count) -> {
            if (used(pool) + count > pool.capacity) throw new StandInServer.Failure(0, "no capacity left in " + pool.no);
        });
        chosen.forEach(g -> g.stations.addAll(codes));
        Group fullest = added.keySet().stream().min(java.util.Comparator.comparingInt(p -> p.capacity - used(p))).orElseThrow();
        JsonObject data = new JsonObject();
        data.addProperty("maxStatNum", fullest.capacity);
        data.addProperty("statNum", used(fullest));
        return data;
    }

    /** The owner lets groupNo use the capacity of another of their groups (shareGroupNo). */
    private JsonElement shareGroupCapacity(StandInServer.Call call) {
        Group g = group(call, "groupNo", 2005);
        Group pool = group(call, "shareGroupNo", 2004);
        if (g.role(me(call)) != 1 || pool.role(me(call)) != 1) throw new StandInServer.Failure(2007, "both groups must be the user's");
        if (pool == g || pool.shareGroupNo != null) throw new StandInServer.Failure(2004, "that group cannot be shared");
        if (used(pool) + used(g) > pool.capacity) throw new StandInServer.Failure(2001, "no capacity left");
        g.shareGroupNo = pool.no;
        return new JsonObject();
    }

    // ---- pictures ----

    /** Multipart upload: the picture in the "file" part; answers its file id. */
    private void uploadGroupImg(HttpExchange exchange) throws IOException {
        if (server.sessionUser(exchange) == null) {
            StandInServer.sendJson(exchange, 200, StandInServer.envelope(false, null, 401, "not logged in"));
            return;
        }
        byte[] picture = filePart(exchange);
        if (picture == null || picture.length == 0) {
            StandInServer.sendJson(exchange, 200, StandInServer.envelope(false, null, 400, "no picture"));
            return;
        }
        String fileId = "g" + nextId++;
        files.put(fileId, picture);
        StandInServer.sendJson(exchange, 200, StandInServer.envelope(true, new JsonPrimitive(fileId), 0, null));
    }

    private static byte[] filePart(HttpExchange exchange) throws IOException {
        Matcher type = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!type.find()) return null;
        // ISO-8859-1 maps each byte to one char, so the part's bytes come back unchanged
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(type.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).matches("(?s).*name=\"file\".*")) continue;
            String content = part.substring(headersEnd + 4);
            return content.substring(0, Math.max(0, content.length() - 2)).getBytes(ISO_8859_1);
        }
        return null;
    }

    private void download(HttpExchange exchange) throws IOException {
        Matcher id = Pattern.compile("(?:^|&)fileId=([^&]*)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        byte[] picture = id.find() ? files.get(id.group(1)) : null;
        if (picture == null) {
            StandInServer.sendJson(exchange, 404, StandInServer.envelope(false, null, 404, "no such file"));
        } else {
            StandInServer.send(exchange, 200, "application/octet-stream", picture);
        }
    }

    // ---- helpers ----

    /** Like StandInServer's JSON paths, but a refusal carries its code as its data too (in the form given). */
    private StandInServer.Route failCodeInData(StandInServer.Api api, java.util.function.IntFunction<JsonElement> refusal) {
        return exchange -> {
            try {
                JsonElement data = api.answer(new StandInServer.Call(exchange, StandInServer.readBody(exchange), server.sessionUser(exchange)));
                StandInServer.sendJson(exchange, 200, StandInServer.envelope(true, data, 0, null));
            } catch (StandInServer.Failure failure) {
                StandInServer.sendJson(exchange, 200, StandInServer.envelope(false, refusal.apply(failure.code), failure.code, failure.getMessage()));
            }
        };
    }

    private static JsonObject failCode(int code) {
        JsonObject data = new JsonObject();
        data.addProperty("failCode", String.valueOf(code));
        return data;
    }

    private static List<String> ownStations(StandInServer.Call call) {
        List<String> own = new ArrayList<>();
        for (JsonElement station : StandInServer.array(call.requireUser(), "stations")) {
            own.add(station.getAsJsonObject().get("stationCode").getAsString());
        }
        return own;
    }

    private static long me(StandInServer.Call call) {
        return call.requireUser().get("userId").getAsLong();
    }

    private Group group(StandInServer.Call call, String key, int failCode) {
        Group g = groups.get((int) number(call.param(key)));
        if (g == null) throw new StandInServer.Failure(failCode, "no such group: " + call.param(key));
        return g;
    }

    private static void requireManager(Group g, StandInServer.Call call, int failCode) {
        int role = g.role(me(call));
        if (role != 1 && role != 2) throw new StandInServer.Failure(failCode, "only the group's owner and admins may do this");
    }

    private static long number(String text) {
        return text.trim().matches("[0-9]{1,9}") ? Long.parseLong(text.trim()) : -1;
    }

    private static List<Long> numbers(String commaList) {
        List<Long> list = new ArrayList<>();
        for (String item : commaList.split(",")) list.add(number(item));
        return list;
    }

    private long owner(Group g) {
        return g.roles.entrySet().stream().filter(e -> e.getValue() == 1).findFirst().map(Map.Entry::getKey).orElse(0L);
    }

    /** A person's name: from the group seed's people, else the account's userName or loginName. */
    private String name(long userId) {
        String name = personText(userId, "userName");
        return name.isEmpty() ? personText(userId, "loginName") : name;
    }

    private String personText(long userId, String key) {
        JsonObject person = people.containsKey(userId) ? people.get(userId) : server.accountsById.get(userId);
        return person == null ? "" : StandInServer.text(person, key, "");
    }
}
