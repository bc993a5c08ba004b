/*
 * Contract for a screen that redraws itself from a list of patrol items.
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import com.obsatro.pinnengenterprise.bean.patrol.PatrolItemInfo;

import java.util.List;

public interface IMyPatrolsView {
    public void refreshList(List<PatrolItemInfo> list);
}
