/*
 * Single callback that GroupListPresenter fires when the group list is ready.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

public interface IGroupListView {
    void getDataSuccess();
}
