package com.obsatro.pinnengenterprise.bean.personmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

import java.util.List;

/**
 * 用户与客服的会话（由 presenter 填入）；messageTotal 为未读消息数
 */
public class CustomUserInfo extends BaseEntity {

    private int messageTotal;
    /**
     * Null until setCustomUserBean is called.
     */
    private List<CustomUserBean> customUserBean;

    public int getMessageTotal() {
        return messageTotal;
    }

    public void setMessageTotal(int messageTotal) {
        this.messageTotal = messageTotal;
    }

    public List<CustomUserBean> getCustomUserBean() {
        return customUserBean;
    }

    public void setCustomUserBean(List<CustomUserBean> customUserBean) {
        this.customUserBean = customUserBean;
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
