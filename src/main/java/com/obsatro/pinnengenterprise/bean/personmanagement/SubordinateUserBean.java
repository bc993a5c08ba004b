/*
 * One subordinate account, with its id and user name, read by Gson.
 */
package com.obsatro.pinnengenterprise.bean.personmanagement;

/**
 * 一个下属账号（由 Gson 从下属账号列表读出）
 */
public class SubordinateUserBean {

    /**
     * Gson matches the field names exactly, so the JSON key must be "userid" in lower case.
     */
    private String userid;
    private String userName;

    public String getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }
}
