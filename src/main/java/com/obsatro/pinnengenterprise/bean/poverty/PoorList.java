/*
 * Poverty-aid person list parsed from the list array in the reply data with Gson; the total in the
 * same data is not read.
 */
package com.obsatro.pinnengenterprise.bean.poverty;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

import java.util.List;

/**
 * 扶贫对象列表：data 为 {"total", "list": [{...}]}
 */
public class PoorList extends BaseEntity {

    /**
     * Null until parseJson runs, and still null if the reply has no list.
     */
    private List<PoorInfo> poorInfoList;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // optString returns the array as JSON text, or "" when the key is missing, in which case
        // Gson returns null. The TypeToken keeps the List<PoorInfo> element type, which erasure
        // would otherwise lose.
        poorInfoList = new Gson().fromJson(jsonObject.optString("list"), new TypeToken<List<PoorInfo>>() {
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

    public List<PoorInfo> getPoorInfoList() {
        return poorInfoList;
    }
}
