package com.obsatro.pinnengenterprise.bean.update;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

/**
 * 待办的设备升级数量
 */
public class UpdateCountInfo extends BaseEntity {

    private long todoUpgradeCount;

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        // Read fresh on each parse, replacing any earlier count.
        todoUpgradeCount = new JSONReader(jsonObject).getLong("todoUpgradeCount");
        return true;
    }

    public long getTodoUpgradeCount() {
        return todoUpgradeCount;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }
}
