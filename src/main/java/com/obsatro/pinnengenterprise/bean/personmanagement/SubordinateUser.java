/*
 * List of subordinate accounts, filled by the presenter through setDataList. parseJson and
 * fillSimulationData read nothing and return false.
 */
package com.obsatro.pinnengenterprise.bean.personmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

import java.util.List;

/**
 * 下属账号列表（由 presenter 填入）
 */
public class SubordinateUser extends BaseEntity {

    /**
     * Stays null until setDataList is called, so callers of getDataList must allow for null.
     */
    private List<SubordinateUserBean> dataList;

    public void setDataList(List<SubordinateUserBean> dataList) {
        this.dataList = dataList;
    }

    public List<SubordinateUserBean> getDataList() {
        return dataList;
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
