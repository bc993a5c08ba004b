/*
 * One message exchanged with customer service. Most fields can only be set; only content,
 * createTime and type can be read back, so those three are what other code can show for a message.
 */
package com.obsatro.pinnengenterprise.bean.personmanagement;

import java.io.Serializable;

/**
 * 与客服之间的一条消息；type 1 为自己发出，0 为收到
 */
public class CustomUserBean implements Serializable {

    /**
     * A long here, while CustomServiceBean keeps the same id as a String.
     */
    private long pushId;
    private String pushName;
    /**
     * Two separate read flags, one for each side of the chat, and neither one can be read back.
     */
    private boolean cusRead;
    private boolean masterRead;
    private long id;
    /**
     * Together with pushToUserName, this holds the receiving side of the message.
     */
    private long pushToId;
    private String pushToUserName;
    private long readTime;
    private String content;
    private long createTime;
    /**
     * This code is the only one of the three readable fields that tells the two sides apart.
     */
    private int type;

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public void setCusRead(boolean cusRead) {
        this.cusRead = cusRead;
    }

    public void setMasterRead(boolean masterRead) {
        this.masterRead = masterRead;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPushToId(long pushToId) {
        this.pushToId = pushToId;
    }

    public void setPushToUserName(String pushToUserName) {
        this.pushToUserName = pushToUserName;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
