/*
 * System version reply. parseJson creates a second SystemVersionBean and puts mainVersion there,
 * so a caller reads the version through getSystemVersionBean().getMainVersion().
 */
package com.obsatro.pinnengenterprise.bean.personmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

/**
 * 系统版本：getSystemVersionBean() 为返回 data 中的版本信息
 */
public class SystemVersionBean extends BaseEntity {

    /**
     * A nested instance that parseJson creates; it is null before parsing.
     */
    private SystemVersionBean systemVersionBean;
    private String mainVersion;

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        // A new nested object is made on each parse. The outer object's own mainVersion is left
        // unchanged, so getMainVersion on it returns whatever it already held.
        systemVersionBean = new SystemVersionBean();
        systemVersionBean.mainVersion = new JSONReader(jsonObject).getString("mainVersion");
        return true;
    }

    public SystemVersionBean getSystemVersionBean() {
        return systemVersionBean;
    }

    public String getMainVersion() {
        return mainVersion;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // No demo version data is provided.
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }
}
