/*
 * Base type for parsed server responses. Each subclass fills its own fields in parseJson, may fill
 * demo data in fillSimulationData and may keep a ServerRet. The success flag lives here and is
 * shared by all subclasses.
 */
package com.obsatro.pinnengenterprise.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 服务器返回实体的基类：success 为返回中的 "success"，parseJson 解析其 "data"
 */
public abstract class BaseEntity implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * In the subclasses shown, the return value is true when the fields were read and false when
     * the subclass reads nothing here.
     */
    public abstract boolean parseJson(JSONObject jsonObject) throws Exception;

    /**
     * 演示模式下填充模拟数据
     */
    public abstract boolean fillSimulationData(Object data);

    public abstract void setServerRet(ServerRet ret);
}
