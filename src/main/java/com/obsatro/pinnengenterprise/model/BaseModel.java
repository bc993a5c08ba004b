/*
 * Implementations cancel either all of their own requests or one by tag.
 */
package com.obsatro.pinnengenterprise.model;

/**
 * 模型：可取消自己发出的请求
 */
public interface BaseModel {
    void cancelAllTask();

    void cancelTask(String tag);
}
