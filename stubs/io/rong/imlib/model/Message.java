package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for RongCloud's Message (no registry serves RongCloud): one message of a conversation,
 * seen by the connected user (targetId is the other side's id, or the group's).
 */
public class Message implements Parcelable {

    private final int messageId;
    private final Conversation.ConversationType type;
    private final String targetId;
    private final String senderUserId;
    private final long sentTime;
    private final MessageContent content;

    public Message(int messageId, Conversation.ConversationType type, String targetId, String senderUserId,
                   long sentTime, MessageContent content) {
        this.messageId = messageId;
        this.type = type;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.sentTime = sentTime;
        this.content = content;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these six fields go into the parcel; RongCloud's Message also carries the
        // direction, the sent and received status, the object name and extra.
        dest.writeInt(messageId);
        dest.writeString(type.name());
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeLong(sentTime);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in.readInt(), Conversation.ConversationType.valueOf(in.readString()), in.readString(),
                    in.readString(), in.readLong(), in.readParcelable(MessageContent.class.getClassLoader()));
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
