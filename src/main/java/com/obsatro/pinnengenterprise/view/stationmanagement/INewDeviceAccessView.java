/*
 * View contract for receiving new-device information and setting up the initial data.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

public interface INewDeviceAccessView {

    void getNewDeviceInfos(BaseEntity baseEntity);

    void initData();
}
