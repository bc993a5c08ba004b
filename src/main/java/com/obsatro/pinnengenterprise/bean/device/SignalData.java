package com.obsatro.pinnengenterprise.bean.device;

import java.io.Serializable;

/**
 * 一个历史信号点（IDevManagementView 的签名类型）
 */
public class SignalData implements Serializable {
}
