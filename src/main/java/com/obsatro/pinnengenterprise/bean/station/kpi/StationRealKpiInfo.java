/*
 * Treats any non-null data object as a successful parse and keeps nothing from it, so it serves
 * only as a signal that the request returned data.
 */
package com.obsatro.pinnengenterprise.bean.station.kpi;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 电站实时 KPI（群组界面只请求，不读取其中的值）
 */
public class StationRealKpiInfo extends BaseEntity {

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        return jsonObject != null;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }
}
