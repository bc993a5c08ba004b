package com.obsatro.pinnengenterprise.bean.device;

import java.io.Serializable;

/**
 * 设备的历史信号（IDevManagementView 的签名类型）
 */
public class DevHistorySignalData implements Serializable {
}
