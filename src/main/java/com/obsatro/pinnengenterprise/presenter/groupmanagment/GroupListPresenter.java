/*
 * Presenter for the group list, whose getGroupList makes no model request and only signals success
 * to the attached view.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import com.obsatro.pinnengenterprise.model.groupmanagment.GroupListModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;

public class GroupListPresenter extends BasePresenter<IGroupListView, GroupListModel> {
    public GroupListPresenter() {
        setModel(new GroupListModel());
    }

    public void getGroupList() {
        view.getDataSuccess();

    }
}
