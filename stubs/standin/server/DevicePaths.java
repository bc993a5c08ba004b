/*
 * DevicePaths: the device detail's paths of the stand-in server (see StandInServer).
 * The seed's "devices" part lists, per station code, the devices registered with that station: each
 * with its detail (devId, devName, devTypeId, devESN, manufacturer, devIP, softWareVersion,
 * devLongitude, devLatitude, devChangeESN, devLocation, devAddr), its real-time "signals"
 * ({signalName, signalUnit, signalValue}) and its "alarms" (the keys of /devAlarm/queryAlarm's rows).
 * A device is reached only through the stations of the logged-in account.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class DevicePaths {
    private final JsonObject devices;
    private int alarmQueries;

    DevicePaths(StandInServer server) {
        devices = server.seed.has("devices") ? server.seed.getAsJsonObject("devices") : new JsonObject();
        server.api("/devManager/queryDevDetail", this::detail);
        server.api("/devManager/queryCurrencySignalData", this::signals);
        server.api("/devAlarm/queryAlarm", this::alarms);
        server.addPaths(this);
    }

    /** The devices registered with a station (empty if none). */
    JsonArray devicesOf(String stationCode) {
        return StandInServer.array(devices, stationCode);
    }

    /** The code of the station a device is registered with, found by its ESN; null if none. */
    String stationOf(String esn) {
        for (String code : devices.keySet()) {
            for (JsonElement device : devicesOf(code)) {
                if (esn.equals(StandInServer.text(device.getAsJsonObject(), "devESN", ""))) return code;
            }
        }
        return null;
    }

    /** Registers a device with a station; it gets the next free devId. */
    void register(String stationCode, JsonObject device) {
        long devId = 0;
        for (String code : devices.keySet()) {
            for (JsonElement registered : devicesOf(code)) {
                devId = Math.max(devId, registered.getAsJsonObject().get("devId").getAsLong());
            }
        }
        device.addProperty("devId", devId + 1);
        if (!devices.has(stationCode)) devices.add(stationCode, new JsonArray());
        devices.getAsJsonArray(stationCode).add(device);
    }

    /** How many alarm queries the server has answered. */
    public int alarmQueries() {
        return alarmQueries;
    }

    private JsonElement detail(StandInServer.Call call) {
        Found found = find(call);
        JsonObject data = found.device.deepCopy();
        data.remove("signals");
        data.remove("alarms");
        data.addProperty("stationCode", StandInServer.text(found.station, "stationCode", ""));
        return data;
    }

    private JsonElement signals(StandInServer.Call call) {
        JsonObject data = new JsonObject();
        data.add("list", StandInServer.array(find(call).device, "signals").deepCopy());
        return data;
    }

    private JsonElement alarms(StandInServer.Call call) {
        alarmQueries++;
        Found found = find(call);
        int page = call.positiveInt("page", 1);
        int pageSize = call.positiveInt("pageSize", 10);
        JsonArray all = StandInServer.array(found.device, "alarms");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            JsonObject alarm = all.get(i).getAsJsonObject().deepCopy();
            for (String key : new String[] {"devId", "devName", "devTypeId"}) alarm.add(key, found.device.get(key));
            for (String key : new String[] {"stationCode", "stationName"}) alarm.add(key, found.station.get(key));
            list.add(alarm);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("pageNo", page);
        data.addProperty("pageSize", pageSize);
        data.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
        data.add("list", list);
        return data;
    }

    private record Found(JsonObject station, JsonObject device) {}

    /** The device named by the request's devId among the account's stations. */
    private Found find(StandInServer.Call call) {
        String devId = call.param("devId");
        for (JsonElement station : StandInServer.array(call.requireUser(), "stations")) {
            String code = StandInServer.text(station.getAsJsonObject(), "stationCode", "");
            for (JsonElement device : devicesOf(code)) {
                if (StandInServer.text(device.getAsJsonObject(), "devId", "").equals(devId)) {
                    return new Found(station.getAsJsonObject(), device.getAsJsonObject());
                }
            }
        }
        throw new StandInServer.Failure(404, "no such device: " + devId);
    }
}
