/*
 * Reads the stations and their devices in one Gson pass: the list array is fetched through
 * JSONReader, turned back into JSON text, and mapped onto StationDev and DevInfo by field name.
 * Nested devList arrays are parsed by the same call, so there is no per-device code here. The
 * parsed list replaces the initial empty list.
 */
package com.obsatro.pinnengenterprise.bean.stationmagagement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号的电站及各电站接入的设备：data 为 {"list": [{"stationCode","stationName","installCapacity",
 * "devList": [{"devId","devName","devTypeId","devESN"}]}]}
 */
public class StationDevList extends BaseEntity {

    private List<StationDev> list = new ArrayList<>();

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // The TypeToken keeps the generic List<StationDev> type for Gson; an empty array gives an
        // empty list.
        list = new Gson().fromJson(new JSONReader(jsonObject).getJSONArray("list").toString(),
                new TypeToken<List<StationDev>>() {
                }.getType());
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public List<StationDev> getList() {
        return list;
    }

    public static class StationDev {
        private String stationCode;
        private String stationName;
        private double installCapacity;
        /**
         * Left as an empty list when a station has no devList key, since Gson builds StationDev
         * through its no-argument constructor and only overwrites keys it finds.
         */
        private List<DevInfo> devList = new ArrayList<>();

        public String getStationName() {
            return stationName;
        }

        public double getInstallCapacity() {
            return installCapacity;
        }

        public List<DevInfo> getDevList() {
            return devList;
        }
    }

    public static class DevInfo {
        private String devId;
        private String devName;
        private String devTypeId;
        private String devESN;

        public String getDevId() {
            return devId;
        }

        public String getDevName() {
            return devName;
        }

        public String getDevTypeId() {
            return devTypeId;
        }

        public String getDevESN() {
            return devESN;
        }
    }
}
