package io.rong.imlib;

import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for RongCloud's RongIMClient (no registry serves RongCloud): the members the app and the
 * kit stand-in call, answered from the in-memory {@link ChatCloud} as the connected user. Answers
 * arrive on the main thread; with no logged-in user every call answers NOT_CONNECTED.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        ChatCloud.typingListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        ChatCloud.receiveListener = listener;
    }

    public String getCurrentUserId() {
        return ChatCloud.me();
    }

    /** The latest count messages of a conversation, the newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** Up to count messages older than oldestMessageId (all when it is -1), the newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        String me = ChatCloud.me();
        if (me == null) {
            ChatCloud.post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
        } else {
            List<Message> messages = ChatCloud.history(me, type, targetId, oldestMessageId, count);
            ChatCloud.post(() -> callback.onSuccess(messages));
        }
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        String me = ChatCloud.me();
        if (me == null) {
            ChatCloud.post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
        } else {
            List<Conversation> conversations = ChatCloud.conversations(me);
            ChatCloud.post(() -> callback.onSuccess(conversations));
        }
    }

    /** Sends as the connected user; the push texts go nowhere (no push service here). */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        String me = ChatCloud.me();
        if (me == null) {
            Message unsent = new Message(0, type, targetId, null, System.currentTimeMillis(), content);
            ChatCloud.post(() -> callback.onError(unsent, ErrorCode.NOT_CONNECTED));
            return;
        }
        Message sent = ChatCloud.sendAs(me, type, targetId, content);
        callback.onAttached(sent);
        ChatCloud.post(() -> callback.onSuccess(sent));
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many received messages are still to be handed on */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        NOT_CONNECTED("未连接聊天服务器");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
