/*
 * Callbacks a station-creation screen provides: wizard navigation actions, the presenter's
 * create-station results, plus upload and data hooks.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

public interface ICreateStationView {
    void uploadResult(boolean isSuccess, String message);

    void getData(BaseEntity obj);

    void preStep();

    void cancelStep();

    void nextStep();

    void createStationSuccess();

    void createStationFail(int errCode);
}
