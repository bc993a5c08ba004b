package com.obsatro.pinnengenterprise.bean.patrol;

/**
 * 只作 IMyPatrolsView 的参数类型
 */
public class PatrolItemInfo {
}
