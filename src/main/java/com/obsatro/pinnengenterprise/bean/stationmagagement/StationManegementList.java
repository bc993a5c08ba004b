/*
 * Declares only the data shape for the generic RetMsg wrapper: DataBean holds the total and the
 * ChangeStationInfo list, and Gson fills both by field name.
 */
package com.obsatro.pinnengenterprise.bean.stationmagagement;

import com.obsatro.pinnengenterprise.bean.common.RetMsg;
import com.obsatro.pinnengenterprise.bean.station.ChangeStationInfo;

import java.util.List;

/**
 * 电站列表的返回：data 为 {"total", "list"}（由 Gson 整体读出）
 */
public class StationManegementList extends RetMsg<StationManegementList.DataBean> {

    public static class DataBean {
        private int total;
        private List<ChangeStationInfo> list;

        public int getTotal() {
            return total;
        }

        public List<ChangeStationInfo> getList() {
            return list;
        }
    }
}
