/*
 * Device alarm list read by Gson from the list key; it stays null if that key is missing.
 */
package com.obsatro.pinnengenterprise.bean.device;

import com.obsatro.pinnengenterprise.bean.alarm.DeviceAlarmInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 设备告警列表（/devAlarm/queryAlarm 的 data）；每行与 DeviceAlarmQueryList 的行同为 DeviceAlarmInfo
 */
public class DevAlarmInfo implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Adds no members of its own, so each row has exactly the DeviceAlarmInfo fields.
     */
    public static class ListBean extends DeviceAlarmInfo {
    }
}
