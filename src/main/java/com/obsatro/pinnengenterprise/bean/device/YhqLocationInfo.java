/*
 * Wraps a single YhqLocationBean in a BaseEntity so it can be passed where a BaseEntity is
 * expected; the bean is stored and read only through the setter and getter pair.
 */
package com.obsatro.pinnengenterprise.bean.device;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

public class YhqLocationInfo extends BaseEntity {

    /**
     * Stays null until setYhqLocationBean is called.
     */
    private YhqLocationBean yhqLocationBean;

    public YhqLocationBean getYhqLocationBean() {
        return yhqLocationBean;
    }

    public void setYhqLocationBean(YhqLocationBean yhqLocationBean) {
        this.yhqLocationBean = yhqLocationBean;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        return false;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet serverRet) {

    }
}
