package com.obsatro.pinnengenterprise.bean.device;

/**
 * 只作 YhqRealTimaDataInfo 的字段类型
 */
public class YhqRealTimeDataBean {
}
