/*
 * Collects station-creation fields through setters and turns them into request parameters with
 * toMap. stationCode is kept apart: toMap leaves it out, and it has its own getter and setter.
 */
package com.obsatro.pinnengenterprise.bean.stationmagagement;

import java.util.HashMap;
import java.util.Map;

/**
 * 建站向导各页填入的参数（提交给服务器），建站成功后带回服务器给出的电站编码
 */
public class CreateStationArgs {

    private String stationName;
    private String installCapacity;
    private String stationAddr;
    private String price;
    private String linkman;
    private String linkmanPho;
    private String stationCode;

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setInstallCapacity(String installCapacity) {
        this.installCapacity = installCapacity;
    }

    public void setStationAddr(String stationAddr) {
        this.stationAddr = stationAddr;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setLinkmanPho(String linkmanPho) {
        this.linkmanPho = linkmanPho;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    /**
     * 请求参数
     */
    public Map<String, String> toMap() {
        // A fresh HashMap on each call, holding exactly six keys; a field whose setter was never
        // called appears as a null entry, since HashMap accepts null values. Capacity and price
        // are text too, so "100" goes in as the string "100".
        Map<String, String> params = new HashMap<>();
        params.put("stationName", stationName);
        params.put("installCapacity", installCapacity);
        params.put("stationAddr", stationAddr);
        params.put("price", price);
        params.put("linkman", linkman);
        params.put("linkmanPho", linkmanPho);
        return params;
    }
}
