/*
 * Drives group upgrade and group creation payments through the real screens against the test
 * server. The owner opens a group's settings, picks a group and a station count, and reaches an
 * order screen where paying stops at the install-WeChat toast. The server's pay paths then show
 * the orders placed, and weChatAnswers replays a WeChat pay response through the entry activity to
 * read the query answer. upgradeScreen and payForRoofGroup must run in that order, and
 * upgradeScreen stores the group list screen in list so a test can reload it after paying.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;
import com.obsatro.pinnengenterprise.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.PayPaths;

public class GroupUpgradeTest extends GroupTestBase {

    /**
     * Set by upgradeScreen; onlyAnOrderTheTestPaidUpgradesTheGroup resumes this screen to read the
     * new capacity.
     */
    private GroupListActivity list;

    private PayPaths pay() {
        return server.paths(PayPaths.class);
    }

    private static PopupWindow popup() {
        // The popup shown last in the app; the number chooser's tiles, typed field and confirm
        // button are looked up through it each time rather than kept.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The owner's 东区电站群 (one station used): settings, then upgrade. */
    private UpgradeGroupActivity upgradeScreen() {
        list = loginToGroups("owner", "owner123");
        // The owner sees three groups, and row 0 is 东区电站群, whose settings hold the upgrade entry.
        waitFor(() -> items(list, R.id.group_list) == 3);
        row(list, R.id.group_list, 0).performClick();
        GroupTabActivity tab = follow(list, GroupTabActivity.class);
        clickRight(tab);
        GroupSettingActivity settings = follow(tab, GroupSettingActivity.class);
        // The join-way label fills in only once the settings have loaded, so the upgrade click
        // comes after they are on screen.
        waitFor(() -> "管理员审核".equals(text(settings.getWindow().getDecorView(), R.id.tv_join_way)));
        settings.findViewById(R.id.upgrade_group).performClick();
        return follow(settings, UpgradeGroupActivity.class);
    }

    /** Picks 屋顶电站群 (none used, capacity 2) and 200 stations, opens the order and pays. */
    private ShowOrderActivity payForRoofGroup(UpgradeGroupActivity upgrade) {
        upgrade.findViewById(R.id.ll_choose_group).performClick();
        GroupOwnManageActivity picker = follow(upgrade, GroupOwnManageActivity.class);
        // The picker lists two groups, not the three on the group list; row 1 is 屋顶电站群.
        waitFor(() -> items(picker, R.id.group_list) == 2);
        row(picker, R.id.group_list, 1).performClick();
        clickRight(picker);
        // The picker was opened for a result, so its choice reaches the upgrade screen only when
        // returnResult hands that result back.
        returnResult(upgrade, picker);
        assertEquals("屋顶电站群", text(upgrade.getWindow().getDecorView(), R.id.tv_group_name));
        upgrade.findViewById(R.id.ll_choose_number).performClick();
        // Tile frame_num2 and then confirm; the number then reads 200电站.
        popup().getContentView().findViewById(R.id.frame_num2).performClick();
        popup().getContentView().findViewById(R.id.text_sure).performClick();
        assertEquals("200电站", text(upgrade.getWindow().getDecorView(), R.id.tv_number));
        upgrade.findViewById(R.id.text_pay).performClick();
        ShowOrderActivity order = follow(upgrade, ShowOrderActivity.class);
        View screen = order.getWindow().getDecorView();
        waitFor(() -> "Olivia Owner".equals(text(screen, R.id.tv_name)));
        assertEquals("13800000001", text(screen, R.id.tv_phone));
        // The amount has two spaces after the sign; 16000 for 200 stations is 80 per station.
        assertEquals("¥  16000", text(screen, R.id.tv_money));
        order.findViewById(R.id.text_pay).performClick();
        // No WeChat app is installed under Robolectric, so paying ends at this toast; by then the
        // first test finds the order on the server.
        waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        return order;
    }

    /** Plays WeChat: its pay response reaches the entry activity; confirms the query; the answer shown. */
    private static String weChatAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        // A default PayResp is written into the bundle, as WeChat would send a pay result.
        new PayResp().toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // MMessageActV2 only records a start through the app; the recorded Intent gets the SDK's
        // token extra and is then built into a WXPayEntryActivity by hand.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        // Runs the main looper so the entry activity's confirm dialog is shown.
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否查询？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Compares by identity: waits until a dialog other than the confirm one appears, and that
        // dialog carries the query's answer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void upgradeMakesTheOrderForThePickedGroupAndNumber() {
        payForRoofGroup(upgradeScreen());
        // One payment leaves exactly one order, so the first value is it.
        PayPaths.Order order = pay().orders.values().iterator().next();
        // 10004 is the number of the picked roof group.
        assertEquals(10004, (int) order.groupNo);
        assertEquals(200, order.stationNum);
        assertEquals(16000, order.price);
    }

    @Test
    public void onlyAnOrderTheTestPaidUpgradesTheGroup() {
        UpgradeGroupActivity upgrade = upgradeScreen();
        ShowOrderActivity order = payForRoofGroup(upgrade);
        assertEquals("订单未支付", weChatAnswers());
        // The query answers from the server's order state: unpaid until markPaid marks the only
        // order paid, then paid.
        pay().markPaid(pay().orders.keySet().iterator().next());
        assertEquals("支付成功", weChatAnswers());
        order.findViewById(R.id.tv_left).performClick();
        assertTrue(order.isFinishing());
        // WeChat's starts are the latest ones recorded, so the order screen's request is named
        shadowOf(upgrade).receiveResult(new Intent(upgrade, ShowOrderActivity.class),
                shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        assertTrue(upgrade.isFinishing());
        // Once the order screen reports the payment, the upgrade screen closes with result code
        // 201 and tradeState true.
        assertEquals(201, shadowOf(upgrade).getResultCode());
        assertTrue(shadowOf(upgrade).getResultIntent().getBooleanExtra("tradeState", false));
        // Pausing and resuming the list lets it load again; the roof group in row 2 then shows 0
        // used out of its 2 plus the 200 bought, hence (0/202).
        listScreen.pause().resume();
        waitFor(() -> "(0/202)".equals(text(row(list, R.id.group_list, 2), R.id.tv_time)));
    }

    @Test
    public void aNumberNotAboveTheUsedStationsIsRefused() {
        UpgradeGroupActivity upgrade = upgradeScreen();
        upgrade.findViewById(R.id.ll_choose_number).performClick();
        EditText typed = popup().getContentView().findViewById(R.id.input_num);
        typed.performClick();
        // 1 equals the one station already used, so confirm is refused with the toast and the
        // popup stays open.
        typed.setText("1");
        popup().getContentView().findViewById(R.id.text_sure).performClick();
        assertEquals("请输入大于1的数额", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShowing());
        upgrade.findViewById(R.id.text_pay).performClick();
        // No number was accepted, so paying is refused until a capacity is chosen.
        assertEquals("请选择容量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNumberTypedAndErasedIsNotTheOneChosen() {
        UpgradeGroupActivity upgrade = upgradeScreen();
        upgrade.findViewById(R.id.ll_choose_number).performClick();
        EditText typed = popup().getContentView().findViewById(R.id.input_num);
        typed.performClick();
        typed.setText("1500");
        typed.setText("");
        // Erasing the text leaves the typed number empty, so confirm shows the 100电站 default
        // instead of the 1500 typed earlier.
        popup().getContentView().findViewById(R.id.text_sure).performClick();
        assertEquals("100电站", text(upgrade.getWindow().getDecorView(), R.id.tv_number));
    }

    @Test
    public void thePickedGroupStaysCheckedWhenScrolledOffAndBack() {
        UpgradeGroupActivity upgrade = upgradeScreen();
        // Giving user 1001, the owner logged in above, role 1 in groups 10002 and 10003 adds them
        // to the picker, which then lists four rows instead of two; the roles change after the
        // upgrade screen opens and before the picker loads.
        groups().group(10002).roles.put(1001L, 1);
        groups().group(10003).roles.put(1001L, 1);
        upgrade.findViewById(R.id.ll_choose_group).performClick();
        GroupOwnManageActivity picker = follow(upgrade, GroupOwnManageActivity.class);
        waitFor(() -> items(picker, R.id.group_list) == 4);
        row(picker, R.id.group_list, 0).performClick();
        // In a window one row high, row 0's view is recycled and bound again on the way back, so
        // the checkbox read afterwards reflects the kept selection.
        scrollDownAndBack(picker.findViewById(R.id.group_list));
        assertTrue(((CheckBox) row(picker, R.id.group_list, 0).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void capacityIsBoughtWithATileOrATypedNumber() {
        // newcomer has no stations; the test opens group management directly, whatever screen the
        // login started.
        LoginActivity login = openLogin();
        typeAndLogin(login, "newcomer", "newcomer123");
        waitForStarted(login);
        GroupManagementActivity management = Robolectric.buildActivity(GroupManagementActivity.class).setup().get();
        management.findViewById(R.id.create_group).performClick();
        CreateGroupActivity create = follow(management, CreateGroupActivity.class);
        View screen = create.getWindow().getDecorView();
        create.findViewById(R.id.frame_num3).performClick();
        // Tile frame_num3 totals 40000元.
        assertEquals("40000元", text(screen, R.id.total_money));
        create.findViewById(R.id.text_pay).performClick();
        // Waiting for the first order keeps the two payments as two separate orders.
        waitFor(() -> pay().orders.size() == 1);
        EditText typed = create.findViewById(R.id.input_num);
        typed.performClick();
        typed.setText("25");
        // The typed 25 replaces the tile: 25 × 80 = 2000, the same per-station price as the
        // upgrade's 16000 for 200.
        assertEquals("2000元", text(screen, R.id.total_money));
        create.findViewById(R.id.text_pay).performClick();
        waitFor(() -> pay().orders.size() == 2);
        waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        List<Integer> bought = new ArrayList<>();
        for (PayPaths.Order order : pay().orders.values()) {
            bought.add(order.price);
            // Orders for a new group carry no group number, unlike an upgrade order.
            assertNull(order.groupNo);
        }
        // Expects the orders in the order they were placed.
        assertEquals(List.of(40000, 2000), bought);
    }
}
