/*
 * Callbacks for a screen that loads to-do tasks through the patrol presenter.
 */
package com.obsatro.pinnengenterprise.view.maintaince.todotasks;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * PatrolPresenter 的界面：getData 收到待办列表 TodoTaskList（null 为失败）
 */
public interface ITodoTaskView {
    void requestData();

    void getData(BaseEntity entity);
}
