/*
 * One row of the customer-service chat list, with the other side's id and name, the last message
 * text and its time, and the unread count. Every field has a getter and a setter.
 */
package com.obsatro.pinnengenterprise.bean.personmanagement;

import java.io.Serializable;

/**
 * 客服会话列表的一行：对方（pushId、pushName）、未读数与最后一条消息
 */
public class CustomServiceBean implements Serializable {

    /**
     * A String here, while CustomUserBean keeps pushId as a long.
     */
    private String pushId;
    private String pushName;
    private String content;
    /**
     * Kept as a long with no conversion.
     */
    private long createTime;
    /**
     * An unread count kept as an int; nothing here checks that it is zero or more.
     */
    private int messageTotal;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushName() {
        return pushName;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMessageTotal() {
        return messageTotal;
    }

    public void setMessageTotal(int messageTotal) {
        this.messageTotal = messageTotal;
    }
}
