/*
 * Callbacks for the enterprise certification screen: failure text, submit success, and submitted
 * data.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

/**
 * 企业认证界面：getData 收到已提交的认证资料（JSON 文本，含审核状态 status）
 */
public interface IDataAuthenView {
    void dealFailCode(String msg);

    void submitMessageSuccess();

    void getData(String data);
}
