/*
 * Holds a ServerRet and a YhqErrorListBean as a BaseEntity, each stored and read back through its
 * own getter and setter pair.
 */
package com.obsatro.pinnengenterprise.bean.device;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

public class YhqErrorListInfo extends BaseEntity {

    /**
     * Written only through setmServerRet in this class; the overridden setServerRet below leaves
     * it as it is, so assign it with setmServerRet.
     */
    private ServerRet mServerRet;
    private YhqErrorListBean yhqErrorListBean;

    public ServerRet getmServerRet() {
        return mServerRet;
    }

    public void setmServerRet(ServerRet mServerRet) {
        this.mServerRet = mServerRet;
    }

    public YhqErrorListBean getYhqErrorListBean() {
        return yhqErrorListBean;
    }

    public void setYhqErrorListBean(YhqErrorListBean yhqErrorListBean) {
        this.yhqErrorListBean = yhqErrorListBean;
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
