/*
 * Device detail reply. Gson reads the data into a DevDetailInfo, and the request outcome is kept
 * through setServerRet.
 */
package com.obsatro.pinnengenterprise.bean.device;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 设备详情的返回
 */
public class DevDetailBean extends BaseEntity {

    private ServerRet serverRet;
    private DevDetailInfo devDetailInfo;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // The JSON is turned back into text for Gson, so only keys that match DevDetailInfo field
        // names are kept.
        devDetailInfo = new Gson().fromJson(jsonObject.toString(), DevDetailInfo.class);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
        // Stored for getServerRet, which returns null until this has been called.
        serverRet = ret;
    }

    public ServerRet getServerRet() {
        return serverRet;
    }

    public DevDetailInfo getDevDetailInfo() {
        return devDetailInfo;
    }
}
