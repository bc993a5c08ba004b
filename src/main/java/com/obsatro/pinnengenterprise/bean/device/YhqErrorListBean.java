package com.obsatro.pinnengenterprise.bean.device;

/**
 * 只作 YhqErrorListInfo 的字段类型
 */
public class YhqErrorListBean {
}
