/*
 * Callbacks that ApplyGroupPresenter uses to report the outcome of join requests to the view.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

public interface IApplyGroupView {
    void applySuccess(String data);

    void applyFail(String message);
}
