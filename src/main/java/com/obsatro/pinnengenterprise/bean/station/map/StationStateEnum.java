package com.obsatro.pinnengenterprise.bean.station.map;

/**
 * 只作 IClusterStationInfo 的返回类型
 */
public enum StationStateEnum {
}
