package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.obsatro.pinnengenterprise.utils.LocalData;

import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RongCloud's chat cloud, which can't be had: its conversations, messages and typing
 * statuses, held in memory within the app's process. The connected user is the app's logged-in user
 * (LocalData's userId; the real kit connects with a token that the app's code here never fetches).
 * A private message reaches the user it is sent to; a group message reaches everyone, since this
 * cloud is not told who is in a group. What reaches the connected user goes to the receive
 * listener, and typing aimed at it to the typing listener, on the main thread. Other users are
 * played by calling {@link #sendAs} and {@link #typingAs}.
 */
public final class ChatCloud {

    /** A typing status lapses this long after it was last reported. */
    private static final long TYPING_TIMEOUT = 6000;

    private static final class Stored {
        final int id;
        final ConversationType type;
        final String from;
        final String to;
        final long time = System.currentTimeMillis();
        final MessageContent content;

        Stored(int id, ConversationType type, String from, String to, MessageContent content) {
            this.id = id;
            this.type = type;
            this.from = from;
            this.to = to;
            this.content = content;
        }
    }

    private static final List<Stored> messages = new ArrayList<>();
    /** By "type:from:to". */
    private static final Map<String, TypingStatus> typing = new LinkedHashMap<>();
    private static final List<Runnable> observers = new ArrayList<>();
    static RongIMClient.OnReceiveMessageListener receiveListener;
    static RongIMClient.TypingStatusListener typingListener;

    private ChatCloud() {
    }

    /** Another user sends a message to a user (private) or a group. */
    public static Message sendAs(String userId, ConversationType type, String targetId, MessageContent content) {
        Stored s = new Stored(messages.size() + 1, type, userId, targetId, content);
        messages.add(s);
        String me = me();
        if (!userId.equals(me) && (type == ConversationType.GROUP || targetId.equals(me))) {
            Message received = view(s, me);
            post(() -> {
                if (receiveListener != null) {
                    receiveListener.onReceived(received, 0);
                }
            });
        }
        if (typing.remove(type + ":" + userId + ":" + targetId) != null) {
            notifyTyping(type, userId, targetId);
        }
        changed();
        return view(s, userId);
    }

    /** Another user types a message of the given kind (a MessageTag value) to a user or a group. */
    public static void typingAs(String userId, ConversationType type, String targetId, String contentType) {
        String key = type + ":" + userId + ":" + targetId;
        TypingStatus status = new TypingStatus(userId, contentType, System.currentTimeMillis());
        typing.put(key, status);
        notifyTyping(type, userId, targetId);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (typing.remove(key, status)) {
                notifyTyping(type, userId, targetId);
            }
        }, TYPING_TIMEOUT);
    }

    /** Empties the cloud, as a fresh install sees it. */
    public static void clear() {
        messages.clear();
        typing.clear();
        observers.clear();
        typingListener = null;
    }

    /** The kit's screens follow every change. */
    public static void observe(Runnable observer) {
        observers.add(observer);
    }

    public static void unobserve(Runnable observer) {
        observers.remove(observer);
    }

    static String me() {
        int userId = LocalData.getInstance().getUserId();
        return userId == 0 ? null : String.valueOf(userId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The newest messages first, older than beforeId when that is positive. */
    static List<Message> history(String me, ConversationType type, String targetId, int beforeId, int count) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            Stored s = messages.get(i);
            if (s.type == type && targetId.equals(peer(s, me)) && (beforeId <= 0 || s.id < beforeId)) {
                list.add(view(s, me));
            }
        }
        return list;
    }

    /** The user's conversations, the latest first. */
    static List<Conversation> conversations(String me) {
        Map<String, Conversation> list = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Stored s = messages.get(i);
            String peer = peer(s, me);
            if (peer != null && !list.containsKey(s.type + peer)) {
                list.put(s.type + peer, new Conversation(s.type, peer, view(s, me)));
            }
        }
        return new ArrayList<>(list.values());
    }

    /** The other side of a message as the user sees it, or null when it is not the user's. */
    private static String peer(Stored s, String me) {
        if (s.type == ConversationType.GROUP || s.from.equals(me)) {
            return s.to;
        }
        return s.to.equals(me) ? s.from : null;
    }

    private static Message view(Stored s, String me) {
        return new Message(s.id, s.type, peer(s, me), s.from, s.time, s.content);
    }

    private static void notifyTyping(ConversationType type, String from, String to) {
        String me = me();
        if (from.equals(me) || (type == ConversationType.PRIVATE && !to.equals(me))) {
            return;
        }
        String peer = type == ConversationType.GROUP ? to : from;
        List<TypingStatus> statuses = new ArrayList<>();
        for (Map.Entry<String, TypingStatus> entry : typing.entrySet()) {
            String[] key = entry.getKey().split(":");
            if (key[0].equals(type.name()) && key[2].equals(to) && (type == ConversationType.GROUP || key[1].equals(from))) {
                statuses.add(entry.getValue());
            }
        }
        post(() -> {
            if (typingListener != null) {
                typingListener.onTypingStatusChanged(type, peer, statuses);
            }
        });
    }

    /** Tells the kit's screens that something changed. */
    public static void changed() {
        post(() -> {
            for (Runnable observer : new ArrayList<>(observers)) {
                observer.run();
            }
        });
    }
}
