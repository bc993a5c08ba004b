/*
 * Callbacks for the customer service chat screen, implemented by CustomUserActivity, which
 * attaches itself to CustomServicePresenter.
 */
package com.obsatro.pinnengenterprise.view.personal.customer;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

public interface ICustomServiceView {
    /**
     * 基本操作　请求
     */
    void requestData();

    void markMessageReadedResult(BaseEntity entity);

    void getData(BaseEntity entity);
    void sendMessageResult(BaseEntity entity);
}
