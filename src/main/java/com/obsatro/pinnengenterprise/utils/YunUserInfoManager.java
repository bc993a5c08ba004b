/*
 * Keeps one process-wide map from chat user id to UserInfo, filled through putUserInfo; a later
 * put for the same id replaces the earlier entry.
 */
package com.obsatro.pinnengenterprise.utils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

/**
 * 聊天用户信息（名字、头像地址）缓存，按用户 id 保存
 */
public class YunUserInfoManager {

    private static final YunUserInfoManager INSTANCE = new YunUserInfoManager();
    /**
     * A plain HashMap, so puts from several threads need outside locking.
     */
    private final Map<String, UserInfo> userInfos = new HashMap<>();

    public static YunUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void putUserInfo(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
    }
}
