/*
 * Extends the chat library's conversation fragment, and every override simply defers to the
 * superclass. The only addition is that onResolveAdapter stores the adapter it returns in a field.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class ConversationFragmentEx extends ConversationFragment {
    /**
     * Set on each onResolveAdapter call to the adapter the superclass built; null before the first
     * call.
     */
    private MessageListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        adapter = super.onResolveAdapter(context);
        return adapter;
    }

    /**
     * Forwards conversation, anchor message id, page size, direction and callback unchanged, so
     * history paging works as in the superclass.
     */
    @Override
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int oldestMessageId, int count, LoadMessageDirection loadMessageDirection, IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback) {
        super.getHistoryMessage(conversationType, targetId, oldestMessageId, count, loadMessageDirection, iHistoryDataResultCallback);
    }

}
