package io.rong.imlib.TypingMessage;

/**
 * Stand-in for RongCloud's TypingStatus (no registry serves RongCloud): who is typing in a
 * conversation, what kind of message (a MessageTag value), and since when.
 */
public class TypingStatus {

    private final String userId;
    private final String typingContentType;
    private final long sentTime;

    public TypingStatus(String userId, String typingContentType, long sentTime) {
        this.userId = userId;
        this.typingContentType = typingContentType;
        this.sentTime = sentTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getTypingContentType() {
        return typingContentType;
    }

    public long getSentTime() {
        return sentTime;
    }
}
