/*
 * Mutable, serializable station record filled through setters, here by StationList. sId and
 * plantAddr have setters but no getters in this class. stationPicDemo is not set by parsing, so it
 * stays 0 unless setStationPicDemo is called.
 */
package com.obsatro.pinnengenterprise.bean.station.kpi;

import java.io.Serializable;

/**
 * 电站信息
 */
public class StationInfo implements Serializable {

    /**
     * Holds the station code: StationList passes the stationCode value to setsId.
     */
    private String sId;
    private String stationName;
    private double installCapacity;
    /**
     * Latitude and longitude are doubles read from keys of the same names by StationList.
     */
    private double latitude;
    private double longitude;
    private int stationPicDemo;
    private String plantAddr;

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public double getInstallCapacity() {
        return installCapacity;
    }

    public void setInstallCapacity(double installCapacity) {
        this.installCapacity = installCapacity;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getStationPicDemo() {
        return stationPicDemo;
    }

    public void setStationPicDemo(int stationPicDemo) {
        this.stationPicDemo = stationPicDemo;
    }

    public void setPlantAddr(String plantAddr) {
        this.plantAddr = plantAddr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
