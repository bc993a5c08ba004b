/*
 * Parses a page of join applications: parseJson reads the total count and turns the list field,
 * carried as a JSON string, into ApplyInfo objects with Gson.
 */
package com.obsatro.pinnengenterprise.bean.group;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class ApplyMsgInfos extends BaseEntity {
    private List<ApplyInfo> applyInfos;
    private int total;

    public static final String KEY_TOTAL = "total";

    @Override
    public boolean parseJson(JSONObject js) throws Exception {
        if (js == null)
            return false;

        JSONReader jr = new JSONReader(js);
        total = jr.getInt(KEY_TOTAL);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic type List<ApplyInfo>, which Gson
        // needs in order to build ApplyInfo elements.
        Type type = new TypeToken<List<ApplyInfo>>() {
        }.getType();
        String applyInfosStr = jr.getString("list");
        // An empty value or the text N/A skips parsing and leaves applyInfos as it was, which is
        // null on a fresh object; any non-null input still returns true.
        if (!TextUtils.isEmpty(applyInfosStr) && !"N/A".equals(applyInfosStr)) {
            applyInfos = gson.fromJson(applyInfosStr, type);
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

    public List<ApplyInfo> getApplyInfos() {
        return applyInfos;
    }

    public void setApplyInfos(List<ApplyInfo> applyInfos) {
        this.applyInfos = applyInfos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
