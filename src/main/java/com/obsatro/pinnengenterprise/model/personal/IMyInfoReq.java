/*
 * Declares requests for user info, message count and a station photo. It does not extend
 * BaseModel, so it has no cancel methods, and replies go to a CommonCallback.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.CommonCallback;

import java.util.Map;

public interface IMyInfoReq {

    /**
     * 请求用户信息
     */
    void requestUserInfo(Map<String, String> builder, CommonCallback callback);

    /**
     * 请求消息数目
     */
    void requestMessageCount(Map<String, String> builder, CommonCallback callback);

    /**
     * 请求电站图片
     */
    void requestStationPhoto(Map<String, String> builder, CommonCallback callback);
}
