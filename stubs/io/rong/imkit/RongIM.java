package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for RongCloud IM kit's RongIM (no registry serves RongCloud): only the members the app
 * calls. The conversation list is opened as the kit opens it, by a view intent on
 * rong://<package>/conversationlist?<type>=<aggregated>.. that the app's conversation list screen
 * declares.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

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
}
