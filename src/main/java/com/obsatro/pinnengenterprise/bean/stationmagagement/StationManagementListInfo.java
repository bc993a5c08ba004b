/*
 * Carries an already parsed StationManegementList set from outside through
 * setStationManegementList. parseJson never reads the JSON and returns false, so the content
 * depends only on that setter.
 */
package com.obsatro.pinnengenterprise.bean.stationmagagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 电站列表（由 presenter 填入）
 */
public class StationManagementListInfo extends BaseEntity {

    private StationManegementList stationManegementList;

    public StationManegementList getStationManegementList() {
        return stationManegementList;
    }

    public void setStationManegementList(StationManegementList stationManegementList) {
        this.stationManegementList = stationManegementList;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        return false;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }
}
