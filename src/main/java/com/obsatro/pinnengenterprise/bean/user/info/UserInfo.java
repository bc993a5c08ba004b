/*
 * parseJson and fillSimulationData both store the user in a second, nested UserInfo rather than in
 * this object's own fields. Values are therefore read as getUserInfo().getUserName(), while the
 * outer object's getters return null. Each call replaces the nested object.
 */
package com.obsatro.pinnengenterprise.bean.user.info;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

/**
 * 用户信息：getUserInfo() 为返回 data 中的用户（用户名、登录名、电话、邮箱）
 */
public class UserInfo extends BaseEntity {

    private UserInfo userInfo;
    private String userName;
    private String loginName;
    private String tel;
    private String mail;

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        JSONReader jr = new JSONReader(jsonObject);
        userInfo = new UserInfo();
        userInfo.userName = jr.getString("userName");
        userInfo.loginName = jr.getString("loginName");
        userInfo.tel = jr.getString("tel");
        userInfo.mail = jr.getString("mail");
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // Marks the response successful and fills fixed demo values into the nested object; the
        // data argument is ignored and the method returns true.
        setSuccess(true);
        userInfo = new UserInfo();
        userInfo.userName = "演示用户";
        userInfo.loginName = "demo";
        userInfo.tel = "13800000000";
        userInfo.mail = "demo@example.com";
        return true;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getTel() {
        return tel;
    }

    public String getMail() {
        return mail;
    }
}
