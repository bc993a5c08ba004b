/*
 * One callback receives every device-update response, so an implementer must branch on the
 * entity's runtime type.
 */
package com.obsatro.pinnengenterprise.view.personal;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * DeviceUpdatePresenter 的界面：getData 收到升级列表、详情或升级结果（null 为失败）
 */
public interface IDeviceUpdateView {
    void getData(BaseEntity entity);
}
