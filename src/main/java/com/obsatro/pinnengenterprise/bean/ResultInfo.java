/*
 * Parses the common reply shape into an int code, a message and the raw data text. Other code
 * reads these through the getters and can set the message, the data and a local tag.
 */
package com.obsatro.pinnengenterprise.bean;

import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

/**
 * 通用请求结果：返回码 failCode、提示 message 与 data 文本
 */
public class ResultInfo extends BaseEntity {

    private int failCode;
    private String retMsg;
    private String data;
    private String tag;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        JSONReader jr = new JSONReader(jsonObject);
        // Reads go through JSONReader, so how a missing key is handled is up to that class.
        failCode = jr.getInt("failCode");
        retMsg = jr.getString("message");
        // Data is kept as plain text and is not parsed further, so a caller that needs its fields
        // must parse it again.
        data = jr.getString("data");
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // Ignores the argument and only marks success, so failCode stays 0 and the message and
        // data stay null in demo mode.
        setSuccess(true);
        return true;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public int getFailCode() {
        return failCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * parseJson never sets the tag; it is set only by the caller.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }
}
