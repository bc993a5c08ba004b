/*
 * View callbacks for group info queries: a parsed BaseEntity on success, a message on failure and
 * a GroupItem list for group listings.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;

import java.util.List;

public interface IQueryGroupInfoView {
    void queryInfoSuccess(BaseEntity data);
    void queryInfoFail(String message);
    void getGroupListSuccess(List<GroupItem> data);
}
