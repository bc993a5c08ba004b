/*
 * Builds StationInfo objects by hand from the list array: for each element it reads code, name,
 * capacity, address and coordinates through a JSONReader and appends the result, keeping server
 * order. total is stored apart from the list and is not checked against its size.
 */
package com.obsatro.pinnengenterprise.bean.station.kpi;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站列表：data 为 {"total", "list": [{"stationCode","stationName","installCapacity","stationAddr","latitude","longitude"}]}
 */
public class StationList extends BaseEntity {

    private int total;
    /**
     * Starts empty and is only appended to, so a second parseJson on one instance adds the rows
     * again.
     */
    private List<StationInfo> list = new ArrayList<>();

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        JSONReader jr = new JSONReader(jsonObject);
        total = jr.getInt("total");
        JSONArray array = jr.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONReader station = new JSONReader(array.getJSONObject(i));
            StationInfo info = new StationInfo();
            // Key and setter names differ here: stationCode goes to sId, and below stationAddr
            // goes to plantAddr.
            info.setsId(station.getString("stationCode"));
            info.setStationName(station.getString("stationName"));
            info.setInstallCapacity(station.getDouble("installCapacity"));
            info.setPlantAddr(station.getString("stationAddr"));
            info.setLatitude(station.getDouble("latitude"));
            info.setLongitude(station.getDouble("longitude"));
            list.add(info);
        }
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public int getTotal() {
        return total;
    }

    public List<StationInfo> getList() {
        return list;
    }
}
