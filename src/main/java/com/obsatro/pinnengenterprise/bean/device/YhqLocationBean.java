package com.obsatro.pinnengenterprise.bean.device;

/**
 * 只作 YhqLocationInfo 的字段类型
 */
public class YhqLocationBean {
}
