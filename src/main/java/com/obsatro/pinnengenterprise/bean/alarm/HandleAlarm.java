/*
 * Treats any reply as parsed without reading it, reports no simulation data by returning false,
 * and discards the ServerRet it is given.
 */
package com.obsatro.pinnengenterprise.bean.alarm;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

public class HandleAlarm extends BaseEntity {

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet retCode) {

    }
}
