/*
 * Contract implemented by the profile and subordinate-account screens: requestData starts a fetch,
 * and results come back through the two callbacks.
 */
package com.obsatro.pinnengenterprise.view.personal;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * MyInfoPresenter 的界面：getData 收到各请求的结果（null 为失败），uploadResult 为头像上传是否成功
 */
public interface IMyInfoView {
    void requestData();

    void getData(BaseEntity data);

    void uploadResult(boolean success);
}
