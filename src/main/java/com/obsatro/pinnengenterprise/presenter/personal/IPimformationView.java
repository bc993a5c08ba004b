/*
 * Receives PimformationPresenter results: failure text, save success, or company data JSON.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

/**
 * 企业资料界面：getData 收到企业资料（JSON 文本）
 */
public interface IPimformationView {
    void dealFailCode(String msg);

    void updateSuccess();

    void getData(String data);
}
