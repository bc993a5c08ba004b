/*
 * One notice parsed from a JSON object by JSONReader into an id, a title, content, a send time and
 * a read flag. InforMationList calls parseJson once for each element of its list.
 */
package com.obsatro.pinnengenterprise.bean.notice;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

/**
 * 一条通知：标题、内容、发送时间；readflag 0 为未读，1 为已读
 */
public class InforMationInfo extends BaseEntity {

    /**
     * The id is kept as a String even when the server sends it as a number.
     */
    private String id;
    private String title;
    private String content;
    private long sendTime;
    private int readflag;

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        JSONReader jr = new JSONReader(jsonObject);
        id = jr.getString("id");
        title = jr.getString("title");
        content = jr.getString("content");
        // The send time is read as a long and kept without any conversion.
        sendTime = jr.getLong("sendTime");
        readflag = jr.getInt("readflag");
        // Always returns true, so a missing key is reported by nothing here; the value then
        // depends on what JSONReader returns for that key.
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // No demo data is provided for notices.
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getReadflag() {
        return readflag;
    }
}
