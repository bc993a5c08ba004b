/*
 * Callbacks for a device-management screen: requestData starts a load, and the get methods receive
 * current data, history signals, nested lists from getOptHistoryData, and history signal records.
 */
package com.obsatro.pinnengenterprise.view.devicemanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.device.DevHistorySignalData;
import com.obsatro.pinnengenterprise.bean.device.SignalData;

import java.util.List;

/**
 * 设备管理界面
 */
public interface IDevManagementView {

    void requestData();

    void getData(BaseEntity data);

    void getHistoryData(List<SignalData> list);

    void getOptHistoryData(List<List<SignalData>> list);

    void getHistorySignalData(List<DevHistorySignalData> list);
}
