/*
 * Presenter that only sets a ChangeEmailAddrModel as its model when constructed; it defines no
 * request methods of its own.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import com.obsatro.pinnengenterprise.model.personal.ChangeEmailAddrModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.view.personal.IChangeEmailAddrView;

/**
 * 更改邮箱界面的 presenter
 */
public class ChangeEmailAddrPresenter extends BasePresenter<IChangeEmailAddrView, ChangeEmailAddrModel> {

    public ChangeEmailAddrPresenter() {
        setModel(new ChangeEmailAddrModel());
    }
}
