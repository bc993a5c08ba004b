/*
 * Holds the avatar address returned after an upload. The presenter stores it through setData,
 * because parseJson reads nothing and returns false.
 */
package com.obsatro.pinnengenterprise.bean.personmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 上传头像后服务器给出的头像地址（由 presenter 填入）
 */
public class HeaherImagePathBean extends BaseEntity {

    /**
     * Set only through setData; nothing in this class reads it.
     */
    private String data;

    public void setData(String data) {
        this.data = data;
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
