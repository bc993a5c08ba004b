/*
 * View callbacks for group search, delivering matching GroupItem entries or a failure string.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import com.obsatro.pinnengenterprise.bean.group.GroupItem;

import java.util.List;

public interface ISearchGroupView {
    void getData(List<GroupItem> data);
    void getDataFail(String data);
}
