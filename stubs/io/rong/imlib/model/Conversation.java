package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Stand-in for RongCloud's Conversation (no registry serves RongCloud): a conversation as the
 * connected user sees it (its type and the other side's id, or the group's) with its latest message.
 */
public class Conversation implements Parcelable {

    /**
     * Only PRIVATE and GROUP exist here, unlike RongCloud, whose enum has more types such as
     * DISCUSSION and CHATROOM.
     */
    public enum ConversationType {
        PRIVATE(1),
        GROUP(3);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type as it stands in a conversation URI, e.g. "private". */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType type;
    private final String targetId;
    private final Message latestMessage;

    public Conversation(ConversationType type, String targetId, Message latestMessage) {
        this.type = type;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(targetId);
        dest.writeParcelable(latestMessage, flags);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(ConversationType.valueOf(in.readString()), in.readString(),
                    in.readParcelable(Message.class.getClassLoader()));
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
