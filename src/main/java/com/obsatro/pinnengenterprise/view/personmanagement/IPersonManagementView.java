/*
 * Callback contract for a person management view: one request hook and one result handler.
 */
package com.obsatro.pinnengenterprise.view.personmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

public interface IPersonManagementView {
    /**
     * 基本操作　请求
     */
    void requestData();

    void getData(BaseEntity entity);
}
