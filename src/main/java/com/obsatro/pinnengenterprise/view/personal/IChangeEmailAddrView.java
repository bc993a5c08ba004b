/*
 * Request-and-callback pair for the email change screen, with results arriving as a BaseEntity.
 */
package com.obsatro.pinnengenterprise.view.personal;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * 更改邮箱界面
 */
public interface IChangeEmailAddrView {
    void requestData();

    void getData(BaseEntity data);
}
