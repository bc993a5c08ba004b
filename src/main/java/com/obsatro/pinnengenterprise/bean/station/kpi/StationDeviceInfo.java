package com.obsatro.pinnengenterprise.bean.station.kpi;

/**
 * 只作 IStationDetailView 的参数类型
 */
public class StationDeviceInfo {
}
