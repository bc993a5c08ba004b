/*
 * Generic reply read whole by Gson, with success from the base, an int fail code and data of type
 * T. Subclasses that fix T, such as those using String, give Gson a concrete type for data.
 */
package com.obsatro.pinnengenterprise.bean.common;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 服务器返回 {"success","failCode","data"}，由 Gson 整体读出（data 的类型为 T）
 */
public class RetMsg<T> extends BaseEntity {

    /**
     * No setters: Gson fills both fields by reflection from the matching JSON keys.
     */
    private int failCode;
    private T data;

    public int getFailCode() {
        return failCode;
    }

    public T getData() {
        return data;
    }

    /**
     * 由 Gson 读出，不经 parseJson
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) {
        // Returns false without reading, so callers must deserialize with Gson instead.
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
