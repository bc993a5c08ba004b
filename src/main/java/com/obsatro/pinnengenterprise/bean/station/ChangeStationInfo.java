/*
 * One station as read by Gson from the management list; fields map to JSON keys by name, capacity
 * is a double, and keys that are left out keep their defaults of null or zero.
 */
package com.obsatro.pinnengenterprise.bean.station;

/**
 * 电站列表中的一座电站（由 Gson 读出）；devoteDate 为投运日期的毫秒数
 */
public class ChangeStationInfo {
    private String stationCode;
    private String stationName;
    private double capacity;
    private String stationAddr;
    private long devoteDate;

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public double getCapacity() {
        return capacity;
    }

    public String getStationAddr() {
        return stationAddr;
    }

    public long getDevoteDate() {
        return devoteDate;
    }
}
