/*
 * Builds a fresh list on every parse and fills it by handing each element of the list array to a
 * new DeviceUpdateInfo, keeping server order.
 */
package com.obsatro.pinnengenterprise.bean.update;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备升级列表：data 的 list
 */
public class DeviceUpdateList extends BaseEntity {

    private List<DeviceUpdateInfo> list;

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("list");
        // The null check makes a missing or non-array list key give an empty list instead of an
        // exception; parseJson then still returns true.
        for (int i = 0; array != null && i < array.length(); i++) {
            DeviceUpdateInfo info = new DeviceUpdateInfo();
            info.parseJson(array.optJSONObject(i));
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

    public List<DeviceUpdateInfo> getList() {
        return list;
    }
}
