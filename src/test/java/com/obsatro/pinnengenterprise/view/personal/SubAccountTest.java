/*
 * Robolectric tests for the sub-account screens, run against the test server that ServerTestBase
 * provides. Each test logs in and walks the screens by clicking: home, the my-info grid, the
 * sub-account list, a row's options, and then the create, password, delete or station screens.
 * Each next activity is built from the intent the previous click started. Results are checked both
 * on screen and in the server's stored state, through SubAccountPaths for sub-accounts and
 * stations and through RegisterPaths for the raw account JSON, which some tests edit before
 * opening a screen. Helpers chain these steps, so most tests start with openList, openOptions or
 * openHangDown.
 */
package com.obsatro.pinnengenterprise.view.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.NotLoginMainActivity;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;
import com.obsatro.pinnengenterprise.view.personmanagement.PersonManagementActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.RegisterPaths;
import standin.server.SubAccountPaths;

public class SubAccountTest extends ServerTestBase {

    /**
     * Server-side view of sub-accounts and their stations, so assertions read what the server
     * stored rather than what a list happens to show.
     */
    private SubAccountPaths paths;

    @Before
    public void paths() {
        // Runs before every test, so each test reads the paths of the server it runs against.
        paths = server.paths(SubAccountPaths.class);
    }

    @Test
    public void createsASubAccountThatLogsInAfterThePasswordRules() {
        // On the sub-account list, tv_right is the entry to the create screen.
        openList("owner", "owner123").get().findViewById(R.id.tv_right).performClick();
        CreatMasterSlaveActivity create = open(CreatMasterSlaveActivity.class);
        EditText password = create.findViewById(R.id.et_enter_master_new_psw);
        fillCreate(create, "roof_keeper", "abcdefgh", "abcdefgh");
        // "abcdefgh" is eight characters, which is inside the 8–16 range, yet the test expects the
        // pwd_len_8_16 error, so that message also covers passwords made only of letters.
        assertEquals(create.getString(R.string.pwd_len_8_16), password.getError().toString());
        fillCreate(create, "roof_keeper", "roof1234", "roof1235");
        assertEquals(create.getString(R.string.password_twice_not_equ), ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt may reach the server; the owner still has only its one existing
        // sub-account.
        assertEquals(List.of("harbour_keeper"), paths.subAccounts("owner"));
        fillCreate(create, "roof_keeper", "roof1234", "roof1234");

        // A successful create goes straight on to the station tree for the new account, carrying
        // the new account's id.
        DistributionStationActivity tree = open(DistributionStationActivity.class);
        assertEquals("1102", tree.getIntent().getStringExtra("userId"));
        assertEquals(Arrays.asList("Harbour District", "Mill District"), rows(tree));
        assertEquals(List.of("harbour_keeper", "roof_keeper"), paths.subAccounts("owner"));
        // A fresh sub-account with no stations lands on NotLoginMainActivity, whereas
        // harbour_keeper reaches MainActivity in the password test.
        assertEquals(NotLoginMainActivity.class, loginAs("roof_keeper", "roof1234"));
    }

    @Test
    public void createIsRefusedForATakenNameAndForASubAccount() {
        openList("owner", "owner123").get().findViewById(R.id.tv_right).performClick();
        CreatMasterSlaveActivity create = open(CreatMasterSlaveActivity.class);
        fillCreate(create, "newcomer", "roof1234", "roof1234");
        // The taken-name refusal comes back from the server after a delay, hence waitFor rather
        // than a direct assert; "newcomer" is already a registered account.
        waitFor(() -> create.getString(R.string.username_used).equals(ShadowToast.getTextOfLatestToast()));

        // harbour_keeper is itself a sub-account, so its own create attempt must be refused with
        // have_two_master.
        openList("harbour_keeper", "keeper123").get().findViewById(R.id.tv_right).performClick();
        CreatMasterSlaveActivity bySub = open(CreatMasterSlaveActivity.class);
        fillCreate(bySub, "roof_keeper", "roof1234", "roof1234");
        waitFor(() -> bySub.getString(R.string.have_two_master).equals(ShadowToast.getTextOfLatestToast()));
        // Both refusals leave the owner's list unchanged.
        assertEquals(List.of("harbour_keeper"), paths.subAccounts("owner"));
    }

    @Test
    public void onlyACertifiedAccountOpensTheList() {
        // "newcomer" is an uncertified account; cell 5 is the same grid entry that openList clicks
        // to reach the list.
        loginAs("newcomer", "newcomer123");
        centreCell(5).performClick();
        assertEquals("该功能只有通过企业认证才能使用", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast: no activity may be started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void theListShowsTheSubAccountsAndARowsOptionsShowItsDetails() {
        // The options screen is titled with the display name of the row that was clicked.
        AccountOptionsActivity options = openOptions();
        assertEquals("Hank Harbour", text(options, R.id.tv_title));
        options.findViewById(R.id.account_detail).performClick();
        MasterSlaveModifyActivity detail = open(MasterSlaveModifyActivity.class);
        assertEquals("Hank Harbour", text(detail, R.id.tv_modify_master_cound));
        // The detail screen gets the account id under the lower-case key "userid", unlike the
        // "userId" key the tree screen reads.
        assertEquals("1101", detail.getIntent().getStringExtra("userid"));
    }

    @Test
    public void resetsASubAccountsPasswordAndItLogsInWithTheNewOne() {
        openOptions().findViewById(R.id.edit_password).performClick();
        ChangePswMasterActivity change = open(ChangePswMasterActivity.class);
        // Submitting the current password is rejected with password_equel, and the screen stays
        // open.
        typeNewPassword(change, "keeper123");
        waitFor(() -> change.getString(R.string.password_equel).equals(ShadowToast.getTextOfLatestToast()));
        typeNewPassword(change, "keeper456");
        // The screen finishing is the sign that the server accepted the new password.
        waitFor(change::isFinishing);
        assertEquals(MainActivity.class, loginAs("harbour_keeper", "keeper456"));
    }

    @Test
    public void deletesASubAccountAfterTheConfirmation() {
        ActivityController<MasterSlaveActivity> master = openList("owner", "owner123");
        AccountOptionsActivity options = openOptions(master.get());
        options.findViewById(R.id.delete_account).performClick();
        // Deletion only happens after the positive button of the confirmation dialog is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(options::isFinishing);
        assertEquals(options.getString(R.string.deletion_succeeded), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list makes it reload, which is how the removed row disappears.
        master.pause().resume();
        ListView list = master.get().findViewById(R.id.lv_master_slave);
        waitFor(() -> list.getAdapter().isEmpty());
        assertTrue(paths.subAccounts("owner").isEmpty());
        // loginScreen turns off automatic login, so the deleted account's credentials are actually
        // submitted.
        typeAndLogin(loginScreen(), "harbour_keeper", "keeper123");
        waitFor(() -> "Account does not exist".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void assignsStationsInTheTreeAndRemovesOne() {
        openOptions().findViewById(R.id.hang_down_station).performClick();
        Intent intent = next();
        // Built from the started intent so that the screen receives the chosen account's extras.
        ActivityController<HangDownStationListActivity> controller = Robolectric.buildActivity(HangDownStationListActivity.class, intent).setup();
        HangDownStationListActivity hung = controller.get();
        ListView stations = hung.findViewById(R.id.station_listview);
        waitFor(() -> names(stations).equals(List.of("East Roof")));
        // Capacity is shown with a "kW" suffix appended to the figure.
        assertEquals("120.5kW", text(row(stations, 0), R.id.tv_install_capacity));

        hung.findViewById(R.id.add_hang_down_station).performClick();
        DistributionStationActivity tree = open(DistributionStationActivity.class);
        assertEquals(Arrays.asList("Harbour District", "Mill District"), rows(tree));
        // Clicking a district row expands it, so its stations appear directly below it in the
        // visible rows.
        treeRow(tree, "Mill District").performClick();
        assertEquals(Arrays.asList("Harbour District", "Mill District", "West Carport"), rows(tree));
        ((CheckBox) treeRow(tree, "West Carport").findViewById(R.id.id_treenode_checkbox)).performClick();
        tree.findViewById(R.id.button2).performClick();
        waitFor(tree::isFinishing);
        // The tree reports a confirmed assignment with result code 111.
        assertEquals(111, shadowOf(tree).getResultCode());

        // Resuming makes the hung-station list reload and pick up the newly assigned station.
        controller.pause().resume();
        waitFor(() -> names(stations).equals(List.of("East Roof", "West Carport")));
        // delete_station switches the rows into delete mode; in that mode, clicking
        // add_hang_down_station commits the removal instead of opening the tree.
        hung.findViewById(R.id.delete_station).performClick();
        ((CheckBox) row(stations, 1).findViewById(R.id.choose_delete)).setChecked(true);
        hung.findViewById(R.id.add_hang_down_station).performClick();
        // Only the station with code ST-1001-1 may remain, both on the server and in the list.
        waitFor(() -> paths.stations("harbour_keeper").equals(List.of("ST-1001-1")) && names(stations).equals(List.of("East Roof")));
    }

    @Test
    public void uncheckingAStationInTheTreeKeepsTheOneWhoseCodeEndsWithIt() {
        // These codes are chosen so that "17" ends with "7"; unticking the station coded "7" must
        // leave "17" assigned.
        recode("West Carport", "17");
        recode("Barn East Wing", "7");
        openHangDown().get().findViewById(R.id.add_hang_down_station).performClick();
        DistributionStationActivity tree = open(DistributionStationActivity.class);
        tick(tree, "West Carport");
        tick(tree, "Barn East Wing");
        // The second tick on the same row unchecks it, so only West Carport is added.
        tick(tree, "Barn East Wing");
        tree.findViewById(R.id.button2).performClick();
        waitFor(tree::isFinishing);
        assertEquals(List.of("ST-1001-1", "17"), paths.stations("harbour_keeper"));
    }

    @Test
    public void searchingATreeWithNoDomainsLeavesItEmpty() {
        // sample_account has no domains; creating a sub-account under it opens an empty tree.
        openList("sample_account", "sample123").get().findViewById(R.id.tv_right).performClick();
        fillCreate(open(CreatMasterSlaveActivity.class), "plant_keeper", "plant1234", "plant1234");
        DistributionStationActivity tree = open(DistributionStationActivity.class);
        // Waits until the tree's loading dialog has closed, so the search runs on a finished load.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) tree.findViewById(R.id.station_name_search_et)).setText("Plant");
        // With no domains to search, no adapter is ever set on the tree.
        assertNull(((RecyclerView) tree.findViewById(R.id.rv)).getAdapter());
    }

    @Test
    public void returningToAPagedListShowsItFromTheFirstPage() {
        // Edits the server's JSON in place: 20 copies of the first station make 21 stations in
        // all, one more than the first page of 20.
        JsonArray own = server.paths(RegisterPaths.class).account("harbour_keeper").getAsJsonArray("stations");
        for (int i = 0; i < 20; i++) own.add(own.get(0));
        ActivityController<HangDownStationListActivity> controller = openHangDown();
        ListView stations = controller.get().findViewById(R.id.station_listview);
        // The first page shows 20 rows; the child-count check waits until the list has actually
        // laid out.
        waitFor(() -> stations.getAdapter().getCount() == 20 && stations.getChildCount() > 0);
        // Calls the pull-to-refresh listener directly through its private "listener" field to
        // request the second page, giving 21 rows.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(stations, "listener").onPullUpToRefresh(null);
        waitFor(() -> stations.getAdapter().getCount() == 21);
        controller.pause().resume();
        // After resuming, the list reloads from page one, showing 20 rows rather than 21 or a
        // doubled list.
        waitFor(() -> stations.getAdapter().getCount() == 20);
    }

    @Test
    public void aStationAssignedToAnEmptyListShowsOnReturn() {
        // Replaces the sub-account's stations with an empty array, so the list opens with no rows.
        server.paths(RegisterPaths.class).account("harbour_keeper").add("stations", new JsonArray());
        ActivityController<HangDownStationListActivity> controller = openHangDown();
        // Waits for the empty load to finish before opening the tree.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        controller.get().findViewById(R.id.add_hang_down_station).performClick();
        DistributionStationActivity tree = open(DistributionStationActivity.class);
        // West Carport sits under Mill District, which must be expanded before its row exists.
        treeRow(tree, "Mill District").performClick();
        tick(tree, "West Carport");
        tree.findViewById(R.id.button2).performClick();
        waitFor(tree::isFinishing);
        controller.pause().resume();
        ListView stations = controller.get().findViewById(R.id.station_listview);
        waitFor(() -> names(stations).equals(List.of("West Carport")));
    }

    @Test
    public void uncheckingAHungStationDeletesOnlyTheOneWhoseCodeEndsWithIt() {
        recode("West Carport", "17");
        recode("Barn East Wing", "7");
        ActivityController<HangDownStationListActivity> controller = openHangDown();
        HangDownStationListActivity hung = controller.get();
        hung.findViewById(R.id.add_hang_down_station).performClick();
        DistributionStationActivity tree = open(DistributionStationActivity.class);
        tick(tree, "West Carport");
        tick(tree, "Barn East Wing");
        tree.findViewById(R.id.button2).performClick();
        waitFor(tree::isFinishing);
        controller.pause().resume();
        ListView stations = hung.findViewById(R.id.station_listview);
        // Rows appear in the order the stations were assigned after the first one.
        waitFor(() -> names(stations).equals(List.of("East Roof", "West Carport", "Barn East Wing")));
        hung.findViewById(R.id.delete_station).performClick();
        ((CheckBox) row(stations, 1).findViewById(R.id.choose_delete)).setChecked(true);
        // Barn East Wing is checked and then unchecked, so only West Carport ("17") should be
        // deleted.
        CheckBox barn = row(stations, 2).findViewById(R.id.choose_delete);
        barn.setChecked(true);
        barn.setChecked(false);
        hung.findViewById(R.id.add_hang_down_station).performClick();
        // The server keeps ST-1001-1 and "7": unchecking "7" must not drop "17" from the deletion,
        // nor delete "7" itself.
        waitFor(() -> paths.stations("harbour_keeper").equals(List.of("ST-1001-1", "7")));
    }

    @Test
    public void personManagementShowsTheDomainTreeAndFoldsANode() {
        loginAs("owner", "owner123");
        // Built after the owner has logged in, so the domain tree loads for the owner.
        PersonManagementActivity people = Robolectric.buildActivity(PersonManagementActivity.class).setup().get();
        ListView tree = people.findViewById(R.id.lv_domain_tree);
        waitFor(() -> tree.getAdapter() != null);
        // The first label is the root node of the tree; both districts start folded beneath it.
        assertEquals(List.of("全部区域", "Harbour District", "Mill District"), labels(tree));
        // Clicking the node icon of Harbour District (row 1) expands it, inserting its two
        // stations after it.
        row(tree, 1).findViewById(R.id.id_treenode_icon).performClick();
        assertEquals(List.of("全部区域", "Harbour District", "East Roof", "Barn East Wing", "Mill District"), labels(tree));
        // Folding the root hides everything below it, expanded children included.
        row(tree, 0).findViewById(R.id.id_treenode_icon).performClick();
        assertEquals(List.of("全部区域"), labels(tree));
    }

    // ---- helpers ----

    /** The login screen, without logging in again as the one who logged in last. */
    private static LoginActivity loginScreen() {
        // Must be set before openLogin; otherwise the screen would log in again as the last
        // account.
        LocalData.getInstance().setAutomaticLogin(false);
        return openLogin();
    }

    /** Logs in and answers the screen that the login opens. */
    private static Class<?> loginAs(String account, String password) {
        LoginActivity login = loginScreen();
        typeAndLogin(login, account, password);
        try {
            // Maps the component of the activity that the login started to its Class; a class that
            // cannot be found fails the test as an AssertionError.
            return Class.forName(waitForStarted(login).getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View centreCell(int position) {
        // tv_right on the home screen leads to MyInfoActivity, whose grid holds the entry cells.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_right).performClick();
        GridView grid = open(MyInfoActivity.class).findViewById(R.id.gv_my_info);
        // Builds the cell through the adapter with no view to reuse, so clicking it runs the
        // cell's own listener even though the grid is never laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static ActivityController<MasterSlaveActivity> openList(String account, String password) {
        loginAs(account, password);
        centreCell(5).performClick();
        Intent intent = next();
        // Fails early if cell 5 started some other screen.
        assertEquals(MasterSlaveActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MasterSlaveActivity.class, intent).setup();
    }

    private static AccountOptionsActivity openOptions() {
        return openOptions(openList("owner", "owner123").get());
    }

    private static AccountOptionsActivity openOptions(MasterSlaveActivity master) {
        ListView list = master.findViewById(R.id.lv_master_slave);
        // Waits for the server's rows; every caller expects the first row to be Hank Harbour.
        waitFor(() -> !list.getAdapter().isEmpty());
        assertEquals("Hank Harbour", list.getAdapter().getItem(0));
        // Clicks row 0 with a null view and id 0; the item-click listener is driven by position
        // alone.
        list.performItemClick(null, 0, 0);
        return open(AccountOptionsActivity.class);
    }

    private static void fillCreate(CreatMasterSlaveActivity create, String name, String password, String again) {
        ((EditText) create.findViewById(R.id.et_enter_master_code)).setText(name);
        ((EditText) create.findViewById(R.id.et_enter_master_new_psw)).setText(password);
        ((EditText) create.findViewById(R.id.et_enter_new_master_two_pass)).setText(again);
        // The create button reads all three fields, so they must be filled before it is clicked.
        create.findViewById(R.id.btn_create_mater_user).performClick();
    }

    private static void typeNewPassword(ChangePswMasterActivity change, String password) {
        ((EditText) change.findViewById(R.id.et_psw_2)).setText(password);
        ((EditText) change.findViewById(R.id.et_psw_3)).setText(password);
        // Both new-password fields get the same value, so only the server-side checks are
        // exercised.
        change.findViewById(R.id.btn_submit).performClick();
    }

    private static ActivityController<HangDownStationListActivity> openHangDown() {
        openOptions().findViewById(R.id.hang_down_station).performClick();
        // The hung-station list is built from the intent the options row started, so it is scoped
        // to that sub-account.
        return Robolectric.buildActivity(HangDownStationListActivity.class, next()).setup();
    }

    /** Gives the owner's station a new code (and so the top domain in the tree). */
    private void recode(String name, String code) {
        // Changes the owner's server JSON in place; every station with a matching name gets the
        // code, and a name that matches nothing changes nothing.
        for (JsonElement station : server.paths(RegisterPaths.class).account("owner").getAsJsonArray("stations")) {
            if (name.equals(station.getAsJsonObject().get("stationName").getAsString())) {
                station.getAsJsonObject().addProperty("stationCode", code);
            }
        }
    }

    private static void tick(DistributionStationActivity tree, String name) {
        ((CheckBox) treeRow(tree, name).findViewById(R.id.id_treenode_checkbox)).performClick();
    }

    /** The tree's visible rows, once it is built. */
    private static List<String> rows(DistributionStationActivity tree) {
        RecyclerView rv = tree.findViewById(R.id.rv);
        // The adapter is set only once the tree has loaded, so waiting for it doubles as waiting
        // for the data.
        waitFor(() -> rv.getAdapter() != null);
        String[] names = new String[rv.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            // Reads the label from the row's checkbox text; the list reflects expansion, so it
            // grows after a district is clicked.
            names[i] = ((CheckBox) treeRow(rv, i).findViewById(R.id.id_treenode_checkbox)).getText().toString();
        }
        return Arrays.asList(names);
    }

    @SuppressWarnings("unchecked")
    private static View treeRow(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Binds a fresh holder of view type 0 for the given position, giving the row's view
        // without relying on the RecyclerView having laid out children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View treeRow(DistributionStationActivity tree, String name) {
        // Finds the row by its label among the currently visible rows, so a station is only
        // reachable after its district has been expanded.
        return treeRow((RecyclerView) tree.findViewById(R.id.rv), rows(tree).indexOf(name));
    }

    private static View row(ListView list, int position) {
        // A fresh view from the adapter, unaffected by which rows the ListView has actually laid
        // out.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> names(ListView stations) {
        return texts(stations, R.id.tv_station_name);
    }

    private static List<String> labels(ListView tree) {
        return texts(tree, R.id.id_treenode_label);
    }

    private static List<String> texts(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        // One entry per adapter row, taken from the view with the given id.
        String[] texts = new String[adapter.getCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(row(list, i), id);
        }
        return Arrays.asList(texts);
    }
}
