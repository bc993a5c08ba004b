/*
 * Opens a chat screen for the conversation named by the launching intent's data URI and shows its
 * title. A typing-status listener from the chat library reports typing for this conversation; the
 * activity posts handler messages that switch the title between the conversation name and a typing
 * notice. The listener is static in the library, so onDestroy clears it.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class ConversationActivity extends BaseActivity {
    /**
     * Values of Message.what that the handler maps to the three title texts.
     */
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;
    /**
     * 正在输入类型
     */
    // 文本
    private final String TextTypingTitle = "对方正在输入...";
    // 语音
    private final String VoiceTypingTitle = "对方正在讲话...";

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private Handler mHandler;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // The URI's title and targetId query parameters and its last path segment describe the
            // conversation; getData() is assumed non-null.
            name = getIntent().getData().getQueryParameter("title");
            // The last path segment is upper-cased with Locale.US to match the enum names, e.g.
            // "group" becomes GROUP; an unknown name makes valueOf throw IllegalArgumentException.
            mConversationType = Conversation.ConversationType.valueOf(getIntent().getData()
                    .getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = getIntent().getData().getQueryParameter("targetId");
        }
        super.onCreate(savedInstanceState);
        // The handler is created on the thread running onCreate, so title changes posted from the
        // listener run on that thread whatever thread calls the listener.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SET_TARGET_ID_TITLE:
                        tv_title.setText(name);
                        break;
                    case SET_TEXT_TYPING_TITLE:
                        tv_title.setText(TextTypingTitle);
                        break;
                    case SET_VOICE_TYPING_TITLE:
                        tv_title.setText(VoiceTypingTitle);
                        break;
                }
                return true;
            }
        });

        /**
         * 融云设置正在输入状态监听器。
         */
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (type.equals(mConversationType) && targetId.equals(mTargetId)) {
                    //count表示当前会话中正在输入的用户数量
                    int count = typingStatusSet.size();
                    if (count > 0) {
                        Iterator iterator = typingStatusSet.iterator();
                        // Only the first status in the set is inspected. Its content type is
                        // compared with the MessageTag names declared on the text and voice
                        // message classes, and any other type leaves the title as it is.
                        TypingStatus status = (TypingStatus) iterator.next();
                        String objectName = status.getTypingContentType();

                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);

                        //匹配对方正在输入的是文本消息还是语音消息
                        if (objectName.equals(textTag.value())) {
                            //显示"对方正在输入"
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            //显示"对方正在讲话"
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }

                    } else {
                        //当前会话没有用户正在输入，标题显示会话名称
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView() {
        tv_title.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so it stops posting to this activity's handler.
        RongIMClient.setTypingStatusListener(null);
    }
}
