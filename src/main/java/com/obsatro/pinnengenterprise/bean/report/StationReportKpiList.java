/*
 * Parses the report list: hasMeter is read directly, and the list array is passed to Gson as JSON
 * text to build the row wrappers. The total count in the payload is not read. Parsing reports
 * success once Gson returns.
 */
package com.obsatro.pinnengenterprise.bean.report;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

import java.util.List;

/**
 * 报表列表：data 为 {"hasMeter", "total", "list": [{"kpiModel": {...}}]}
 */
public class StationReportKpiList extends BaseEntity {

    private boolean hasMeter;
    private List<StationReportKipInfos> stationReportKpiInfoList;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        hasMeter = jsonObject.optBoolean("hasMeter");
        // The anonymous TypeToken keeps the List element type, which a plain class literal would
        // lose to erasure; a missing list key gives an empty string and so a null list.
        stationReportKpiInfoList = new Gson().fromJson(jsonObject.optString("list"),
                new TypeToken<List<StationReportKipInfos>>() {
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

    public boolean isHasMeter() {
        return hasMeter;
    }

    public List<StationReportKipInfos> getStationReportKpiInfoList() {
        return stationReportKpiInfoList;
    }
}
