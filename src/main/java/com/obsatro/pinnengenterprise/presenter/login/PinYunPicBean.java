/*
 * Entity for the promotion picture request whose only state is success: parseJson reads nothing
 * and accepts any object, simulation data marks it successful, and the server return is ignored.
 */
package com.obsatro.pinnengenterprise.presenter.login;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 推广图片请求的结果（只读 success）
 */
public class PinYunPicBean extends BaseEntity {

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        setSuccess(true);
        return true;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }
}
