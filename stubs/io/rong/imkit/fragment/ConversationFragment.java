/*
 * Shows one conversation's messages with a single text field and send button that send only text
 * messages, unlike the library's fragment, whose input bar also offers voice, emoji and plugin
 * panels.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.ChatCloud;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for RongCloud IM kit's ConversationFragment (no registry serves RongCloud): one
 * conversation, named by a rong://<package>/conversation/<type>?targetId=.. URI (set with setUri,
 * else the screen's own), with its latest messages, older ones when scrolled to the top, those that
 * arrive, and a text field to send from.
 */
public class ConversationFragment extends Fragment {

    public enum LoadMessageDirection {
        /** Older messages. */
        FRONT
    }

    private static final int PAGE = 20;
    private Conversation.ConversationType type;
    private String targetId;
    private MessageListAdapter adapter;
    private final Runnable refresh = () -> load(-1);

    public void setUri(Uri uri) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("uri", uri);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(getArguments() != null ? (Uri) getArguments().getParcelable("uri") : getActivity().getIntent().getData());
    }

    protected void initFragment(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        list.setStackFromBottom(true);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && adapter.getCount() > 0) {
                    load(adapter.getItem(0).getMessageId());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.isEmpty()) {
                RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null,
                        new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                input.setText("");
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            }
                        });
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatCloud.observe(refresh);
        load(-1);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatCloud.unobserve(refresh);
    }

    /** The page before oldestMessageId, or the latest page when it is -1. */
    private void load(int oldestMessageId) {
        getHistoryMessage(type, targetId, oldestMessageId, PAGE, LoadMessageDirection.FRONT,
                new IHistoryDataResultCallback<List<Message>>() {
                    @Override
                    public void onResult(List<Message> data) {
                        adapter.add(data);
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int oldestMessageId,
                                  int count, LoadMessageDirection direction,
                                  IHistoryDataResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        callback.onResult(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        callback.onError();
                    }
                });
    }
}
