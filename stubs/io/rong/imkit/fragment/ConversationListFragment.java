/*
 * Lists the conversations whose type the screen's URI names, one row each: only the type
 * parameter's presence counts, while the library folds a type whose value is true into one row.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.ChatCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IM kit's ConversationListFragment (no registry serves RongCloud): the
 * connected user's conversations of the types that the screen's rong:// URI names, the latest first,
 * kept up to date. A tap goes to the behaviour listener first; unless it takes the tap, the
 * conversation opens.
 */
public class ConversationListFragment extends Fragment {

    private ConversationListAdapter adapter;
    private final Runnable refresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = onResolveAdapter(getActivity());
        list.setAdapter(adapter);
        // Only row taps reach the behaviour listener, while the library also passes it portrait
        // taps and long presses.
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation conversation = adapter.getItem(position);
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            if (listener == null || !listener.onConversationClick(getActivity(), view, conversation)) {
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getConversationTargetId(), conversation.getUIConversationTitle());
            }
        });
        return list;
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatCloud.observe(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatCloud.unobserve(refresh);
    }

    private void refresh() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (!isAdded()) {
                    return;
                }
                Uri uri = getActivity().getIntent().getData();
                List<UIConversation> shown = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                        shown.add(new UIConversation(conversation));
                    }
                }
                adapter.setConversations(shown);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
