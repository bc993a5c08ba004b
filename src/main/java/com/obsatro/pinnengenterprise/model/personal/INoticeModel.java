package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 系统通知与推送消息
 */
public interface INoticeModel extends BaseModel {

    /**
     * 通知列表
     */
    void requestNoticeList(String userId, String topic, String status, long begin, long end, int page, int pageSize,
                           Callback callback);

    /**
     * 一条通知的内容
     */
    void requestNoticeContent(String noteid, String userId, Callback callback);

    /**
     * 推送消息历史
     */
    void requestInforMationList(Map<String, String> builder, Callback callback);

    /**
     * 全部标为已读
     */
    void requestMarkMessage(String userId, Callback callback);
}
