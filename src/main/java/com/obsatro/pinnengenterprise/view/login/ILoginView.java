/*
 * Callbacks the login presenter uses to report login results, the branding fetch and needed
 * permissions to the screen.
 */
package com.obsatro.pinnengenterprise.view.login;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * 登录界面
 */
public interface ILoginView {
    void loginSuccess();

    void loginOnlyCreateStationSuccess();

    void loginFailed(String msg);

    void clear();

    void getLogoAndTitleSuccess(BaseEntity entity);

    void getLogoAndTitleFailed(String msg);

    void checkPermissions(String... permissions);
}
