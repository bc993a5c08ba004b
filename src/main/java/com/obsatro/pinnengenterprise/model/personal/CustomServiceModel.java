/*
 * Handles customer-service messaging: fetching service and personal messages, sending a message
 * and marking messages read. Each is a JSON post of the caller's map through NetRequest, with the
 * reply delivered to the caller's Callback.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class CustomServiceModel implements ICustomServiceModel {
    public static final String TAG = CustomServiceModel.class.getSimpleName();
    private NetRequest request;

    public CustomServiceModel() {
        this.request = NetRequest.getInstance();
    }

    /**
     * 客服消息
     */
    @Override
    public void requestGetServiceMessage(Map<String, String> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_GETMESSAGE, builder, callback);
    }

    /**
     * 标记为已读
     */
    @Override
    public void requestMarkMessageReaded(Map<String, String> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_MARK_MESSAGE_READED, builder, callback);
    }


    /**
     * 个人历史消息
     */
    @Override
    public void requestGetUserMessage(Map<String, String> builder, Callback callback) {
        // Uses the same path as requestGetServiceMessage, so the two calls differ only in the map
        // the caller builds.
        request.asynPostJson(NetRequest.IP + URL_GETMESSAGE, builder, callback);
    }

    /**
     * 发送消息
     */
    @Override
    public void requestSendMessage(Map<String, String> builder,
                                   Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_SENDMESSAGE, builder, callback);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        // Passes the send URL and the fetch URL as tags; the fetch URL is the one that both
        // message-fetch methods post to.
        request.cancelTagRequest(NetRequest.IP + URL_SENDMESSAGE);
        request.cancelTagRequest(NetRequest.IP + URL_GETMESSAGE);
    }
}
