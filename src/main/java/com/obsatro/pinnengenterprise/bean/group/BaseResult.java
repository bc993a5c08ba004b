/*
 * Minimal BaseEntity that carries a ServerRet field read through getServerRet.
 */
package com.obsatro.pinnengenterprise.bean.group;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

public class BaseResult extends BaseEntity {

    /**
     * Only read through getServerRet; the overridden setServerRet below does not store into it.
     */
    private ServerRet serverRet;

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        return false;
    }

    @Override
    public void setServerRet(ServerRet serverRet) {

    }

    public ServerRet getServerRet() {
        return serverRet;
    }
}
