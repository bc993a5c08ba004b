/*
 * Result of binding a station to a group, keeping the success flag, a fail code and the data text.
 * BindStationToGroudBase wraps it when it is passed to the UI.
 */
package com.obsatro.pinnengenterprise.bean.common;

/**
 * 电站绑定到群的结果：success、failCode 与 data 原文
 */
public class BindStationToGroud {

    private boolean success;
    /**
     * Stored as a String, unlike the int failCode in ResultInfo and RetMsg, and it has no getter.
     */
    private String failCode;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
