/*
 * Runs a private RongIM chat with the user whose id comes in the "userId" extra. History is read
 * with getLatestMessages, asking for 15 more messages each time the list rests at its top item.
 * The request stops once a reply returns no more messages than the one before. Text typed in the
 * box is sent with sendMessage and appended on success. Incoming messages arrive as local
 * "RongIMReciverMessage" broadcasts, and the receiver registered in initView appends them. All
 * additions go through ChatMessageAdapter, which holds dataList, and each is followed by a scroll
 * to the last position.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleChartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handed to ChatMessageAdapter in initView; messages are added through the adapter, not
     * through this list.
     */
    private List<Message> dataList = new ArrayList<>();
    private RecyclerView chatlist;
    private LoadingDialog loadingDialog;
    private ChatMessageAdapter adapter;
    private Conversation conversation;
    /**
     * Only the first history load jumps to the end of the list; later loads keep the current
     * position.
     */
    private boolean firstLoad = true;
    /**
     * Updated on every scroll so the idle check can tell whether the top item is visible.
     */
    private int firstVisibleItem;
    /**
     * Page size; each request asks for historyCount * page messages, counted from the latest.
     */
    private int historyCount = 15;
    private int page = 1;
    /**
     * Size of the last history reply; an unchanged size means no older messages remain.
     */
    private int historyTotalCount = 0;
    private boolean hasMoreHistory = true;
    private MessageReciveBoradcast messageReceiver;
    private TextView send;
    private EditText etContent;
    private InputMethodManager inputMethodManager;
    private String nameStr;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_chart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because initView uses nameStr and, through
        // getHistoryMessages, userId.
        if (getIntent() != null) {
            conversation = getIntent().getParcelableExtra("data");
            nameStr = getIntent().getStringExtra("name");
            userId = getIntent().getStringExtra("userId");
        }
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initView() {
        tv_title.setText(nameStr);
        chatlist = findViewById(R.id.rv_chatList);
        chatlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chatlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling stops with item 0 visible and more history is possible, one
                // more page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0) {    //滚动到了顶部
                        if (hasMoreHistory) {           //仍然有历史消息可供查询
                            page++;
                            showLoading();
                            getHistoryMessages();       //获取历史记录
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            }
        });

        send = findViewById(R.id.bt_send);
        etContent = findViewById(R.id.et_content);
        send.setOnClickListener(this);

        adapter = new ChatMessageAdapter(dataList);
        chatlist.setAdapter(adapter);


        messageReceiver = new MessageReciveBoradcast();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app through
        // it arrive; onDestroy removes it.
        IntentFilter intentFilter = new IntentFilter("RongIMReciverMessage");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);
        // The first history load runs as soon as the views exist; later pages are driven by the
        // scroll listener.
        getHistoryMessages();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    /**
     * 获取历史消息
     */
    private void getHistoryMessages() {
        if (conversation != null) {
            // Conversation is only checked for null; the query itself uses userId. With page 2 it
            // asks for 30 messages, all counted from the newest.
            RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, userId, historyCount * page,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            dismissLoading();
                            // Example: page 2 returns 22 and sets the total to 22; page 3 also
                            // returns 22, so the else branch ends paging.
                            if (historyTotalCount != messages.size()) {
                                historyTotalCount = messages.size();
                                // The whole reply, not just the older part, is reversed and passed
                                // to addHistoryMessage, so the adapter receives every message
                                // fetched so far.
                                Collections.reverse(messages);
                                adapter.addHistoryMessage(messages);
                                if (firstLoad) {
                                    // Scrolls to the end once, so the first screen shows the last
                                    // item of the reversed list.
                                    chatlist.scrollToPosition(adapter.getItemCount() - 1);
                                    firstLoad = false;
                                }
                            } else {                    //说明历史消息已经查询完毕
                                // Undoes the page++ of the scroll listener, so page stays at the
                                // last page that brought new messages.
                                page--;
                                hasMoreHistory = false;
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            dismissLoading();
                            L.d("RongIM--历史消息", errorCode.getMessage());
                        }
                    });
        } else {    //会话为空，默认没有历史消息可供查询
            // Without a conversation no query is made and scrolling to the top never asks again.
            hasMoreHistory = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                sendMessage();
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        String content = etContent.getText().toString();
        // Empty text sends nothing; the box is cleared only after a successful send.
        if (!TextUtils.isEmpty(content)) {
            TextMessage message = TextMessage.obtain(content);
            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId, message, null, null,
                    new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {
                            L.d("RongIM--发送消息", "发送成功");
                            // The sent message is appended from the SDK's callback and the list
                            // moves to it.
                            adapter.addItem(message);
                            etContent.setText("");
                            chatlist.scrollToPosition(adapter.getItemCount() - 1);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; the receiver must not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    public class MessageReciveBoradcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check; other actions are ignored.
            if (intent.getAction().equals("RongIMReciverMessage")) {    //接收到了广播
                L.d("RongIM", "接收广播");
                // The message is read from the "message" extra and appended at the end, and the
                // list scrolls to it.
                Message message = intent.getParcelableExtra("message");
                adapter.addItem(message);
                chatlist.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

}
