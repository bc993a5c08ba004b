/*
 * Contract for a station screen that asks for data and later receives it.
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

public interface IStationView {
    void requestData();
    void getData(BaseEntity data);
}
