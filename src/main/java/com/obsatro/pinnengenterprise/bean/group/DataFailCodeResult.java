/*
 * Extracts a failure code from a JSON response, keeping an empty string as the value when none is
 * given.
 */
package com.obsatro.pinnengenterprise.bean.group;

import android.text.TextUtils;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

/**
 * 解析信息数据失败返回码的信息
 */
public class DataFailCodeResult extends BaseEntity {

    private String datafailCode;



    public DataFailCodeResult() {
        // Starting from an empty string means getDataFailCode returns null only if setFailCode was
        // given null.
        datafailCode="";
    }

    @Override
    public boolean parseJson(JSONObject js) throws Exception {
        if (js == null)
            return false;

        JSONReader jr = new JSONReader(js);
        String failCode= jr.getString("failCode");
        // For example a failCode of E01 is stored, while an empty value or N/A leaves the previous
        // code in place.
        if (!TextUtils.isEmpty(failCode) && !"N/A".equals(failCode)) {
            datafailCode=failCode;
        }

        return true;
    }

    @Override
    public void setServerRet(ServerRet ret) {

    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    public String getDataFailCode() {
        return datafailCode;
    }

    public void setFailCode(String failCode) {
        this.datafailCode = failCode;
    }
}
