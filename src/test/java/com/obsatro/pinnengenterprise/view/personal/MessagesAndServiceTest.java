/*
 * Tests the personal-centre features against the test server. These are the message hub with its
 * three server-driven badges, the notices and device-upgrade lists, enterprise certification,
 * company details, and the customer-service chat seen from both the customer and the desk. Each
 * test logs in through the login helper, then reaches a screen by clicking a grid cell and opening
 * the activity that the click started. Badge and list state lives on the server, so screens are
 * rebuilt, or paused and resumed, to show a change made elsewhere. The helpers read grid cells and
 * recycler rows by building fresh views straight from their adapters.
 */
package com.obsatro.pinnengenterprise.view.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;
import com.obsatro.pinnengenterprise.view.maintaince.todotasks.TodoTaskActivity;
import com.obsatro.pinnengenterprise.view.personal.customer.CustomServiceActivity;
import com.obsatro.pinnengenterprise.view.personal.customer.CustomTelActivity;
import com.obsatro.pinnengenterprise.view.personal.customer.CustomUserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.ServicePaths;

public class MessagesAndServiceTest extends ServerTestBase {

    /**
     * Positions of the centre grid's cells, passed to cell() and title(): MESSAGE opens the hub,
     * AFTER_SALE opens the chat and COMPANY opens company or certification details.
     */
    private static final int MESSAGE = 1, AFTER_SALE = 2, COMPANY = 8;

    @Test
    public void hubShowsThreeBadgesFromTheServerAndEachEntryOpensItsList() {
        YunMassageAndTodoActivity hub = openHub();
        waitFor(() -> "1".equals(text(hub, R.id.tv_message_num_yun)) && "3".equals(text(hub, R.id.tv_todo_num_yun))
                && "2".equals(text(hub, R.id.tv_device_num_yun)));
        hub.findViewById(R.id.rl_myinfomation_massage_yun).performClick();
        assertEquals(InforMationActivity.class.getName(), next().getComponent().getClassName());
        hub.findViewById(R.id.rl_myinfomation_device_up).performClick();
        assertEquals(DeviceUpdateListActivity.class.getName(), next().getComponent().getClassName());
        hub.findViewById(R.id.rl_myinfomation_todo_yun).performClick();
        ListView todo = open(TodoTaskActivity.class).findViewById(R.id.lv_plain_list);
        waitFor(() -> todo.getCount() == 3);
        assertEquals("Defect: inverter fan noise\nEast Roof", todo.getItemAtPosition(0));
    }

    @Test
    public void noticesListShowsContentAndMarkingReadDropsTheBadge() {
        login("owner", "owner123");
        // The controller is kept so the hub can later be paused and resumed, which makes it reload
        // its badge counts.
        ActivityController<YunMassageAndTodoActivity> hub = Robolectric.buildActivity(YunMassageAndTodoActivity.class).setup();
        View badge = hub.get().findViewById(R.id.tv_message_num_yun);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        hub.get().findViewById(R.id.rl_myinfomation_massage_yun).performClick();
        InforMationActivity notices = open(InforMationActivity.class);
        ListView list = notices.findViewById(R.id.lv_plain_list);
        waitFor(() -> list.getCount() == 3);
        // Only the first notice carries the unread prefix. The second is already read.
        assertTrue(list.getItemAtPosition(0).toString().startsWith("[未读] Maintenance window on Sunday\n"));
        assertFalse(list.getItemAtPosition(1).toString().startsWith("[未读]"));

        // ListView.performItemClick calls the item listener with a null view. The listener opens a
        // dialog with the notice's full content.
        list.performItemClick(null, 0, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The service pauses on Sunday 02:00-04:00.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The title bar's right action marks every notice read. The list reloads, so both the
        // first and the third rows lose the prefix.
        notices.findViewById(R.id.tv_right).performClick();
        waitFor(() -> !list.getItemAtPosition(0).toString().startsWith("[未读]"));
        assertFalse(list.getItemAtPosition(2).toString().startsWith("[未读]"));
        // Resuming makes the hub fetch its counts again. With no unread notices left, the badge is
        // hidden instead of showing zero.
        hub.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void deviceUpgradeShowsItsDetailAndStartsOnTheServer() {
        openHub().findViewById(R.id.rl_myinfomation_device_up).performClick();
        ListView list = open(DeviceUpdateListActivity.class).findViewById(R.id.lv_plain_list);
        waitFor(() -> list.getCount() == 3);
        assertEquals("Inverter 1\n待升级", list.getItemAtPosition(0));
        assertEquals("Logger 1\n已完成", list.getItemAtPosition(2));

        list.performItemClick(null, 0, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        // The detail dialog lists the device number, the current and target versions, and the
        // status, one per line.
        assertEquals("设备编号：INV-0001\n当前版本：V1.2\n目标版本：V1.5\n状态：待升级", shadowOf(detail).getMessage().toString());
        // The positive button starts the upgrade on the server. That row's status changes to
        // upgrading, and a freshly built hub then counts one pending upgrade instead of two.
        detail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Inverter 1\n升级中".equals(list.getItemAtPosition(0)));
        assertEquals("已开始升级", ShadowToast.getTextOfLatestToast());
        YunMassageAndTodoActivity hub = Robolectric.buildActivity(YunMassageAndTodoActivity.class).setup().get();
        waitFor(() -> "1".equals(text(hub, R.id.tv_device_num_yun)));
    }

    @Test
    public void startingEveryPendingUpgradeClearsTheHubsBadge() {
        login("owner", "owner123");
        ActivityController<YunMassageAndTodoActivity> hub = Robolectric.buildActivity(YunMassageAndTodoActivity.class).setup();
        TextView badge = hub.get().findViewById(R.id.tv_device_num_yun);
        waitFor(() -> "2".equals(badge.getText().toString()));
        hub.get().findViewById(R.id.rl_myinfomation_device_up).performClick();
        ListView list = open(DeviceUpdateListActivity.class).findViewById(R.id.lv_plain_list);
        waitFor(() -> list.getCount() == 3);
        for (int i = 0; i < 2; i++) {
            // The previous latest dialog is captured so the wait detects a newly shown dialog.
            // Otherwise the dialog from the first pass would still count as the latest one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            list.performItemClick(null, i, i);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Waits until the second start has reached the list before resuming the hub. Only then are
        // both pending upgrades gone and the badge hidden.
        waitFor(() -> "Inverter 2\n升级中".equals(list.getItemAtPosition(1)));
        hub.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void certificationRefusesAnEmptyFieldThenOnceApprovedOpensTheCertifiedCells() {
        // The newcomer account is not certified, so the after-sale cell refuses with a toast. The
        // company cell instead starts the certification form, with the dialog extra set.
        GridView grid = openCentre("newcomer", "newcomer123");
        cell(grid, AFTER_SALE).performClick();
        assertEquals("该功能只有通过企业认证才能使用", ShadowToast.getTextOfLatestToast());
        cell(grid, COMPANY).performClick();
        Intent intent = next();
        assertTrue(intent.getBooleanExtra("dialog", false));
        // The same intent is reused later, so the reopened form also gets the dialog extra and
        // shows the review-status dialog.
        DataAuthenticationActivity form = Robolectric.buildActivity(DataAuthenticationActivity.class, intent).setup().get();
        waitFor(() -> "认证状态：未认证".equals(text(form, R.id.tv_review_status)));
        ((EditText) form.findViewById(R.id.et_enterprise_name)).setText("Nina Solar Co");
        ((EditText) form.findViewById(R.id.et_legal_person)).setText("Nina Newcomer");
        ((EditText) form.findViewById(R.id.et_contact_tel)).setText("13800000002");
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting with the credit-code field empty is refused locally with a toast, and the
        // form stays open.
        assertEquals("请填写统一社会信用代码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_credit_code)).setText("91310000MA1234567X");
        form.findViewById(R.id.btn_submit).performClick();
        // A complete submission sends the form and finishes the activity.
        waitFor(form::isFinishing);

        // Reopening shows the pending-review status, the saved credit code and a dialog about the
        // pending review.
        DataAuthenticationActivity again = Robolectric.buildActivity(DataAuthenticationActivity.class, intent).setup().get();
        waitFor(() -> "认证状态：审核中".equals(text(again, R.id.tv_review_status)));
        assertEquals("91310000MA1234567X", text(again, R.id.et_credit_code));
        assertEquals("企业认证正在审核", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Once the server approves the account, the company cell shows the certified title and the
        // after-sale cell opens the chat.
        server.paths(ServicePaths.class).approve("newcomer");
        GridView certified = openCentre("newcomer", "newcomer123");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.imformation_qiye), title(certified, COMPANY));
        cell(certified, AFTER_SALE).performClick();
        assertEquals(CustomUserActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void companyInformationIsEditedAndSaved() {
        cell(openCentre("owner", "owner123"), COMPANY).performClick();
        CompanyImformationActivity company = open(CompanyImformationActivity.class);
        // Waits for the server's company record before editing, so the edit is not overwritten by
        // a late load.
        waitFor(() -> "Sunny Fields Solar Ltd".equals(text(company, R.id.et_company_name)));
        assertEquals("12 Harbour Rd", text(company, R.id.et_company_address));
        ((EditText) company.findViewById(R.id.et_company_address)).setText("8 Quay Street");
        // The right action saves and finishes. A freshly built screen then shows the new address,
        // while the linkman is unchanged.
        company.findViewById(R.id.tv_right).performClick();
        waitFor(company::isFinishing);

        CompanyImformationActivity again = Robolectric.buildActivity(CompanyImformationActivity.class).setup().get();
        waitFor(() -> "8 Quay Street".equals(text(again, R.id.et_company_address)));
        assertEquals("Olivia Owner", text(again, R.id.et_company_linkman));
    }

    @Test
    public void customerSendsAMessageToTheDeskAndItStaysInTheConversation() {
        cell(openCentre("owner", "owner123"), AFTER_SALE).performClick();
        CustomUserActivity chat = open(CustomUserActivity.class);
        RecyclerView messages = chat.findViewById(R.id.rv_chatList);
        // A new conversation starts with one welcome bubble on the left, taken from a string
        // resource.
        assertEquals(chat.getString(R.string.content_msg), bubble(messages, 0, R.id.tv_msg_left));
        chat.findViewById(R.id.iv_report_share).performClick();
        assertEquals(CustomTelActivity.class.getName(), next().getComponent().getClassName());

        ((EditText) chat.findViewById(R.id.et_content)).setText("My inverter shows E12");
        chat.findViewById(R.id.bt_send).performClick();
        // The sent text is appended as a right-hand bubble, and the input field is cleared.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("My inverter shows E12", bubble(messages, 1, R.id.tv_msg_right));
        assertEquals("", text(chat, R.id.et_content));

        GridView grid = centre();
        // The centre's adapter loads customer info into a private field, read here by reflection.
        // The cell is clicked only once it is set.
        waitFor(() -> ReflectionHelpers.getField(grid.getAdapter(), "mCustomUserInfo") != null);
        cell(grid, AFTER_SALE).performClick();
        RecyclerView reopened = open(CustomUserActivity.class).findViewById(R.id.rv_chatList);
        // The reopened conversation holds only the sent message. The welcome bubble does not come
        // back once the conversation has a message.
        assertEquals(1, reopened.getAdapter().getItemCount());
        assertEquals("My inverter shows E12", bubble(reopened, 0, R.id.tv_msg_right));
    }

    @Test
    public void deskSeesTheUnreadCustomerAndRepliesAndTheCustomerSeesTheReply() {
        GridView desk = openCentre("service", "service123");
        // The desk account sees one customer with unread messages on its after-sale cell.
        waitFor(() -> "1".equals(((TextView) cell(desk, AFTER_SALE).findViewById(R.id.tv_sale_consultation_num_yun)).getText().toString()));
        cell(desk, AFTER_SALE).performClick();
        // The controller is kept so the list can be paused and resumed to reload after the reply.
        ActivityController<CustomServiceActivity> list = Robolectric.buildActivity(CustomServiceActivity.class, next()).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv_chatList);
        View row = bind(rows, 0);
        assertEquals("Sam Sample", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("How do I add a second inverter?", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_message_tips)).getText().toString());

        row.performClick();
        CustomUserActivity chat = open(CustomUserActivity.class);
        assertEquals("Sam Sample", text(chat, R.id.tv_title));
        RecyclerView messages = chat.findViewById(R.id.rv_chatList);
        assertEquals("How do I add a second inverter?", bubble(messages, 0, R.id.tv_msg_left));
        ((EditText) chat.findViewById(R.id.et_content)).setText("Open Stations and tap Add");
        chat.findViewById(R.id.bt_send).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // After resuming, the row's unread tip is hidden and its last-message text is the desk's
        // reply.
        list.pause().resume();
        waitFor(() -> bind(rows, 0).findViewById(R.id.tv_message_tips).getVisibility() == View.GONE);
        assertEquals("Open Stations and tap Add", ((TextView) bind(rows, 0).findViewById(R.id.tv_message)).getText().toString());

        GridView customer = openCentre("sample_account", "sample123");
        // The customer now sees one unread reply. Their own question shows on the right and the
        // desk's answer on the left.
        waitFor(() -> "1".equals(((TextView) cell(customer, AFTER_SALE).findViewById(R.id.tv_sale_consultation_num_yun)).getText().toString()));
        cell(customer, AFTER_SALE).performClick();
        RecyclerView conversation = open(CustomUserActivity.class).findViewById(R.id.rv_chatList);
        assertEquals("How do I add a second inverter?", bubble(conversation, 0, R.id.tv_msg_right));
        assertEquals("Open Stations and tap Add", bubble(conversation, 1, R.id.tv_msg_left));
    }

    // ---- helpers ----

    private static void login(String account, String password) {
        // Automatic login is switched off before opening the login screen. Tests call this helper
        // several times with different accounts.
        LocalData.getInstance().setAutomaticLogin(false);
        LoginActivity login = openLogin();
        typeAndLogin(login, account, password);
        waitForStarted(login);
    }

    private static GridView centre() {
        // Builds a new MyInfoActivity on each call, so the grid reflects the session that is
        // current at that moment.
        return Robolectric.buildActivity(MyInfoActivity.class).setup().get().findViewById(R.id.gv_my_info);
    }

    private static GridView openCentre(String account, String password) {
        login(account, password);
        return centre();
    }

    private static YunMassageAndTodoActivity openHub() {
        cell(openCentre("owner", "owner123"), MESSAGE).performClick();
        return open(YunMassageAndTodoActivity.class);
    }

    private static View cell(GridView grid, int position) {
        // Passing a null convertView makes the adapter inflate and bind a new view from its
        // current data. Clicks on it go through whatever listeners the adapter sets in getView.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String title(GridView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.tv_info_gridview_title)).getText().toString();
    }

    /** The row view of a recycler's item, bound as the list would bind it. */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created for the position's own view type, so a left or right bubble row
        // gets the matching layout before binding.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String bubble(RecyclerView list, int position, int textId) {
        // The text id picks which side of the row is read, for example tv_msg_left for the other
        // party's bubble.
        return ((TextView) bind(list, position).findViewById(textId)).getText().toString();
    }
}
