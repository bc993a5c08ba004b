/*
 * Parses the station status page: total is read first, then each object in the list array is
 * wrapped in its own JSONReader and turned into a StationStateInfo, keeping array order.
 */
package com.obsatro.pinnengenterprise.bean.station;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站状态列表：data 为 {"total", "list": [电站]}
 */
public class StationStateListInfo extends BaseEntity {

    private int total;
    /**
     * Created with the object and only appended to, so getStationStateInfos never returns null;
     * parsing the same instance twice appends the rows a second time.
     */
    private List<StationStateInfo> stationStateInfos = new ArrayList<>();

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        JSONReader jr = new JSONReader(jsonObject);
        total = jr.getInt("total");
        JSONArray array = jr.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            stationStateInfos.add(new StationStateInfo(new JSONReader(array.getJSONObject(i))));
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

    public List<StationStateInfo> getStationStateInfos() {
        return stationStateInfos;
    }
}
