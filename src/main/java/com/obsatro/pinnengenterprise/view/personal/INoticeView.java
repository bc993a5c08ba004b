/*
 * Implemented by the notice list screen; requestData refreshes it, and getData must tell the
 * responses apart by runtime type.
 */
package com.obsatro.pinnengenterprise.view.personal;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * NoticePresenter 的界面：getData 收到通知列表、通知内容或标记已读的结果（null 为失败）
 */
public interface INoticeView {
    void requestData();

    void getData(BaseEntity entity);
}
