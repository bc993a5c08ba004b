package com.obsatro.pinnengenterprise.view.groupmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;
import com.obsatro.pinnengenterprise.view.personal.MyInfoActivity;

import io.rong.imlib.ChatCloud;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat screens; the other side of each conversation is played through the chat cloud stand-in. */
public class ChatTest extends GroupTestBase {

    /**
     * Short alias for the conversation type that every one-to-one message here uses.
     */
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    @Before
    public void emptyCloud() {
        // Without this, messages sent in one test would appear in the next test's history.
        ChatCloud.clear();
    }

    /** Builds the screen that a rong:// view intent resolves to, after checking it resolves to type. */
    private static <T extends Activity> T openRong(Activity from, Class<T> type) {
        Intent intent = waitForStarted(from);
        // Resolving the started intent through the package manager checks that the manifest maps
        // it to the expected screen before that screen is built from the intent.
        assertEquals(type.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void loginAsOwner() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "owner", "owner123");
        waitForStarted(login);
    }

    private static String line(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** The one-to-one chat with 王强 (2002), opened as his profile opens it. */
    private static SingleChartActivity chatWithWang() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChartActivity.class)
                .putExtra("data", new Conversation(PRIVATE, "2002", null)).putExtra("name", "王强").putExtra("userId", "2002");
        return Robolectric.buildActivity(SingleChartActivity.class, intent).setup().get();
    }

    /** The messages of the kit's conversation screen inside root. */
    private static ListView messages(View root) {
        // Assumes the message ListView is the first child of the given root.
        return (ListView) ((ViewGroup) root).getChildAt(0);
    }

    @Test
    public void theConversationListOpensMyGroupsAndRefusesOneIAmNoLongerIn() {
        // Both groups get a message before login. Removing 1001's role from group 10003 keeps that
        // conversation in the list, but the group must refuse it when it is opened.
        ChatCloud.sendAs("2001", Conversation.ConversationType.GROUP, "10001", TextMessage.obtain("今晚巡检"));
        ChatCloud.sendAs("2002", Conversation.ConversationType.GROUP, "10003", TextMessage.obtain("开放群通知"));
        groups().group(10003).roles.remove(1001L);
        loginAsOwner();
        MyInfoActivity centre = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        GridView grid = centre.findViewById(R.id.gv_my_info);
        // Item 7 of the personal centre grid opens the conversation list.
        grid.getAdapter().getView(7, null, grid).performClick();
        ConversationListActivity list = openRong(centre, ConversationListActivity.class);
        ListView rows = list.findViewById(R.id.conversation_list);
        // Waits for both rows to appear and for the latest dialog to have closed.
        waitFor(() -> rows.getAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // The conversation for 10003 comes first because its message was sent last.
        assertEquals("开放群通知", line(rows, 0, android.R.id.text2));
        assertEquals("东区电站群", line(rows, 1, android.R.id.text1));

        // Row 1 is the group still joined. It opens the group's tab screen with the chat tab
        // selected and the earlier message loaded.
        rows.performItemClick(null, 1, 1);
        GroupTabActivity group = follow(list, GroupTabActivity.class);
        assertEquals("东区电站群", text(group, R.id.tv_title));
        assertTrue(group.findViewById(R.id.tab_chat).isSelected());
        ListView chat = messages(((ViewGroup) group.findViewById(R.id.fl_group_tab)).getChildAt(0));
        waitFor(() -> chat.getAdapter().getCount() == 1);
        // Group messages are shown with the sender id, a full-width colon and then the text.
        assertEquals("2001：今晚巡检", line(chat, 0, android.R.id.text1));

        rows.performItemClick(null, 0, 0);
        waitFor(() -> "你不在该群组中".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the refused group shows a toast and starts no further screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aPrivateConversationFromAProfileShowsWhileTheOtherSideTypes() {
        GroupListActivity list = loginToGroups("owner", "owner123");
        // Three joined groups appear. Row 0's members tab then lists four members, and row 2 among
        // them is opened.
        waitFor(() -> items(list, R.id.group_list) == 3);
        row(list, R.id.group_list, 0).performClick();
        GroupTabActivity tab = follow(list, GroupTabActivity.class);
        RecyclerView members = indexList(tab.getWindow().getDecorView());
        waitFor(() -> members.getAdapter().getItemCount() == 4);
        row(members, 2).findViewById(R.id.ll_content).performClick();
        MemberInfoActivity profile = follow(tab, MemberInfoActivity.class);
        profile.findViewById(R.id.tv_chart).performClick();
        ConversationActivity chat = openRong(profile, ConversationActivity.class);
        assertEquals("Alice", text(chat, R.id.tv_title));

        // The typing signal names the text message type, read from TextMessage's MessageTag
        // annotation rather than written out.
        ChatCloud.typingAs("2003", PRIVATE, "1001", TextMessage.class.getAnnotation(MessageTag.class).value());
        // While the other side is typing, the title shows a typing notice. The incoming message
        // restores the name.
        waitFor(() -> "对方正在输入...".equals(text(chat, R.id.tv_title)));
        ChatCloud.sendAs("2003", PRIVATE, "1001", TextMessage.obtain("在吗"));
        waitFor(() -> "Alice".equals(text(chat, R.id.tv_title)));
        ListView messages = messages(chat.findViewById(R.id.conversation));
        waitFor(() -> messages.getAdapter().getCount() == 1);
        assertEquals("在吗", line(messages, 0, android.R.id.text1));
    }

    @Test
    public void oneToOneChatSendsReceivesAndLoadsOlderMessagesAtTheTop() {
        // Twenty messages are waiting in history. The chat first loads 15 of them, with the
        // newest, number 20, at row 14.
        for (int i = 1; i <= 20; i++) {
            ChatCloud.sendAs("2002", PRIVATE, "1001", TextMessage.obtain("第" + i + "条"));
        }
        loginAsOwner();
        SingleChartActivity chat = chatWithWang();
        RecyclerView messages = chat.findViewById(R.id.rv_chatList);
        waitFor(() -> messages.getAdapter().getItemCount() == 15);
        assertEquals("第20条", text(row(messages, 14), R.id.tv_msg_left));

        ((EditText) chat.findViewById(R.id.et_content)).setText("你好");
        // A sent message is appended on the right side of the row, and a received one on the left.
        chat.findViewById(R.id.bt_send).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 16);
        assertEquals("你好", text(row(messages, 15), R.id.tv_msg_right));
        ChatCloud.sendAs("2002", PRIVATE, "1001", TextMessage.obtain("收到"));
        waitFor(() -> messages.getAdapter().getItemCount() == 17);
        assertEquals("收到", text(row(messages, 16), R.id.tv_msg_left));

        // A drag from y 100 to 20000 pulls the list down past its top and loads the five older
        // messages: 17 + 5 = 22, with message 1 now at row 0.
        long t = SystemClock.uptimeMillis();
        messages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20000, 0));
        messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 20000, 0));
        waitFor(() -> messages.getAdapter().getItemCount() == 22);
        assertEquals("第1条", text(row(messages, 0), R.id.tv_msg_left));
    }

    @Test
    public void aVoiceMessageInTheHistoryLeavesTheChatOpen() {
        ChatCloud.sendAs("2002", PRIVATE, "1001", TextMessage.obtain("听语音"));
        // A voice message whose writeToParcel writes nothing. The test checks that the history
        // still loads both messages, with the text one first.
        ChatCloud.sendAs("2002", PRIVATE, "1001", new VoiceMessage() {
            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        });
        loginAsOwner();
        RecyclerView messages = chatWithWang().findViewById(R.id.rv_chatList);
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("听语音", text(row(messages, 0), R.id.tv_msg_left));
    }
}
