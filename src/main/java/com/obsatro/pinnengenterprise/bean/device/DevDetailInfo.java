/*
 * Device details read by Gson, with every field a String and only getters exposed. Longitude and
 * latitude therefore have to be parsed before they can be used as numbers, and the type id is
 * compared as text; a key missing from the reply leaves its field null.
 */
package com.obsatro.pinnengenterprise.bean.device;

import java.io.Serializable;

/**
 * 设备详情；经纬度为字符串，设备类型编号为字符串（"16" 为通用设备）
 */
public class DevDetailInfo implements Serializable {

    private String devName;
    private String manufacturer;
    private String devIP;
    private String softWareVersion;
    /**
     * Both coordinates are text and can be null when the reply lacks them.
     */
    private String devLongitude;
    private String devLatitude;
    /**
     * A type code kept as text, so a check against "16" must compare strings.
     */
    private String devTypeId;
    private String devESN;
    private String devChangeESN;
    private String devLocation;
    private String devAddr;
    /**
     * The station code lets this detail be linked back to the station it belongs to.
     */
    private String stationCode;

    public String getDevName() {
        return devName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDevIP() {
        return devIP;
    }

    public String getSoftWareVersion() {
        return softWareVersion;
    }

    public String getDevLongitude() {
        return devLongitude;
    }

    public String getDevLatitude() {
        return devLatitude;
    }

    public String getDevTypeId() {
        return devTypeId;
    }

    public String getDevESN() {
        return devESN;
    }

    public String getDevChangeESN() {
        return devChangeESN;
    }

    public String getDevLocation() {
        return devLocation;
    }

    public String getDevAddr() {
        return devAddr;
    }

    public String getStationCode() {
        return stationCode;
    }
}
