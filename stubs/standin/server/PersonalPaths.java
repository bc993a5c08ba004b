/* PersonalPaths: the personal centre's paths of the stand-in server (see StandInServer): the system version,
 * log out, each account's profile (user name, login name, phone, e-mail, password, avatar), the SMS code (to a
 * phone, or to an account's phone; one a minute, valid ten minutes; RegisterPaths checks it too) and the count of
 * device upgrades to do. */
package standin.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

public final class PersonalPaths {
    private static final long RESEND_MILLIS = 60_000;
    private static final long CODE_LIFETIME_MILLIS = 600_000;

    private record SentCode(String code, long sentAt) {}

    private final StandInServer server;
    private final Map<String, SentCode> smsCodes = new HashMap<>();
    private final Map<Long, byte[]> avatars = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    PersonalPaths(StandInServer server) {
        this.server = server;
        server.api("/enterpriseInfo/getSystemVersion", this::systemVersion);
        server.api("/user/loginOut", this::logout);
        server.api("/user/getUserInfo", this::userInfo);
        server.api("/user/userUpdateInfo", this::updateInfo);
        server.route("/owersRegister/getCheckCode", RegisterPaths.codeInData(server, this::checkCode));
        server.api("/owersRegister/updateUserPhone", this::updatePhone);
        server.api("/upgrade/getTodoUpgradeCount", this::todoUpgradeCount);
        server.route("/user/uploadImg", this::uploadImage);
        server.route("/user/getImage", this::image);
        server.addPaths(this);
    }

    /** The SMS code last "sent" to the phone, or null. */
    public String smsCode(String phone) {
        SentCode sent = smsCodes.get(phone);
        return sent == null ? null : sent.code();
    }

    /** 0 when the code is the one last sent to the phone and still valid, 1 when it is not, 2 when it has expired. */
    int codeFault(String phone, String code) {
        SentCode sent = smsCodes.get(phone);
        if (sent == null || !sent.code().equals(code)) return 1;
        return System.currentTimeMillis() - sent.sentAt() > CODE_LIFETIME_MILLIS ? 2 : 0;
    }

    void useCode(String phone) {
        smsCodes.remove(phone);
    }

    /** Whether the account (by login name) has a session. */
    public boolean hasSession(String loginName) {
        JsonObject user = server.accountsByLogin.get(loginName);
        return user != null && server.sessions.containsValue(user.get("userId").getAsLong());
    }

    private JsonElement systemVersion(StandInServer.Call call) {
        JsonObject data = new JsonObject();
        StandInServer.copyTexts(server.seed.getAsJsonObject("enterprise"), data, "mainVersion");
        return data;
    }

    /** Ends the session of the request's tokenId cookie. */
    private JsonElement logout(StandInServer.Call call) {
        for (String header : call.exchange().getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("tokenId")) server.sessions.remove(pair[1]);
            }
        }
        return null;
    }

    private JsonElement userInfo(StandInServer.Call call) {
        JsonObject user = call.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("userid", user.get("userId").getAsLong());
        StandInServer.copyTexts(user, data, "loginName", "userName", "tel", "mail");
        return data;
    }

    /** A password change (oldPwd, newPwd) or a change of the given profile keys. */
    private JsonElement updateInfo(StandInServer.Call call) {
        JsonObject user = call.requireUser();
        if (call.body().has("newPwd")) {
            if (!user.get("password").getAsString().equals(call.param("oldPwd"))) throw new StandInServer.Failure(2, "Wrong old password");
            String password = call.param("newPwd");
            for (int i = 0; i < 3; i++) password = new String(Base64.getMimeDecoder().decode(password), UTF_8);
            if (password.isEmpty()) throw new StandInServer.Failure(3, "The new password is empty");
            user.addProperty("password", md5(password));
            return null;
        }
        String userName = call.body().has("userName") ? call.param("userName").trim() : null;
        String loginName = call.body().has("loginName") ? call.param("loginName").trim() : null;
        for (JsonObject other : server.accountsByLogin.values()) {
            if (other == user) continue;
            if (userName != null && userName.equals(StandInServer.text(other, "userName", null))
                    || loginName != null && loginName.equals(StandInServer.text(other, "loginName", null))) {
                throw new StandInServer.Failure(0, "The name is taken");
            }
        }
        if (userName != null && userName.isEmpty() || loginName != null && loginName.isEmpty()) {
            throw new StandInServer.Failure(1, "A name must not be empty");
        }
        if (loginName != null) {
            server.accountsByLogin.remove(user.get("loginName").getAsString());
            server.accountsByLogin.put(loginName, user);
            user.addProperty("loginName", loginName);
        }
        if (userName != null) user.addProperty("userName", userName);
        if (call.body().has("tel")) user.addProperty("tel", call.param("tel"));
        if (call.body().has("mail")) user.addProperty("mail", call.param("mail"));
        return null;
    }

    /** Refusals (as data): "0" no such account, "1" not a mobile number, "2" a code was sent within the minute. */
    private JsonElement checkCode(StandInServer.Call call) {
        String phone = call.param("phone");
        if (call.body().has("loginName")) {
            JsonObject account = server.accountsByLogin.get(call.param("loginName").trim());
            if (account == null) throw new StandInServer.Failure(0, "No such account");
            phone = StandInServer.text(account, "tel", "");
        }
        if (!phone.matches("1[3-9][0-9]{9}")) throw new StandInServer.Failure(1, "Not a mobile number");
        SentCode last = smsCodes.get(phone);
        long now = System.currentTimeMillis();
        if (last != null && now - last.sentAt() < RESEND_MILLIS) throw new StandInServer.Failure(2, "A code was sent less than a minute ago");
        smsCodes.put(phone, new SentCode(String.format("%06d", random.nextInt(1000000)), now));
        return null;
    }

    private JsonElement updatePhone(StandInServer.Call call) {
        JsonObject user = call.requireUser();
        String phone = call.param("phoneNum");
        if (codeFault(phone, call.param("checkCode")) != 0) throw new StandInServer.Failure(1, "Wrong check code");
        useCode(phone);
        user.addProperty("tel", phone);
        return null;
    }

    /** The count of the account's device upgrades whose status is "todo". */
    private JsonElement todoUpgradeCount(StandInServer.Call call) {
        long count = 0;
        for (JsonElement upgrade : StandInServer.array(call.requireUser(), "upgrades")) {
            if ("todo".equals(StandInServer.text(upgrade.getAsJsonObject(), "status", ""))) count++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("todoUpgradeCount", count);
        return data;
    }

    /** Keeps the multipart request's file as the session account's avatar. */
    private void uploadImage(HttpExchange exchange) throws IOException {
        JsonObject user = server.sessionUser(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] file = user == null || type == null || !type.contains("boundary=") ? null
                : filePart(exchange.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9));
        if (file == null) {
            StandInServer.sendJson(exchange, 200, StandInServer.envelope(false, null, user == null ? 401 : 400,
                    user == null ? "not logged in" : "no file in the request"));
            return;
        }
        long userId = user.get("userId").getAsLong();
        avatars.put(userId, file);
        JsonElement path = StandInServer.GSON.toJsonTree("/user/getImage?userId=" + userId);
        StandInServer.sendJson(exchange, 200, StandInServer.envelope(true, path, 0, null));
    }

    /** The content of the multipart part that carries a filename, or null. */
    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("filename=")) continue;
            String content = part.substring(headerEnd + 4);
            return content.substring(0, content.length() - 2).getBytes(ISO_8859_1);
        }
        return null;
    }

    private void image(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        byte[] avatar = null;
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.matches("userId=[0-9]{1,18}")) avatar = avatars.get(Long.parseLong(param.substring(7)));
        }
        if (avatar == null) {
            StandInServer.send(exchange, 404, "text/plain", "no picture".getBytes(UTF_8));
        } else {
            StandInServer.send(exchange, 200, "image/*", avatar);
        }
    }

    static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
