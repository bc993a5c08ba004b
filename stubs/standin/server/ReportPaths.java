/*
 * ReportPaths: the report's and the poverty list's paths of the stand-in server (see StandInServer).
 * The daily figures come from the seed's "report" part: from "firstDay" up to today each station
 * yields its capacity times a daily number of full-load hours, taken in turn from "dailyHours"; a
 * station named in "meters" also uses a share of it ("useShares", in turn); radiation is yield over
 * capacity and "performanceRatio", profit is yield times "price". The KPI list and chart sum these
 * by hour (a day's yield spread over the daylight hours), day, month or year as statDim asks.
 * The poverty list ("poor" in the seed) holds the people helped by each station.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ReportPaths {
    /** The share of a day's yield in each hour: a sine over 06:00-18:00. */
    private static final double[] SUN = new double[24];

    static {
        double sum = 0;
        for (int h = 7; h < 18; h++) sum += SUN[h] = Math.sin(Math.PI * (h - 6) / 12);
        for (int h = 0; h < 24; h++) SUN[h] /= sum;
    }

    private final StandInServer server;
    private final JsonObject report;
    private final LocalDate firstDay;

    /** One row of a report: its label, its chart label, its days and the share of each day it holds. */
    private record Slot(String label, String x, LocalDate from, LocalDate to, double share) {}

    ReportPaths(StandInServer server) {
        this.server = server;
        report = server.seed.getAsJsonObject("report");
        firstDay = LocalDate.parse(report.get("firstDay").getAsString());
        server.api("/station/kpiList", this::kpiList);
        server.api("/station/kpiChart", this::kpiChart);
        server.api("/station/poorList", this::poorList);
        server.addPaths(this);
    }

    private JsonElement kpiList(StandInServer.Call call) {
        List<JsonObject> stations = stations(call);
        double capacity = 0;
        for (JsonObject station : stations) capacity += station.get("installCapacity").getAsDouble();
        JsonArray list = new JsonArray();
        for (Slot slot : slots(call)) {
            double[] figures = sum(stations, slot, call);
            if (figures == null) continue;
            JsonObject model = new JsonObject();
            model.addProperty("fmtCollectTimeStr", slot.label);
            model.addProperty("installedCapacity", round(capacity));
            model.addProperty("productPower", round(figures[0]));
            model.addProperty("theoryPower", round(figures[1]));
            model.addProperty("radiationIntensity", round(figures[1] / capacity));
            model.addProperty("perpowerRatio", round(figures[0] / capacity));
            model.addProperty("performanceRatio", round(figures[1] == 0 ? 0 : 100 * figures[0] / figures[1]));
            model.addProperty("powerProfit", round(figures[0] * report.get("price").getAsDouble()));
            model.addProperty("reductionTotalCO2", round(figures[0] * 0.000997));
            model.addProperty("reductionTotalCoal", round(figures[0] * 0.0004));
            if (hasMeter(stations)) {
                model.addProperty("usePower", round(figures[2]));
                model.addProperty("powerHouseUse", round(figures[2]));
                model.addProperty("onGridPower", round(figures[0] - figures[2]));
            }
            JsonObject row = new JsonObject();
            row.add("kpiModel", model);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasMeter", hasMeter(stations));
        data.addProperty("total", list.size());
        data.add("list", list);
        return data;
    }

    private JsonElement kpiChart(StandInServer.Call call) {
        List<JsonObject> stations = stations(call);
        JsonArray x = new JsonArray();
        JsonArray yield = new JsonArray();
        JsonArray use = new JsonArray();
        JsonArray profit = new JsonArray();
        for (Slot slot : slots(call)) {
            double[] figures = sum(stations, slot, call);
            x.add(slot.x);
            yield.add(figures == null ? "-" : String.valueOf(round(figures[0])));
            use.add(figures == null || !hasMeter(stations) ? "-" : String.valueOf(round(figures[2])));
            profit.add(figures == null ? "-" : String.valueOf(round(figures[0] * report.get("price").getAsDouble())));
        }
        JsonObject chart = new JsonObject();
        chart.add("xAxis", x);
        JsonArray y = new JsonArray();
        y.add(yield);
        y.add(use);
        chart.add("yAxis", y);
        chart.add("y2Axis", profit);
        JsonObject data = new JsonObject();
        data.addProperty("hasMeter", hasMeter(stations));
        data.add("kpiChartList", chart);
        return data;
    }

    private JsonElement poorList(StandInServer.Call call) {
        Map<String, String> stationNames = new HashMap<>();
        for (JsonElement station : StandInServer.array(call.requireUser(), "stations")) {
            stationNames.put(station.getAsJsonObject().get("stationCode").getAsString(),
                    station.getAsJsonObject().get("stationName").getAsString());
        }
        String[] area = (call.param("area") + ",,").split(",", -1);
        String isComplete = call.param("isComplete");
        int page = call.positiveInt("page", 1);
        int pageSize = call.positiveInt("pageSize", 20);
        long from = (long) (page - 1) * pageSize;
        int total = 0;
        JsonArray list = new JsonArray();
        for (JsonElement element : StandInServer.array(server.seed, "poor")) {
            JsonObject person = element.getAsJsonObject();
            String station = stationNames.get(StandInServer.text(person, "stationCode", ""));
            if (station == null || !station.toLowerCase(Locale.ROOT).contains(lower(call, "stationName"))
                    || !StandInServer.contains(person, "name", lower(call, "name"))
                    || !StandInServer.contains(person, "county", area[0].trim().toLowerCase(Locale.ROOT))
                    || !StandInServer.contains(person, "town", area[1].trim().toLowerCase(Locale.ROOT))
                    || !StandInServer.contains(person, "village", area[2].trim().toLowerCase(Locale.ROOT))
                    || !isComplete.isEmpty() && !isComplete.equals(StandInServer.text(person, "isComplete", ""))) {
                continue;
            }
            if (total >= from && total < from + pageSize) {
                JsonObject row = person.deepCopy();
                row.addProperty("station", station);
                list.add(row);
            }
            total++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("list", list);
        return data;
    }

    // ---- figures ----

    /** The account's stations, or those of them named in sIds (comma-separated codes). */
    private static List<JsonObject> stations(StandInServer.Call call) {
        List<String> codes = Arrays.asList(call.param("sIds").split(","));
        List<JsonObject> stations = new ArrayList<>();
        for (JsonElement element : StandInServer.array(call.requireUser(), "stations")) {
            JsonObject station = element.getAsJsonObject();
            if (call.param("sIds").isEmpty() || codes.contains(station.get("stationCode").getAsString())) stations.add(station);
        }
        return stations;
    }

    private boolean hasMeter(List<JsonObject> stations) {
        for (JsonObject station : stations) if (meter(station)) return true;
        return false;
    }

    private boolean meter(JsonObject station) {
        return StandInServer.array(report, "meters").contains(station.get("stationCode"));
    }

    /** The rows that statDim asks for around statTime, read in the app's time zone (whole hours). */
    private List<Slot> slots(StandInServer.Call call) {
        LocalDate day;
        try {
            day = Instant.ofEpochMilli(Long.parseLong(call.param("statTime")))
                    .atOffset(ZoneOffset.ofHours(Integer.parseInt(call.param("timeZone")))).toLocalDate();
        } catch (RuntimeException e) {
            throw new StandInServer.Failure(400, "statTime and timeZone must be whole numbers");
        }
        List<Slot> slots = new ArrayList<>();
        switch (call.param("statDim")) {
            case "2" -> {
                for (int h = 0; h < 24; h++) slots.add(new Slot(day + String.format(" %02d:00", h), String.format("%02d", h), day, day, SUN[h]));
            }
            case "4" -> {
                for (LocalDate d = day.withDayOfMonth(1); d.getMonth() == day.getMonth(); d = d.plusDays(1)) {
                    slots.add(new Slot(d.toString(), String.format("%02d", d.getDayOfMonth()), d, d, 1));
                }
            }
            case "5" -> {
                for (int m = 1; m <= 12; m++) {
                    YearMonth month = YearMonth.of(day.getYear(), m);
                    slots.add(new Slot(month.toString(), String.format("%02d", m), month.atDay(1), month.atEndOfMonth(), 1));
                }
            }
            case "6" -> {
                for (int y = firstDay.getYear(); y <= day.getYear(); y++) {
                    slots.add(new Slot(String.valueOf(y), String.valueOf(y), LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31), 1));
                }
            }
            default -> throw new StandInServer.Failure(400, "statDim must be 2, 4, 5 or 6");
        }
        return slots;
    }

    /** Yield, theoretical yield and use of the stations over a slot's days; null if no day has figures. */
    private double[] sum(List<JsonObject> stations, Slot slot, StandInServer.Call call) {
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(Integer.parseInt(call.param("timeZone"))));
        LocalDate from = slot.from.isBefore(firstDay) ? firstDay : slot.from;
        LocalDate to = slot.to.isAfter(today) ? today : slot.to;
        if (from.isAfter(to)) return null;
        JsonArray hours = report.getAsJsonArray("dailyHours");
        JsonArray shares = report.getAsJsonArray("useShares");
        double pr = report.get("performanceRatio").getAsDouble();
        double[] figures = new double[3];
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            for (int k = 0; k < stations.size(); k++) {
                long n = d.toEpochDay() + k;
                double yield = stations.get(k).get("installCapacity").getAsDouble()
                        * hours.get((int) (n % hours.size())).getAsDouble() * slot.share;
                figures[0] += yield;
                figures[1] += yield / pr;
                if (meter(stations.get(k))) figures[2] += yield * shares.get((int) (n % shares.size())).getAsDouble();
            }
        }
        return figures;
    }

    private static String lower(StandInServer.Call call, String name) {
        return call.param(name).trim().toLowerCase(Locale.ROOT);
    }

    private static double round(double value) {
        return Math.round(value * 1000) / 1000.0;
    }
}
