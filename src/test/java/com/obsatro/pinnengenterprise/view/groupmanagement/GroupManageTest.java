/*
 * Exercises the owner's group-management screens with Robolectric, against the server-side state
 * reached through groups(). The screens covered are the group list and its refresh, settings by
 * role, leaving, name, introduction and picture edits, join way and questions, admins, member
 * removal, profile actions, join requests, stations and capacity sharing. Navigation is chained
 * through helpers: openGroup logs in as owner once per test and opens a list row, settings goes on
 * to the settings screen, and addStations, adminScreen, shareScreen and editIntroduction build on
 * settings. Failure paths stop the server and wait for the error toast with the loading dialog
 * closed. Gallery is registered under the media authority so a picked image URI resolves to a file
 * path or to no row.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.daimajia.swipe.SwipeLayout;
import com.obsatro.pinnengenterprise.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GroupManageTest extends GroupTestBase {

    /**
     * Null until openGroup's first call in a test; later calls reuse it, so the three rows keep
     * the positions named below.
     */
    private GroupListActivity list;

    /** The owner's list: 东区电站群 (owner), 开放群 (member), 屋顶电站群 (owner). */
    private GroupTabActivity openGroup(int position) {
        // Only the first call logs in and waits for all three rows; without that wait, row lookups
        // by position could run before the list has loaded.
        if (list == null) {
            list = loginToGroups("owner", "owner123");
            waitFor(() -> items(list, R.id.group_list) == 3);
        }
        row(list, R.id.group_list, position).performClick();
        return follow(list, GroupTabActivity.class);
    }

    /**
     * The join-way text only appears once the settings screen has loaded the group, so waiting for
     * it ensures later visibility checks see loaded data.
     */
    private GroupSettingActivity settings(int position, String joinWayShown) {
        GroupTabActivity tab = openGroup(position);
        clickRight(tab);
        GroupSettingActivity settings = follow(tab, GroupSettingActivity.class);
        waitFor(() -> joinWayShown.equals(text(settings, R.id.tv_join_way)));
        return settings;
    }

    /** 屋顶电站群's settings, then "add stations" with the owner's three stations listed. */
    private AddStationToGroupActivity addStations() {
        // Position 2 is 屋顶电站群, which the owner owns.
        GroupSettingActivity settings = settings(2, "管理员审核");
        settings.findViewById(R.id.add_station).performClick();
        AddStationToGroupActivity add = follow(settings, AddStationToGroupActivity.class);
        // The owner's three stations must be listed before any checkbox is touched.
        waitFor(() -> items(add, R.id.group_station_content) == 3);
        return add;
    }

    /**
     * setRefreshing alone does not call the listener, so the listener is read from the private
     * mListener field and invoked as a real pull would.
     */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void myGroupsComeFromTheServerAndPullToRefreshReloads() {
        // Called only to load the list; the opened tab is not used.
        openGroup(0);
        View first = row(list, R.id.group_list, 0);
        assertEquals("东区电站群", text(first, R.id.group_name));
        assertEquals("(10001)", text(first, R.id.group_no));
        assertEquals("(1/100)", text(first, R.id.tv_time));
        // Group 10001 has two join requests (the tab later reads 加群申请(2)); the member's row at
        // position 1 hides this count.
        assertEquals("2", text(first, R.id.tv_num));
        assertEquals(View.INVISIBLE, row(list, R.id.group_list, 1).findViewById(R.id.tv_num).getVisibility());

        // Adding the owner to group 10002 on the server makes a fourth row, which appears only if
        // the refresh really fetches again.
        groups().group(10002).roles.put(1001L, 3);
        SwipeRefreshLayout swipe = list.findViewById(R.id.effect_evaluation_swiperefresh);
        pullToRefresh(swipe);
        waitFor(() -> items(list, R.id.group_list) == 4 && !swipe.isRefreshing());
    }

    @Test
    public void settingsFollowTheRoleAndAMemberLeaves() {
        // On an owned group the management block shows and both the leave and share entries are
        // hidden.
        GroupSettingActivity owned = settings(0, "管理员审核");
        assertEquals(View.VISIBLE, owned.findViewById(R.id.ll_group).getVisibility());
        assertEquals(View.GONE, owned.findViewById(R.id.hanging_group).getVisibility());
        assertEquals(View.GONE, owned.findViewById(R.id.exit_group).getVisibility());

        // Row 1 is the group the owner only belongs to.
        GroupTabActivity tab = openGroup(1);
        assertEquals("开放群", text(tab, R.id.tv_title));
        clickRight(tab);
        GroupSettingActivity settings = follow(tab, GroupSettingActivity.class);
        waitFor(() -> "无需验证".equals(text(settings, R.id.tv_join_way)));
        assertEquals(View.GONE, settings.findViewById(R.id.ll_group).getVisibility());
        settings.findViewById(R.id.exit_group).performClick();
        // Hands the settings screen's result back to the tab, which must finish in response.
        returnResult(tab, settings);
        assertTrue(tab.isFinishing());

        // Pausing and resuming the list triggers its reload; the left group, 10003, must be gone,
        // leaving two rows.
        listScreen.pause().resume();
        waitFor(() -> items(list, R.id.group_list) == 2);
        assertFalse(groups().group(10003).roles.containsKey(1001L));
    }

    @Test
    public void nameIntroductionAndPictureFromTheGalleryAreSaved() {
        GroupSettingActivity settings = settings(2, "管理员审核");
        settings.findViewById(R.id.group_introduction).performClick();
        GroupIntroductionActivity intro = follow(settings, GroupIntroductionActivity.class);
        assertEquals("屋顶电站群", text(intro, R.id.group_name));
        // The first right-button tap switches the screen into edit mode; a second tap at the end
        // saves.
        clickRight(intro);
        intro.findViewById(R.id.group_img).performClick();
        intro.findViewById(R.id.album_choose).performClick();
        Intent pick = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real PNG from the app's resources, so the upload has an existing file to read.
        Gallery.path = new File("src/main/res/drawable/group_default_img.png").getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(intro).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // One stored file and a closed dialog together mean the upload has finished.
        waitFor(() -> groups().files.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) intro.findViewById(R.id.group_name)).setText("屋顶电站二群");
        ((EditText) intro.findViewById(R.id.group_introduction)).setText("屋顶电站的运维");
        clickRight(intro);
        waitFor(intro::isFinishing);
        // Group 10004 is 屋顶电站群, position 2 in the list.
        assertEquals("屋顶电站二群", groups().group(10004).name());
        assertEquals("屋顶电站的运维", groups().group(10004).introduction());
        // The saved picture id must be the key of the uploaded file.
        assertTrue(groups().files.containsKey(groups().group(10004).pic()));
    }

    /** The gallery: answers the picked picture's file path, or no row without one. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test sets it before registering the provider; null makes query return a
         * cursor with no row.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single DATA column, holding the picked file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The remaining operations do nothing; the tests only query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void joinWayWithItsQuestionsIsSaved() {
        GroupSettingActivity settings = settings(0, "管理员审核");
        settings.findViewById(R.id.group_way).performClick();
        JoinGroupWayActivity way = follow(settings, JoinGroupWayActivity.class);
        ((RadioGroup) way.findViewById(R.id.verification_way)).check(R.id.button2);
        // Choosing the question way (button2) and saving with no questions is refused with a
        // toast.
        clickRight(way);
        assertTrue(ShadowToast.showedToast("请设置加群问题"));

        way.findViewById(R.id.ll_question).performClick();
        QuestionSettingActivity questions = follow(way, QuestionSettingActivity.class);
        // The screen starts with one row, and add_question adds a second; the loop fills both.
        questions.findViewById(R.id.add_question).performClick();
        LinearLayout rows = questions.findViewById(R.id.question_content);
        String[][] pairs = {{"负责哪个电站？", "东区"}, {"工号前缀？", "PN"}};
        for (int i = 0; i < 2; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_question)).setText(pairs[i][0]);
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_answer)).setText(pairs[i][1]);
        }
        clickRight(questions);
        // Returns the questions to the join-way screen, which must then list two.
        returnResult(way, questions);
        assertEquals(2, ((LinearLayout) way.findViewById(R.id.question_content)).getChildCount());

        clickRight(way);
        waitFor(way::isFinishing);
        // 2 is the join type stored for the question way; the saved pairs keep their order.
        assertEquals(2, groups().group(10001).joinType());
        assertEquals("东区", groups().group(10001).questions.get(0).answer());
        assertEquals("工号前缀？", groups().group(10001).questions.get(1).question());
    }

    /** The admins of 东区电站群, from its settings. */
    private ActivityController<GroupMasterActivity> adminScreen() {
        GroupSettingActivity settings = settings(0, "管理员审核");
        settings.findViewById(R.id.administrator_settings).performClick();
        // start returns the controller, not only the activity, so callers can pause and resume the
        // screen to reload it.
        return start(settings, GroupMasterActivity.class);
    }

    /** The groups that 屋顶电站群 may share capacity with; 东区电站群 is the one. */
    private ActivityController<GroupShareActivity> shareScreen() {
        GroupSettingActivity settings = settings(2, "管理员审核");
        settings.findViewById(R.id.hanging_group).performClick();
        ActivityController<GroupShareActivity> shareScreen = start(settings, GroupShareActivity.class);
        // Exactly one group, 东区电站群, is offered for sharing.
        waitFor(() -> items(shareScreen.get(), R.id.group_list) == 1);
        return shareScreen;
    }

    /**
     * The message is a parameter because screens word it differently. The closed dialog proves the
     * loading state was cleared, not only that a toast was shown.
     */
    private static void waitForNetworkError(String message) {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adminsAreListedAddedAndRemoved() {
        ActivityController<GroupMasterActivity> masterScreen = adminScreen();
        GroupMasterActivity master = masterScreen.get();
        RecyclerView admins = indexList(master.getWindow().getDecorView());
        // Two admins at first: row 0, then 李娜 at row 1.
        waitFor(() -> admins.getAdapter().getItemCount() == 2);
        assertEquals("李娜", text(row(admins, 1), R.id.name));

        master.findViewById(R.id.add_master).performClick();
        AddGroupMasterActivity add = follow(master, AddGroupMasterActivity.class);
        RecyclerView candidates = indexList(add.getWindow().getDecorView());
        waitFor(() -> candidates.getAdapter().getItemCount() == 4);
        assertEquals("王强", text(row(candidates, 3), R.id.name));
        // This candidate's checkbox is hidden, so it cannot be chosen.
        assertEquals(View.GONE, row(candidates, 1).findViewById(R.id.cb_choose).getVisibility());
        ((CheckBox) row(candidates, 3).findViewById(R.id.cb_choose)).setChecked(true);
        clickRight(add);
        waitFor(add::isFinishing);

        // Pause and resume make the admin list reload and show the new admin.
        masterScreen.pause().resume();
        waitFor(() -> admins.getAdapter().getItemCount() == 3);
        // The right-button tap comes before the delete tap here and in
        // removingAnAdminWithoutTheServerSaysSo.
        clickRight(master);
        row(admins, 1).findViewById(R.id.img_delete).performClick();
        waitFor(master::isFinishing);
        // After removal the former admin 2001 holds 3, an ordinary member, while the added 2002
        // holds 2, the admin value.
        assertEquals(3, (int) groups().group(10001).roles.get(2001L));
        assertEquals(2, (int) groups().group(10001).roles.get(2002L));
    }

    @Test
    public void aMemberIsRemovedBySwipeAndAProfileOffersChatAndCall() {
        GroupTabActivity tab = openGroup(0);
        RecyclerView members = indexList(tab.getWindow().getDecorView());
        // Four members: the owner, labelled 群主, at row 0, then three others.
        waitFor(() -> members.getAdapter().getItemCount() == 4);
        assertEquals("群主", text(row(members, 0), R.id.role));
        // Row 1 cannot be swiped away, while 王强 at row 3 can.
        assertFalse(((SwipeLayout) row(members, 1).findViewById(R.id.swip)).isSwipeEnabled());
        View wang = row(members, 3);
        assertEquals("王强", text(wang, R.id.name));
        assertTrue(((SwipeLayout) wang.findViewById(R.id.swip)).isSwipeEnabled());
        // The swipe menu's delete removes 2002 from the server and the row from the list.
        wang.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> members.getAdapter().getItemCount() == 3);
        assertFalse(groups().group(10001).roles.containsKey(2002L));

        // After removal Alice is at row 2.
        row(members, 2).findViewById(R.id.ll_content).performClick();
        MemberInfoActivity profile = follow(tab, MemberInfoActivity.class);
        assertEquals("Alice", text(profile, R.id.tv_name));
        assertEquals("普通成员", text(profile, R.id.name));
        profile.findViewById(R.id.tv_chart).performClick();
        Uri chat = waitForStarted(profile).getData();
        // The chat URI carries Alice's id 2003 and her name as the title.
        assertEquals("rong://com.obsatro.pinnengenterprise/conversation/private?targetId=2003&title=Alice", chat.toString());

        // Granted beforehand so tapping the phone row goes to the confirm dialog and then to the
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.findViewById(R.id.ll_phone).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent call = waitForStarted(profile);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // tel:13900000003 is Alice's number on the server side.
        assertEquals("tel:13900000003", call.getDataString());
    }

    @Test
    public void joinRequestsAreApprovedAndRejected() {
        GroupTabActivity tab = openGroup(0);
        assertEquals("加群申请(2)", text(tab, R.id.tab_apply));
        tab.findViewById(R.id.tab_apply).performClick();
        // Lets the tab switch settle before the request list is read.
        idle();
        RecyclerView requests = tab.findViewById(R.id.message_list);
        waitFor(() -> requests.getAdapter().getItemCount() == 2);
        assertEquals("Bob申请加入本群", text(row(requests, 0), R.id.tv_message));
        assertEquals("我是新来的运维", text(row(requests, 1), R.id.tv_introduction));

        row(requests, 1).findViewById(R.id.tv_agree).performClick();
        // The count stays 2: approving rewrites the row's message in place and hides its buttons
        // instead of removing the row.
        waitFor(() -> requests.getAdapter().getItemCount() == 2 && "Olivia Owner已同意赵敏加入本群".equals(text(row(requests, 1), R.id.tv_message)));
        assertEquals(View.GONE, row(requests, 1).findViewById(R.id.button_menu).getVisibility());
        row(requests, 0).findViewById(R.id.tv_refuse).performClick();
        waitFor(() -> requests.getAdapter().getItemCount() == 2 && "Olivia Owner已拒绝Bob加入本群".equals(text(row(requests, 0), R.id.tv_message)));
        // The approved 2004 becomes a member with role 3; the rejected 2005 gets no role.
        assertEquals(3, (int) groups().group(10001).roles.get(2004L));
        assertFalse(groups().group(10001).roles.containsKey(2005L));
    }

    @Test
    public void stationsAreAddedWithinCapacityAndCapacityIsShared() {
        GroupSettingActivity settings = settings(2, "管理员审核");
        settings.findViewById(R.id.add_station).performClick();
        AddStationToGroupActivity add = follow(settings, AddStationToGroupActivity.class);
        waitFor(() -> items(add, R.id.group_station_content) == 3);
        for (int i = 0; i < 3; i++) {
            ((CheckBox) row(add, R.id.group_station_content, i).findViewById(R.id.pk_checkbox)).setChecked(true);
        }
        // Three stations exceed the group's free capacity, so the server refuses and the screen
        // stays open.
        add.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "当前群组无可用容量".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) row(add, R.id.group_station_content, 2).findViewById(R.id.pk_checkbox)).setChecked(false);
        add.findViewById(R.id.tv_sure).performClick();
        waitFor(add::isFinishing);
        // Only the first two stations were saved, in list order.
        assertEquals("[ST-1001-1, ST-1001-2]", groups().group(10004).stations.toString());

        settings.findViewById(R.id.hanging_group).performClick();
        GroupShareActivity share = follow(settings, GroupShareActivity.class);
        waitFor(() -> items(share, R.id.group_list) == 1);
        row(share, R.id.group_list, 0).performClick();
        clickRight(share);
        waitFor(share::isFinishing);
        // Confirming the share closes the screen with result code 203.
        assertEquals(203, shadowOf(share).getResultCode());
        assertEquals(Integer.valueOf(10001), groups().group(10004).shareGroupNo());

        listScreen.pause().resume();
        // The list row for 10004 reads (3/100) after the stations and the share.
        waitFor(() -> "(3/100)".equals(text(row(list, R.id.group_list, 2), R.id.tv_time)));
    }

    @Test
    public void scrollingWhileAPullToRefreshIsPendingShowsNoStaleRows() {
        AddStationToGroupActivity add = addStations();
        RecyclerView stations = add.findViewById(R.id.group_station_content);
        // A fixed 1080×100 size gives the list a real viewport, so the scroll below binds rows as
        // on a device.
        stations.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        stations.layout(0, 0, 1080, 100);
        pullToRefresh(add.findViewById(R.id.effect_evaluation_swiperefresh));
        stations.scrollBy(0, 2000);
        // No row may be laid out while the refresh is pending; the three rows return once it
        // completes.
        assertEquals(0, stations.getChildCount());
        waitFor(() -> items(add, R.id.group_station_content) == 3);
    }

    @Test
    public void aRefreshDropsTheSelectionItsRowsNoLongerShow() {
        AddStationToGroupActivity add = addStations();
        SwipeRefreshLayout swipe = add.findViewById(R.id.effect_evaluation_swiperefresh);
        ((CheckBox) row(add, R.id.group_station_content, 0).findViewById(R.id.pk_checkbox)).setChecked(true);
        pullToRefresh(swipe);
        waitFor(() -> items(add, R.id.group_station_content) == 3 && !swipe.isRefreshing());
        // The selected row is unchecked after the reload, so confirming finds nothing chosen.
        assertFalse(((CheckBox) row(add, R.id.group_station_content, 0).findViewById(R.id.pk_checkbox)).isChecked());
        add.findViewById(R.id.tv_sure).performClick();
        // Checked at once, with no wait: the empty selection is refused without a request.
        assertEquals("请选择电站", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingStationsWithTheNetworkDownSaysSo() {
        AddStationToGroupActivity add = addStations();
        ((CheckBox) row(add, R.id.group_station_content, 0).findViewById(R.id.pk_checkbox)).setChecked(true);
        // With the server down, saving must fail with a toast and leave the screen open.
        server.stop();
        add.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    /** 屋顶电站群's introduction in edit mode, with the picture menu open. */
    private GroupIntroductionActivity editIntroduction() {
        GroupSettingActivity settings = settings(2, "管理员审核");
        settings.findViewById(R.id.group_introduction).performClick();
        GroupIntroductionActivity intro = follow(settings, GroupIntroductionActivity.class);
        clickRight(intro);
        return intro;
    }

    @Test
    public void savingWithoutANameClosesTheDialog() {
        GroupIntroductionActivity intro = editIntroduction();
        ((EditText) intro.findViewById(R.id.group_name)).setText("");
        clickRight(intro);
        assertEquals("请填写群组名字", ShadowToast.getTextOfLatestToast());
        // The empty name is refused with a toast and the dialog must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGalleryPickWithoutAPathUploadsNothingAndClosesTheDialog() {
        GroupIntroductionActivity intro = editIntroduction();
        intro.findViewById(R.id.group_img).performClick();
        intro.findViewById(R.id.album_choose).performClick();
        Intent pick = shadowOf(intro).getNextStartedActivityForResult().intent;
        // No path means Gallery returns no row, so nothing can be uploaded.
        Gallery.path = null;
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(intro).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(groups().files.isEmpty());
    }

    @Test
    public void aQuestionWithADashReopensAsOneQuestion() {
        GroupSettingActivity settings = settings(0, "管理员审核");
        settings.findViewById(R.id.group_way).performClick();
        JoinGroupWayActivity way = follow(settings, JoinGroupWayActivity.class);
        ((RadioGroup) way.findViewById(R.id.verification_way)).check(R.id.button2);
        way.findViewById(R.id.ll_question).performClick();
        QuestionSettingActivity questions = follow(way, QuestionSettingActivity.class);
        // The screen starts with one row, so no add_question tap is needed.
        View first = ((LinearLayout) questions.findViewById(R.id.question_content)).getChildAt(0);
        ((EditText) first.findViewById(R.id.et_question)).setText("逆变器型号？(如 PN-5K)");
        ((EditText) first.findViewById(R.id.et_answer)).setText("PN5K");
        clickRight(questions);
        returnResult(way, questions);

        way.findViewById(R.id.ll_question).performClick();
        LinearLayout reopened = follow(way, QuestionSettingActivity.class).findViewById(R.id.question_content);
        // Reopened, the dashed question must come back as one row holding both its text and its
        // answer.
        assertEquals(1, reopened.getChildCount());
        assertEquals("逆变器型号？(如 PN-5K)", text(reopened.getChildAt(0), R.id.et_question));
        assertEquals("PN5K", text(reopened.getChildAt(0), R.id.et_answer));
    }

    @Test
    public void aRowShowsThePictureOfTheGroupItNowHolds() {
        openGroup(0);
        // Gives group 10002 a picture id on the server side, then makes the owner a member so the
        // group joins the list.
        ReflectionHelpers.setField(groups().group(10002), "pic", "pic-10002");
        groups().group(10002).roles.put(1001L, 3);
        listScreen.pause().resume();
        waitFor(() -> items(list, R.id.group_list) == 4);
        View second = row(list, R.id.group_list, 1);
        assertEquals("问答群", text(second, R.id.group_name));
        // The row's image must load by that id, which the fileId query parameter carries.
        assertTrue(ReflectionHelpers.getField(second.findViewById(R.id.group_img), "uri").toString().contains("fileId=pic-10002&"));
    }

    @Test
    public void aMemberListThatCannotBeLoadedStopsTheSpinners() {
        GroupTabActivity tab = openGroup(0);
        waitFor(() -> indexList(tab.getWindow().getDecorView()).getAdapter().getItemCount() == 4);
        server.stop();
        // The refresh layout wraps the member index view, so it is found as that view's parent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.group_index_view).getParent();
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // This screen's error text is 网路异常, unlike the others.
        waitForNetworkError("网路异常");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aCheckedCandidateStaysCheckedWhenTheListReloads() {
        GroupMasterActivity master = adminScreen().get();
        master.findViewById(R.id.add_master).performClick();
        ActivityController<AddGroupMasterActivity> addScreen = start(master, AddGroupMasterActivity.class);
        RecyclerView candidates = indexList(addScreen.get().getWindow().getDecorView());
        waitFor(() -> candidates.getAdapter().getItemCount() == 4);
        ((CheckBox) row(candidates, 2).findViewById(R.id.cb_choose)).setChecked(true);
        // Raising 2004 to role 2 adds a fifth candidate that sorts ahead of Alice, moving her from
        // row 2 to row 3; her check must follow her, not the position.
        groups().group(10001).roles.put(2004L, 2);
        addScreen.pause().resume();
        waitFor(() -> candidates.getAdapter().getItemCount() == 5);
        View checked = row(candidates, 3);
        assertEquals("Alice", text(checked, R.id.name));
        assertTrue(((CheckBox) checked.findViewById(R.id.cb_choose)).isChecked());
    }

    @Test
    public void addingAnAdminWithoutTheServerSaysSo() {
        GroupMasterActivity master = adminScreen().get();
        master.findViewById(R.id.add_master).performClick();
        AddGroupMasterActivity add = follow(master, AddGroupMasterActivity.class);
        RecyclerView candidates = indexList(add.getWindow().getDecorView());
        waitFor(() -> candidates.getAdapter().getItemCount() == 4);
        ((CheckBox) row(candidates, 3).findViewById(R.id.cb_choose)).setChecked(true);
        // Stopping the server after the choice makes the save request fail.
        server.stop();
        clickRight(add);
        waitForNetworkError("网络异常");
    }

    @Test
    public void removingAnAdminWithoutTheServerSaysSo() {
        GroupMasterActivity master = adminScreen().get();
        RecyclerView admins = indexList(master.getWindow().getDecorView());
        waitFor(() -> admins.getAdapter().getItemCount() == 2);
        // The right-button tap comes before the server stops, so only the delete request fails.
        clickRight(master);
        server.stop();
        row(admins, 1).findViewById(R.id.img_delete).performClick();
        waitForNetworkError("网络异常");
    }

    @Test
    public void sharingWithoutTheServerSaysSo() {
        GroupShareActivity share = shareScreen().get();
        row(share, R.id.group_list, 0).performClick();
        // The group is picked first, so only the share request hits the stopped server.
        server.stop();
        clickRight(share);
        waitForNetworkError("网络异常");
    }

    @Test
    public void aPickedGroupGoneAfterAReloadIsNotShared() {
        ActivityController<GroupShareActivity> shareScreen = shareScreen();
        row(shareScreen.get(), R.id.group_list, 0).performClick();
        // Taking the owner out of 10001 leaves no shareable group after the reload.
        groups().group(10001).roles.remove(1001L);
        shareScreen.pause().resume();
        waitFor(() -> items(shareScreen.get(), R.id.group_list) == 0);
        clickRight(shareScreen.get());
        // The earlier pick must not survive the reload: saving is refused and the screen stays
        // open.
        assertEquals("请选择群组", ShadowToast.getTextOfLatestToast());
        assertFalse(shareScreen.get().isFinishing());
    }
}
