/*
 * Device alarm query reply. Gson reads the data into a DevAlarmInfo, and the request outcome is
 * kept through setServerRet.
 */
package com.obsatro.pinnengenterprise.bean.device;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 设备告警查询的返回
 */
public class DevAlarmBean extends BaseEntity {

    private ServerRet serverRet;
    private DevAlarmInfo devAlarmInfo;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // The JSONObject is written back to text so that Gson can map it onto DevAlarmInfo; keys
        // with no matching field are ignored.
        devAlarmInfo = new Gson().fromJson(jsonObject.toString(), DevAlarmInfo.class);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
        // Unlike most entities here, the outcome is kept, so getServerRet returns null until this
        // is called.
        serverRet = ret;
    }

    public ServerRet getServerRet() {
        return serverRet;
    }

    public DevAlarmInfo getDevAlarmInfo() {
        return devAlarmInfo;
    }
}
