/*
 * Station status snapshot built from a JSONReader, with every field final except isPkChecked,
 * which can be changed after parsing. The constructor is package-private, so objects come from
 * parsing code in this package such as StationStateListInfo. Numbers are read with the reader's
 * typed getters, so what a missing key turns into depends on JSONReader.
 */
package com.obsatro.pinnengenterprise.bean.station;

import com.obsatro.pinnengenterprise.utils.JSONReader;

import java.io.Serializable;

/**
 * 一个电站的状态；stationStatus："1" 断连，"2" 故障，"3" 正常
 */
public class StationStateInfo implements Serializable {

    private final String stationCode;
    private final String stationName;
    private final String stationPic;
    private final String stationStatus;
    private final double capacity;
    private final double curGeneration;
    private final double perMWPower;
    private final double realTimePower;
    private final double equHours;
    private final int devAlarm;
    private final int intelligentAlarm;
    /**
     * The only mutable field and not read from JSON; it starts false for each new object.
     */
    private boolean isPkChecked;

    /**
     * Reads every field once; capacity comes from the installCapacity key, not from a key named
     * capacity.
     */
    StationStateInfo(JSONReader jr) {
        stationCode = jr.getString("stationCode");
        stationName = jr.getString("stationName");
        String pic = jr.getString("stationPic");
        // A picture value equal to JSONReader.NA is stored as an empty string, so getStationPic
        // returns either a real value or an empty string, never that marker.
        stationPic = JSONReader.NA.equals(pic) ? "" : pic;
        stationStatus = jr.getString("stationStatus");
        capacity = jr.getDouble("installCapacity");
        curGeneration = jr.getDouble("curGeneration");
        perMWPower = jr.getDouble("perMWPower");
        realTimePower = jr.getDouble("realTimePower");
        equHours = jr.getDouble("equHours");
        devAlarm = jr.getInt("devAlarm");
        intelligentAlarm = jr.getInt("intelligentAlarm");
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationPic() {
        return stationPic;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    public double getCapacity() {
        return capacity;
    }

    public double getCurGeneration() {
        return curGeneration;
    }

    public double getPerMWPower() {
        return perMWPower;
    }

    public double getRealTimePower() {
        return realTimePower;
    }

    public double getEquHours() {
        return equHours;
    }

    public int getDevAlarm() {
        return devAlarm;
    }

    public int getIntelligentAlarm() {
        return intelligentAlarm;
    }

    public boolean isPkChecked() {
        return isPkChecked;
    }

    public void setIsPkChecked(boolean isPkChecked) {
        this.isPkChecked = isPkChecked;
    }
}
