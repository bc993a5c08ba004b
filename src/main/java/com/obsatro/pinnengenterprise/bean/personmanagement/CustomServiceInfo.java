package com.obsatro.pinnengenterprise.bean.personmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 客服账号的会话列表（由 presenter 填入）；messageTotal 为未读消息数
 */
public class CustomServiceInfo extends BaseEntity {

    private int messageTotal;
    private String retMsg;
    private List<CustomServiceBean> customServiceList;
    /**
     * The list and the map are set separately by the presenter; either one stays null until it is
     * set.
     */
    private Map<String, CustomUserInfo> customServiceMap;

    public int getMessageTotal() {
        return messageTotal;
    }

    public void setMessageTotal(int messageTotal) {
        this.messageTotal = messageTotal;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public List<CustomServiceBean> getCustomServiceList() {
        return customServiceList;
    }

    public void setCustomServiceList(List<CustomServiceBean> customServiceList) {
        this.customServiceList = customServiceList;
    }

    public Map<String, CustomUserInfo> getCustomServiceMap() {
        return customServiceMap;
    }

    public void setCustomServiceMap(Map<String, CustomUserInfo> customServiceMap) {
        this.customServiceMap = customServiceMap;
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
