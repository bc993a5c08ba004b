/*
 * A model that sends no requests; both of its cancel methods are empty.
 */
package com.obsatro.pinnengenterprise.model.homepage;

import com.obsatro.pinnengenterprise.model.BaseModel;

/**
 * 站点地图
 */

public class StationMapModel implements BaseModel {
    @Override
    public void cancelAllTask() {

    }

    @Override
    public void cancelTask(String tag) {

    }
}
