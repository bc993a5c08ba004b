/* StationPaths: the station paths of the stand-in server (see StandInServer): creating a station for the
 * logged-in account (added to the account's "stations", so the home list and station management show it; the seed's
 * "stationArea" holds the capacity limit) and the account's stations with the devices registered with each (the
 * seed's "devices", see DevicePaths). */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class StationPaths {
    /** The failCodes that the create-station wizard reads. */
    static final int NAME_REPEATED = 601, CAPACITY_OVER_LIMIT = -5;

    private final StandInServer server;
    private final JsonObject limits;

    StationPaths(StandInServer server) {
        this.server = server;
        this.limits = server.seed.getAsJsonObject("stationArea");
        server.api("/owersRegister/addStation", this::addStation);
        server.api("/station/listStationDev", this::stationDevices);
        server.addPaths(this);
    }

    /** Creates the station; answers its new code. Capacity in kW; the account's total stays within capacityLimitKw. */
    private JsonElement addStation(StandInServer.Call call) {
        JsonObject user = call.requireUser();
        String name = call.param("stationName").trim();
        String addr = call.param("stationAddr").trim();
        double capacity = positive(call, "installCapacity");
        positive(call, "price");
        if (name.isEmpty() || addr.isEmpty()) throw new StandInServer.Failure(400, "stationName and stationAddr are required");
        double total = capacity;
        for (JsonObject account : server.accountsById.values()) {
            for (JsonElement station : StandInServer.array(account, "stations")) {
                JsonObject other = station.getAsJsonObject();
                if (name.equals(StandInServer.text(other, "stationName", null))) {
                    throw new StandInServer.Failure(NAME_REPEATED, "The station name exists");
                }
                if (account == user) total += other.get("installCapacity").getAsDouble();
            }
        }
        if (total > limits.get("capacityLimitKw").getAsDouble()) {
            throw new StandInServer.Failure(CAPACITY_OVER_LIMIT, "The account's capacity limit is reached");
        }
        if (!user.has("stations")) user.add("stations", new JsonArray());
        JsonArray stations = user.getAsJsonArray("stations");
        String code;
        int n = stations.size();
        do {
            code = "ST-" + user.get("userId").getAsLong() + "-" + ++n;
        } while (codeTaken(code));
        JsonObject station = new JsonObject();
        station.addProperty("stationCode", code);
        station.addProperty("stationName", name);
        station.addProperty("installCapacity", capacity);
        station.addProperty("stationAddr", addr);
        station.addProperty("latitude", 0);
        station.addProperty("longitude", 0);
        StandInServer.copyTexts(call.body(), station, "price", "linkman", "linkmanPho");
        stations.add(station);
        return station.get("stationCode");
    }

    /** The account's stations, each with its devices. */
    private JsonElement stationDevices(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement element : StandInServer.array(call.requireUser(), "stations")) {
            JsonObject station = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[] {"stationCode", "stationName", "installCapacity"}) row.add(key, station.get(key));
            JsonArray devices = new JsonArray();
            for (JsonElement registered : server.paths(DevicePaths.class).devicesOf(station.get("stationCode").getAsString())) {
                JsonObject device = new JsonObject();
                for (String key : new String[] {"devId", "devName", "devTypeId", "devESN"}) device.add(key, registered.getAsJsonObject().get(key));
                devices.add(device);
            }
            row.add("devList", devices);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static double positive(StandInServer.Call call, String key) {
        try {
            double value = Double.parseDouble(call.param(key).trim());
            if (value > 0) return value;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StandInServer.Failure(400, key + " must be a positive number");
    }

    private boolean codeTaken(String code) {
        for (JsonObject account : server.accountsById.values()) {
            for (JsonElement station : StandInServer.array(account, "stations")) {
                if (code.equals(StandInServer.text(station.getAsJsonObject(), "stationCode", null))) return true;
            }
        }
        return false;
    }
}
