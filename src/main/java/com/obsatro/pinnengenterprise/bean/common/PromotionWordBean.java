/*
 * Result of the promotion-word request, where only the base success flag carries meaning.
 */
package com.obsatro.pinnengenterprise.bean.common;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

/**
 * 推广语请求的结果（只读 success）
 */
public class PromotionWordBean extends BaseEntity {

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        // Reads nothing and returns true, so the only result is what is set in the base success
        // flag.
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // Demo mode just reports success.
        setSuccess(true);
        return true;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }
}
