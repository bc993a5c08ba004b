/*
 * Reads one upgrade record field by field through a JSONReader and reports success.
 * DeviceUpdateList builds and parses one per element, but as a BaseEntity it can also parse a
 * single record on its own. status is kept as the raw string sent, so comparisons against its
 * values must match case and spelling.
 */
package com.obsatro.pinnengenterprise.bean.update;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

/**
 * 一个设备的升级：设备、当前与目标版本、状态（todo 待升级，upgrading 升级中，done 已完成）
 */
public class DeviceUpdateInfo extends BaseEntity {

    private long id;
    private String devName;
    private String devEsn;
    private String currentVersion;
    private String targetVersion;
    private String status;

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        JSONReader jr = new JSONReader(jsonObject);
        // id is read as a long, so ids above the int range are kept intact.
        id = jr.getLong("id");
        devName = jr.getString("devName");
        devEsn = jr.getString("devEsn");
        currentVersion = jr.getString("currentVersion");
        targetVersion = jr.getString("targetVersion");
        status = jr.getString("status");
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public long getId() {
        return id;
    }

    public String getDevName() {
        return devName;
    }

    public String getDevEsn() {
        return devEsn;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getStatus() {
        return status;
    }
}
