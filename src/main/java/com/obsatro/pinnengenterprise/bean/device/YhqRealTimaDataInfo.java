/*
 * Wraps one YhqRealTimeDataBean in a BaseEntity; the bean goes in through setYhqRealTimeDataBean
 * and comes out through getYhqRealTimeDataBean, and nothing else in the class writes it.
 */
package com.obsatro.pinnengenterprise.bean.device;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

public class YhqRealTimaDataInfo extends BaseEntity {

    /**
     * Stays null until the setter runs, so callers of the getter must handle null.
     */
    private YhqRealTimeDataBean yhqRealTimeDataBean;

    public YhqRealTimeDataBean getYhqRealTimeDataBean() {
        return yhqRealTimeDataBean;
    }

    public void setYhqRealTimeDataBean(YhqRealTimeDataBean yhqRealTimeDataBean) {
        this.yhqRealTimeDataBean = yhqRealTimeDataBean;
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
