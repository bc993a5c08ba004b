/*
 * Carries a BindStationToGroud result to the UI. parseJson and fillSimulationData read nothing and
 * return false, so the inner result reaches this object only through setBindStationToGroud.
 */
package com.obsatro.pinnengenterprise.bean.common;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 交给界面的电站绑定结果（由 presenter 填入）
 */
public class BindStationToGroudBase extends BaseEntity {

    /**
     * Stays null until setBindStationToGroud is called, so getBindStationToGroud can return null.
     */
    private BindStationToGroud bindStationToGroud;

    public BindStationToGroud getBindStationToGroud() {
        return bindStationToGroud;
    }

    public void setBindStationToGroud(BindStationToGroud bindStationToGroud) {
        this.bindStationToGroud = bindStationToGroud;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        return false;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }
}
