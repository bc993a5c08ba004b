/*
 * Holds the real-time signal list of a general device, parsed with Gson from the reply data.
 */
package com.obsatro.pinnengenterprise.bean.device;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

import java.util.List;

/**
 * 通用设备实时信号：data 为 {"list": [{"signalName","signalUnit","signalValue"}]}
 */
public class CurrencySignalDataInfoList extends BaseEntity {

    private List<CurrencySignalDataInfo> list;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // Converts the whole data object into a temporary instance of this same class and keeps
        // only its list. If the data has no "list" key, the list becomes null rather than empty.
        list = new Gson().fromJson(jsonObject.toString(), CurrencySignalDataInfoList.class).list;
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // No demo data is provided, so this always returns false.
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public List<CurrencySignalDataInfo> getList() {
        return list;
    }
}
