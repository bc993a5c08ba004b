/*
 * A model with no requests of its own; both cancel methods do nothing.
 */
package com.obsatro.pinnengenterprise.model.groupmanagment;

import com.obsatro.pinnengenterprise.model.BaseModel;

public class GroupListModel implements BaseModel {
    @Override
    public void cancelAllTask() {

    }

    @Override
    public void cancelTask(String tag) {

    }
}
