package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.ChatCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RongCloud IM kit's RongIM (no registry serves RongCloud): only the members the app
 * calls. Screens are opened as the kit opens them, by view intents that the app's screens declare:
 * rong://<package>/conversationlist?<type>=<aggregated>.. for the conversation list and
 * rong://<package>/conversation/<type>?targetId=..&title=.. for a conversation. It keeps the group
 * names the app hands it, which the conversation list shows.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private final Map<String, Group> groups = new HashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder uri = new Uri.Builder().scheme("rong").authority(context.getPackageName()).appendPath("conversationlist");
        for (Map.Entry<String, Boolean> type : supportedConversation.entrySet()) {
            uri.appendQueryParameter(type.getKey(), String.valueOf(type.getValue()));
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** The conversation list asks this listener first when a row is tapped. */
    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        ChatCloud.changed();
    }

    public Group getGroupInfo(String groupId) {
        return groups.get(groupId);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        /** @return true when the tap is handled; false lets the kit open the conversation */
        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }
}
