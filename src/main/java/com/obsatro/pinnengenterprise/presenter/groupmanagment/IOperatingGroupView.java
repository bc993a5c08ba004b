/*
 * Receives parsed BaseEntity results, which may be null, or a failure message from
 * OperatingGroupPresenter.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

public interface IOperatingGroupView {
    void getData(BaseEntity data);
    void  getDataFail(String result);
}
