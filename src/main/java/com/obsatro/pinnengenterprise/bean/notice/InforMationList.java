/*
 * Notice or push-message list parsed from the list array in the reply data.
 */
package com.obsatro.pinnengenterprise.bean.notice;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知或推送消息列表：data 的 list
 */
public class InforMationList extends BaseEntity {

    private List<InforMationInfo> infoMationlist;

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        // A new list on each parse; a missing or non-array "list" leaves it empty instead of null.
        infoMationlist = new ArrayList<>();
        JSONArray list = jsonObject.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            InforMationInfo info = new InforMationInfo();
            // The boolean that InforMationInfo.parseJson returns is ignored, so every element is
            // added to the list.
            info.parseJson(list.optJSONObject(i));
            infoMationlist.add(info);
        }
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public List<InforMationInfo> getinfoMationlist() {
        return infoMationlist;
    }
}
