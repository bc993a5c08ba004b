/* RegisterPaths: the registration's paths of the stand-in server (see StandInServer): an owner's account with its
 * station and devices, each SN checked against the seeded device inventory ("register" in server-data.json), and
 * the forgotten password (the account, the SMS code sent to its phone, the new password). The SMS codes are the
 * ones that PersonalPaths sends (/owersRegister/getCheckCode). Refusals carry their code as the reply's data. */
package standin.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RegisterPaths {
    /** The device type a registered inverter gets in the station's device list (see DevicePaths). */
    private static final int DEV_TYPE_INVERTER = 1;
    private final StandInServer server;
    /** The device inventory by SN; a device bound to a station carries its stationCode. */
    private final Map<String, JsonObject> devices = new HashMap<>();

    RegisterPaths(StandInServer server) {
        this.server = server;
        for (JsonElement device : StandInServer.array(server.seed.getAsJsonObject("register"), "devices")) {
            devices.put(device.getAsJsonObject().get("esn").getAsString(), device.getAsJsonObject());
        }
        server.route("/owersRegister/toRegister", codeInData(server, this::register));
        server.route("/user/validAccount", codeInData(server, this::validAccount));
        server.route("/user/validVerCode", codeInData(server, this::validCode));
        server.route("/owersRegister/changePasswd", codeInData(server, this::changePassword));
        server.addPaths(this);
    }

    /** The account with this login name, or null. */
    public JsonObject account(String loginName) {
        return server.accountsByLogin.get(loginName);
    }

    /**
     * A new account with its station and devices. Refusals: "0" account taken, "1" wrong code, "2" code expired,
     * "3" station name taken, "4" SN unknown, "5" phone has an account, "6" SN bound, "7" SN of another brand,
     * "8" SN of a data logger.
     */
    private JsonElement register(StandInServer.Call call) {
        String phone = call.param("phoneNumber").trim();
        checkCode(phone, call.param("msgCode"));
        String loginName = call.param("loginName").trim();
        if (loginName.isEmpty() || server.accountsByLogin.containsKey(loginName)) {
            throw new StandInServer.Failure(0, "The account is taken");
        }
        String stationName = call.param("stationName").trim();
        for (JsonObject account : server.accountsByLogin.values()) {
            if (phone.equals(StandInServer.text(account, "tel", null))) {
                throw new StandInServer.Failure(5, "The phone number has an account");
            }
            for (JsonElement station : StandInServer.array(account, "stations")) {
                if (stationName.equals(StandInServer.text(station.getAsJsonObject(), "stationName", null))) {
                    throw new StandInServer.Failure(3, "The station name is taken");
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (String esn : call.param("esn").split(",")) {
            JsonObject device = devices.get(esn.trim());
            if (device == null) throw new StandInServer.Failure(4, "Unknown SN " + esn);
            if (device.has("stationCode")) throw new StandInServer.Failure(6, "SN " + esn + " is bound to a station");
            if (device.has("brand")) throw new StandInServer.Failure(7, "SN " + esn + " is of another brand");
            if ("logger".equals(StandInServer.text(device, "kind", ""))) {
                throw new StandInServer.Failure(8, "SN " + esn + " is a data logger");
            }
            found.add(device);
        }
        String password = password(call);
        long userId = Collections.max(server.accountsById.keySet()) + 1;
        JsonObject station = new JsonObject();
        station.addProperty("stationCode", "ST-" + userId + "-1");
        station.addProperty("stationName", stationName);
        station.addProperty("installCapacity", number(call.param("totalCapacity")));
        station.addProperty("stationAddr", call.param("stationAddr").trim());
        if (call.body().has("latitude")) station.addProperty("latitude", number(call.param("latitude")));
        if (call.body().has("longitude")) station.addProperty("longitude", number(call.param("longitude")));
        JsonArray esns = new JsonArray();
        for (JsonObject device : found) {
            device.addProperty("stationCode", station.get("stationCode").getAsString());
            esns.add(device.get("esn"));
            JsonObject registered = new JsonObject();
            registered.add("devName", device.get("esn"));
            registered.addProperty("devTypeId", DEV_TYPE_INVERTER);
            registered.add("devESN", device.get("esn"));
            server.paths(DevicePaths.class).register(station.get("stationCode").getAsString(), registered);
        }
        station.add("devices", esns);
        JsonArray stations = new JsonArray();
        stations.add(station);

        JsonObject account = new JsonObject();
        account.addProperty("userId", userId);
        account.addProperty("loginName", loginName);
        account.addProperty("userName", loginName);
        account.addProperty("tel", phone);
        account.addProperty("password", PersonalPaths.md5(password));
        account.addProperty("userMode", "release");
        account.addProperty("currency", "3");
        account.addProperty("reviewStatus", "0");
        account.add("rights", new JsonArray());
        account.add("stations", stations);
        server.accountsByLogin.put(loginName, account);
        server.accountsById.put(userId, account);
        server.paths(PersonalPaths.class).useCode(phone);
        return null;
    }

    /** The phone of the account, partly hidden; "0" when there is no such account. */
    private JsonElement validAccount(StandInServer.Call call) {
        String tel = StandInServer.text(account(call), "tel", "");
        return new JsonPrimitive(tel.length() > 7 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel);
    }

    /** Whether the code is the one sent to the account's phone. */
    private JsonElement validCode(StandInServer.Call call) {
        checkCode(StandInServer.text(account(call), "tel", ""), call.param("msgCode"));
        return null;
    }

    /** A forgotten password: the code sent to the account's phone sets the new password (Base64). */
    private JsonElement changePassword(StandInServer.Call call) {
        JsonObject account = account(call);
        String tel = StandInServer.text(account, "tel", "");
        checkCode(tel, call.param("msgCode"));
        account.addProperty("password", PersonalPaths.md5(password(call)));
        server.paths(PersonalPaths.class).useCode(tel);
        return null;
    }

    private JsonObject account(StandInServer.Call call) {
        JsonObject account = server.accountsByLogin.get(call.param("loginName").trim());
        if (account == null) throw new StandInServer.Failure(0, "No such account");
        return account;
    }

    private void checkCode(String phone, String code) {
        int fault = server.paths(PersonalPaths.class).codeFault(phone, code.trim());
        if (fault != 0) throw new StandInServer.Failure(fault, fault == 2 ? "The code has expired" : "Wrong code");
    }

    /** The plain password of the request's Base64 "passwd". */
    private static String password(StandInServer.Call call) {
        try {
            String password = new String(Base64.getDecoder().decode(call.param("passwd")), UTF_8);
            if (password.isEmpty()) throw new StandInServer.Failure(9, "The password is empty");
            return password;
        } catch (IllegalArgumentException e) {
            throw new StandInServer.Failure(9, "The password is not Base64");
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new StandInServer.Failure(9, "Not a number: " + text);
        }
    }

    /** Like StandInServer's JSON paths, but a refusal carries its code as the reply's data, as the screens read it. */
    static StandInServer.Route codeInData(StandInServer server, StandInServer.Api api) {
        return exchange -> {
            try {
                JsonElement data = api.answer(new StandInServer.Call(exchange, StandInServer.readBody(exchange),
                        server.sessionUser(exchange)));
                StandInServer.sendJson(exchange, 200, StandInServer.envelope(true, data, 0, null));
            } catch (StandInServer.Failure failure) {
                StandInServer.sendJson(exchange, 200, StandInServer.envelope(false,
                        new JsonPrimitive(String.valueOf(failure.code)), failure.code, failure.getMessage()));
            }
        };
    }
}
