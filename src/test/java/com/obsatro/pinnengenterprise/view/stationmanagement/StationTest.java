/*
 * Drives the station screens through Robolectric against the test server that ServerTestBase
 * provides. Each test logs in, then goes from the main screen through the personal-centre grid to
 * the operation options, the creation wizard, the station list or the open-station tiles. It
 * clicks views and checks the next started intent, toasts, alert dialogs, the SMS that was sent
 * and the login session the server keeps. The helpers share the main looper: idle() drains it so
 * that click handlers have run before an assertion, and waitFor polls until a server reply has
 * arrived.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.devicemanagement.CurrencyDevrActivity;
import com.obsatro.pinnengenterprise.view.homepage.station.MyScrollView;
import com.obsatro.pinnengenterprise.view.openstation.OpenStationActivity;
import com.obsatro.pinnengenterprise.view.personmanagement.PersonManagementActivity;
import com.obsatro.pinnengenterprise.view.personal.MyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.server.PersonalPaths;

public class StationTest extends ServerTestBase {

    /**
     * Positions of cells in the personal-centre grid: openStationManagement clicks cell 3 and
     * openOptions clicks cell 4.
     */
    private static final int STATION_INFO = 3, CREATE_STATION = 4;

    @Test
    public void operationOptionsOpenTheWizardBringTheHomeToTheFrontAndTwoBacksLogOut() {
        MainActivity main = login("owner", "owner123");
        OperationOptionsActivity options = openOptions(main);
        // Create-station starts the wizard and also finishes the options screen, so each later
        // part of the test opens a fresh options screen.
        options.findViewById(R.id.create_station).performClick();
        assertEquals(CreateStationWithOnlyCreateStationActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(options.isFinishing());

        OperationOptionsActivity again = openOptions(main);
        again.findViewById(R.id.back_home).performClick();
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP lets the existing main screen come to the front rather than a
        // new one being stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(again.isFinishing());

        OperationOptionsActivity last = openOptions(main);
        // The first Back only shows the exit notice and keeps the session; the second Back logs
        // out.
        last.onBackPressed();
        assertEquals(last.getString(R.string.exit_notice), ShadowToast.getTextOfLatestToast());
        assertTrue(server.paths(PersonalPaths.class).hasSession("owner"));
        last.onBackPressed();
        // The logout reaches the server asynchronously, so the test polls until the session is
        // gone before checking that both screens are finishing.
        waitFor(() -> !server.paths(PersonalPaths.class).hasSession("owner"));
        assertTrue(last.isFinishing() && main.isFinishing());
    }

    @Test
    public void wizardChecksEachPageThenCreatesTheStationAndTheCodeIsSentBySms() {
        CreateStationWithOnlyCreateStationActivity wizard = openWizard();
        // A null refusal in next() means the page moved on with no toast; any text is the toast
        // that must stop it. Here an empty name is refused on page one.
        next(wizard, "请输入电站名称");
        type(wizard, R.id.et_station_name, "North Field");
        type(wizard, R.id.et_install_capacity, "0");
        // A capacity of 0 is refused, while 80.5 below passes.
        next(wizard, "请输入正确的装机容量");
        type(wizard, R.id.et_install_capacity, "80.5");
        type(wizard, R.id.et_station_addr, "3 North Road");
        next(wizard, null);
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.btn_pre).getVisibility());
        next(wizard, "请输入正确的上网电价");
        // Previous returns to page one and hides itself again, and the page-one fields keep their
        // text, so the next call moves forward at once.
        wizard.findViewById(R.id.btn_pre).performClick();
        assertEquals(View.GONE, wizard.findViewById(R.id.btn_pre).getVisibility());
        next(wizard, null);
        type(wizard, R.id.et_price, "0.42");
        next(wizard, null);
        // On the last page the Next button reads 保存 (save).
        assertEquals("保存", text(wizard, R.id.btn_next));
        next(wizard, "请输入联系人");
        type(wizard, R.id.et_linkman, "Olivia");
        type(wizard, R.id.et_linkman_pho, "12345");
        // A five-digit number fails the phone check, and 13800000009 passes.
        next(wizard, wizard.getString(R.string.phone_num_not_correct));
        type(wizard, R.id.et_linkman_pho, "13800000009");
        // This click is not passed through next(), because the save ends in
        // CreateStationOkActivity rather than a toast.
        wizard.findViewById(R.id.btn_next).performClick();

        CreateStationOkActivity ok = open(CreateStationOkActivity.class);
        // The station code shown here comes from the server's reply.
        assertEquals("ST-1001-4", text(ok, R.id.tv_station_code));
        assertTrue(wizard.isFinishing());
        ok.findViewById(R.id.btn_send).performClick();
        InputPhoneNumberActivity phone = open(InputPhoneNumberActivity.class);
        phone.findViewById(R.id.btn_send).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.phone_keys, "1380000");
        phone.findViewById(R.id.btn_send).performClick();
        // A seven-digit number is refused and the screen stays open. Only an 11-digit number is
        // sent, after which the screen finishes.
        assertEquals(phone.getString(R.string.phone_num_not_correct), ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
        type(phone, R.id.phone_keys, "13900000007");
        phone.findViewById(R.id.btn_send).performClick();
        // Robolectric's SmsManager shadow records the last text sent, so the test checks both the
        // number and the message body.
        assertEquals("13900000007", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("您的电站注册码：ST-1001-4，请勿转告他人",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertTrue(phone.isFinishing());

        ExpandableListAdapter stations = openStationManagement();
        // The fixture holds three stations, so the new one is the fourth group, at index 3, and it
        // has no devices yet.
        assertEquals(4, stations.getGroupCount());
        assertEquals("North Field", row(stations.getGroup(3)));
        assertEquals(0, stations.getChildrenCount(3));
    }

    @Test
    public void repeatedNameShowsItsMessageAndCancelAsksBeforeLeaving() {
        CreateStationWithOnlyCreateStationActivity wizard = openWizard();
        type(wizard, R.id.et_station_name, "East Roof");
        type(wizard, R.id.et_install_capacity, "10");
        type(wizard, R.id.et_station_addr, "1 East Road");
        next(wizard, null);
        type(wizard, R.id.et_price, "0.4");
        next(wizard, null);
        type(wizard, R.id.et_linkman, "Olivia");
        type(wizard, R.id.et_linkman_pho, "13800000009");
        // East Roof already exists, so the server refuses the save. The test waits for the failure
        // toast and then reads the dialog that names the reason.
        wizard.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "创建电站失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wizard.getString(R.string.station_name_repeat), message(ShadowAlertDialog.getLatestAlertDialog()));

        // The page-one fields are changed while page three is showing. The two Previous clicks and
        // two Next clicks go back and forth so that the wizard checks the new values again.
        type(wizard, R.id.et_station_name, "Huge Field");
        type(wizard, R.id.et_install_capacity, "1700");
        wizard.findViewById(R.id.btn_pre).performClick();
        wizard.findViewById(R.id.btn_pre).performClick();
        next(wizard, null);
        next(wizard, null);
        // The toast is cleared so that waitFor waits for the reply to this save and not the
        // earlier failure toast.
        ShadowToast.reset();
        wizard.findViewById(R.id.btn_next).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A capacity of 1700 is rejected by the server as over the limit, and the wizard stays
        // open for a correction.
        assertEquals(wizard.getString(R.string.capity_yuexian_str), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(wizard.isFinishing());

        wizard.findViewById(R.id.btn_cancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(wizard.getString(R.string.cancel_save_str), message(ask));
        // The negative button of the cancel question keeps the wizard, and the positive button
        // closes it.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(wizard.isFinishing());
        wizard.findViewById(R.id.btn_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(wizard.isFinishing());
        // There are still three stations, so neither failed save added one.
        assertEquals(3, openStationManagement().getGroupCount());
    }

    @Test
    public void stationManagementListsTheStationsWithTheirDevicesAndADeviceOpensItsDetail() {
        login("owner", "owner123");
        StationManagementListActivity list = Robolectric.buildActivity(StationManagementListActivity.class).setup().get();
        ExpandableListView view = list.findViewById(R.id.elv_station);
        // The adapter is set only when the station list has come back from the server.
        waitFor(() -> view.getExpandableListAdapter() != null);
        ExpandableListAdapter stations = view.getExpandableListAdapter();
        assertEquals("East Roof", row(stations.getGroup(0)));
        // Each group row is a Map. Its info text joins the capacity, given to two decimals, with
        // the number of devices.
        assertEquals("120.50kW，2 台设备", ((Map<?, ?>) stations.getGroup(0)).get("info"));
        assertEquals("车棚数采", row(stations.getChild(1, 0)));
        assertEquals(0, stations.getChildrenCount(2));

        view.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and 1 its first device, so position
        // 2 is its second device. The test expects that device's id, type and ESN as extras.
        view.performItemClick(null, 2, 0);
        Intent detail = next();
        assertEquals(CurrencyDevrActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10012", detail.getStringExtra("devId"));
        assertEquals("17", detail.getStringExtra("devTypeId"));
        assertEquals("ESN1001B02", detail.getStringExtra("devEsn"));
    }

    @Test
    public void openStationShowsTheTilesThatTheRightsAllowAndEachOpensItsScreen() {
        OpenStationActivity owner = openStation(login("owner", "owner123"));
        // The owner does not see the create-station tile (rl_sc), while sample_account sees it and
        // does not see person management.
        assertEquals(View.GONE, owner.findViewById(R.id.rl_sc).getVisibility());
        owner.findViewById(R.id.rl_stationmanagement).performClick();
        assertEquals(StationManagementListActivity.class.getName(), next().getComponent().getClassName());
        owner.findViewById(R.id.rl_personmanagement).performClick();
        assertEquals(PersonManagementActivity.class.getName(), next().getComponent().getClassName());
        owner.findViewById(R.id.rl_hw_nbq).performClick();
        // The inverter tile opens no screen and only shows the "function in development" toast.
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());

        OpenStationActivity sample = openStation(login("sample_account", "sample123"));
        assertEquals(View.GONE, sample.findViewById(R.id.rl_personmanagement).getVisibility());
        assertEquals(View.VISIBLE, sample.findViewById(R.id.rl_stationmanagement).getVisibility());
        sample.findViewById(R.id.rl_sc).performClick();
        assertEquals(CreateStationWithOnlyCreateStationActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aCollapsedDistrictShownOnAStationsOldRowStillOpensOnATap() {
        OpenStationActivity owner = openStation(login("owner", "owner123"));
        owner.findViewById(R.id.rl_personmanagement).performClick();
        ListView tree = open(PersonManagementActivity.class).findViewById(R.id.lv_domain_tree);
        // The domain tree shows three rows once it has loaded. Clicking row 1 expands it to five
        // rows, and the second click collapses it again.
        waitFor(() -> tree.getChildCount() == 3);
        tree.performItemClick(tree.getChildAt(1), 1, 1);
        idle();
        assertEquals(5, tree.getChildCount());
        tree.performItemClick(tree.getChildAt(1), 1, 1);
        idle();
        // This is a real touch 2 px inside the third visible row, so the list finds the row by its
        // own hit testing. Afterwards the adapter holds four entries, one more than the collapsed
        // three.
        tap(tree, tree.getChildAt(2).getTop() + 2);
        assertEquals(4, tree.getAdapter().getCount());
    }

    @Test
    public void aDragStartingOnAClickableRowReportsTheWholeDistance() {
        // A 400x400 scroll view with a clickable child 2000 px high can scroll up to 1600 px. The
        // listener keeps the last scrollY it was given.
        MyScrollView scroll = new MyScrollView(RuntimeEnvironment.getApplication());
        int[] distance = {0};
        scroll.setOnScrollListener(scrollY -> distance[0] = scrollY);
        View row = new View(RuntimeEnvironment.getApplication());
        row.setClickable(true);
        row.setMinimumHeight(2000);
        scroll.addView(row);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 400, 400);
        // The finger goes down on the clickable row at y 300 and lifts at y 100, a drag of 200 px
        // upward, which is the distance the listener must finally report.
        touch(scroll, MotionEvent.ACTION_DOWN, 300);
        touch(scroll, MotionEvent.ACTION_MOVE, 250);
        touch(scroll, MotionEvent.ACTION_MOVE, 200);
        touch(scroll, MotionEvent.ACTION_UP, 100);
        // This runs any callbacks the scroll view posted within 50 ms before the test reads the
        // distance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(200, distance[0]);
    }

    // ---- helpers ----

    private static MainActivity login(String account, String password) {
        LocalData.getInstance().setAutomaticLogin(false);
        typeAndLogin(openLogin(), account, password);
        // The login screen must ask for MainActivity. The test then builds its own MainActivity
        // with Robolectric rather than starting it from that intent.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static OpenStationActivity openStation(MainActivity main) {
        main.findViewById(R.id.btn_open_station).performClick();
        return open(OpenStationActivity.class);
    }

    private static GridView centre(MainActivity main) {
        main.findViewById(R.id.tv_right).performClick();
        return open(MyInfoActivity.class).findViewById(R.id.gv_my_info);
    }

    private static OperationOptionsActivity openOptions(MainActivity main) {
        GridView grid = centre(main);
        // performClick on a cell made by getView fires that view's own click listener, not the
        // grid's item-click listener.
        grid.getAdapter().getView(CREATE_STATION, null, grid).performClick();
        return open(OperationOptionsActivity.class);
    }

    private CreateStationWithOnlyCreateStationActivity openWizard() {
        openOptions(login("owner", "owner123")).findViewById(R.id.create_station).performClick();
        return open(CreateStationWithOnlyCreateStationActivity.class);
    }

    private static ExpandableListAdapter openStationManagement() {
        // A new MainActivity is built here so that the list can still be reached after earlier
        // screens have finished.
        GridView grid = centre(Robolectric.buildActivity(MainActivity.class).setup().get());
        grid.getAdapter().getView(STATION_INFO, null, grid).performClick();
        ExpandableListView list = open(StationManagementListActivity.class).findViewById(R.id.elv_station);
        waitFor(() -> list.getExpandableListAdapter() != null);
        return list.getExpandableListAdapter();
    }

    /** Taps Next; with a message, the page refuses with that toast, else it moves on. */
    private static void next(CreateStationWithOnlyCreateStationActivity wizard, String refusal) {
        // The toast is reset so that a toast from an earlier step cannot satisfy the assertion. A
        // refusal of null then means no toast was shown at all.
        ShadowToast.reset();
        wizard.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    /** A finger down and up on the view at height y (x = 100), then the time for the tap to act. */
    private static void tap(View view, int y) {
        touch(view, MotionEvent.ACTION_DOWN, y);
        touch(view, MotionEvent.ACTION_UP, y);
        // A list performs the click of a tap from callbacks it posts after the up event, so the
        // looper is advanced one second to run them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, int action, float y) {
        // The event has down time and event time 0, a fixed x of 100 and meta state 0. It comes
        // from MotionEvent's pool, so it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String row(Object item) {
        // The station and device adapters hold Map rows whose display text is under the key
        // "name".
        return (String) ((Map<?, ?>) item).get("name");
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
