/*
 * Runs a one-to-one chat screen in two modes, chosen by the isService intent extra: a user talking
 * to the cloud service, or the service side replying to the user given by sendToId. initView reads
 * the intent, fills the RecyclerView from a serialized CustomUserInfo and wires the events.
 * onCreate attaches a CustomServicePresenter and asks it to mark messages as read. Sending goes
 * from sendMessage to the presenter, and the answers come back through the ICustomServiceView
 * callbacks: sendMessageResult appends the sent text locally, and getData replaces the whole list.
 */
package com.obsatro.pinnengenterprise.view.personal.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomServiceInfo;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomUserBean;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomUserInfo;
import com.obsatro.pinnengenterprise.presenter.personal.CustomServicePresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomUserActivity extends BaseActivity<CustomServicePresenter> implements ICustomServiceView, View.OnClickListener {
    private static final String TAG = "CustomUserActivity";
    private RecyclerView chatlist;
    private EditText etContent;
    private TextView send;
    private ChatDetailAdapter mAdapter;
    private long userId;
    /**
     * Starts as an empty list so the adapter has data even when the intent carries no
     * CustomUserInfo; it is replaced by that object's list when one is present.
     */
    private List<CustomUserBean> dataList = new ArrayList<>();
    private CustomServicePresenter mCustomServicePresenter;
    private InputMethodManager inputMethodManager;
    /**
     * False unless the intent carries a true isService extra; it selects service mode for the
     * title, the hint, both request maps and the adapter.
     */
    boolean isService = false;
    private String sendToId;
    /**
     * Text of the latest send attempt, kept so sendMessageResult builds the outgoing bubble from
     * what was sent rather than from the box's current text.
     */
    private String content;
    /**
     * Defaults to empty, so the service-mode title is blank rather than null when no pushName
     * extra is given.
     */
    private String pushName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests in this class go through this instance, which is attached to this activity so
        // that results arrive at the ICustomServiceView callbacks.
        mCustomServicePresenter = new CustomServicePresenter();
        mCustomServicePresenter.onViewAttached(this);
        // The mark-read request carries the current user's id and, in service mode only, the other
        // party's id as readuserid; both values are read from the fields as they stand after
        // super.onCreate.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId + "");
        if (isService) {
            map.put("readuserid", sendToId + "");
        }
        // Fetched here and used later by the scroll listener to dismiss the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mCustomServicePresenter.doRequestMarkMessageReaded(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_user;
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        chatlist = findViewById(R.id.rv_chatList);
        send = findViewById(R.id.bt_send);
        etContent = findViewById(R.id.et_content);
        userId = LocalData.getInstance().getUserId();
        // CustomUserInfo holds the history to show; isService, sendToId and pushName keep their
        // field defaults when the matching extra is absent.
        CustomUserInfo customUserInfo = (CustomUserInfo) getIntent().getSerializableExtra("CustomUserInfo");
        if (getIntent().hasExtra("isService")) {
            isService = getIntent().getBooleanExtra("isService", false);
        }
        if (getIntent().hasExtra("sendToId")) {
            sendToId = getIntent().getStringExtra("sendToId");
        }
        if (getIntent().hasExtra("pushName")) {
            pushName = getIntent().getStringExtra("pushName");
        }
        // User mode shows a fixed service title and a call icon in the title bar that opens
        // CustomTelActivity.
        if (!isService) {
            tv_title.setText(getResources().getString(R.string.pinnet_yun_service));
            llSigalAddDev.setVisibility(View.VISIBLE);
            ivReportShare.setVisibility(View.VISIBLE);
            ivReportShare.setImageResource(R.drawable.custom_call);
            ivReportShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CustomUserActivity.this, CustomTelActivity.class));
                }
            });
        } else {
            // Service mode clears the input hint and titles the screen with the other party's
            // name.
            etContent.setHint("");
            tv_title.setText(pushName);
        }
        if (customUserInfo != null) {
            dataList = customUserInfo.getCustomUserBean();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatlist.setLayoutManager(layoutManager);
        mAdapter = new ChatDetailAdapter(this, dataList, isService);
        chatlist.setAdapter(mAdapter);
        // In user mode an empty history gets a local welcome bubble of type 0 addressed to the
        // current user; it goes to the adapter only, and no request is made for it.
        if (!isService) {
            if (dataList != null && dataList.size() == 0) {
                CustomUserBean bean = new CustomUserBean();
                bean.setPushToId(LocalData.getInstance().getUserId());
                bean.setType(0);
                bean.setContent(getString(R.string.content_msg));
                bean.setCreateTime(System.currentTimeMillis());
                mAdapter.addItem(bean);

            }

        }
        // Jumps to the newest message, which is the last item.
        chatlist.scrollToPosition(mAdapter.getItemCount() - 1);
        setEvent();
    }

    private void setEvent() {
        send.setOnClickListener(this);
        chatlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy below -5 means the list moved toward older messages by more than 5 pixels,
                // so the keyboard is hidden; smaller jitters are ignored.
                if (dy < -5) {
                    inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
            }
        });
        etContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as shown when it covers more than a third of the screen: for
                // a 1920 px root with a visible frame ending at 1100, the difference is 820, which
                // is above 640, so the keyboard counts as shown; a frame ending at 1800 gives 120,
                // so it does not.
                Rect r = new Rect();
                CustomUserActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // 屏幕高度
                int screenHeight = CustomUserActivity.this.getWindow().getDecorView().getRootView().getHeight();
                // 除键盘高度
                int heightDifference = screenHeight - r.bottom;
                // 键盘弹出时
                boolean isKeyboardShowing = heightDifference > screenHeight / 3 ? true : false;

                // While the keyboard is up, the last message is kept in view; once it closes, the
                // input field gives up focus.
                if (isKeyboardShowing) {
                    chatlist.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    etContent.clearFocus();
                }
            }
        });
    }

    /**
     * Nothing is requested from here; the history arrives through the intent.
     */
    @Override
    public void requestData() {

    }

    /**
     * The mark-read answer is ignored.
     */
    @Override
    public void markMessageReadedResult(BaseEntity entity) {
        ;
    }

    /**
     * Replaces the adapter's whole list with the received history; a null entity or one that is
     * not a CustomUserInfo leaves the list unchanged.
     */
    @Override
    public void getData(BaseEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity instanceof CustomUserInfo) {
            CustomUserInfo info = (CustomUserInfo) entity;
            if (info == null) {
                return;
            }
            List<CustomUserBean> customUserBeans = info.getCustomUserBean();
            mAdapter.setList(customUserBeans);
        }
    }

    @Override
    public void sendMessageResult(BaseEntity entity) {
        // On a successful send, the message is echoed locally as a type 1 bubble from the current
        // user using the saved content, the list scrolls to it and the box is cleared; on failure
        // the typed text stays so it can be sent again.
        if (entity instanceof CustomServiceInfo) {
            CustomServiceInfo customServiceInfo = (CustomServiceInfo) entity;
            if (customServiceInfo.isSuccess()) {

                CustomUserBean bean = new CustomUserBean();
                bean.setPushId(LocalData.getInstance().getUserId());
                bean.setType(1);
                bean.setContent(content);
                bean.setCreateTime(System.currentTimeMillis());
                mAdapter.addItem(bean);
                chatlist.scrollToPosition(mAdapter.getItemCount() - 1);
                etContent.setText("");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener.
        if (v.getId() == R.id.bt_send) {
            sendMessage();
        }
    }

    /**
     * Empty text sends nothing. The request map holds the message and, in service mode only, the
     * recipient id; the bubble appears only after sendMessageResult reports success.
     */
    private void sendMessage() {
        content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (isService) {
            map.put("sendToId", sendToId);
        }
        map.put("message", content);
        mCustomServicePresenter.doRequestSendMessage(map);
    }
}
