/*
 * Robolectric tests for the power report screen, run against the test server from ServerTestBase.
 * A test logs in, opens the report from the home button and then works only through the root view
 * of the activity's first fragment. That view, the activity, its controller and the loading dialog
 * are shared fields that reopen replaces together. Most steps click a tab, an arrow, the date
 * picker or the column chooser and then poll the left (time) list until the loading dialog has
 * closed and the expected rows are present. Dates are compared with the device clock, using the
 * same patterns the screen shows.
 */
package com.obsatro.pinnengenterprise.view.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportActivityTest extends ServerTestBase {

    /**
     * Kept so tests can pause and resume the screen and check what it shows afterwards.
     */
    private ActivityController<ReportActivity> controller;
    private ReportActivity activity;
    /**
     * Root view of the first fragment; every lookup goes through it, because the report lives in
     * that fragment.
     */
    private View root;
    /**
     * The dialog that is latest right after setup, taken to be the loading dialog; the waits poll
     * it to know when a request has finished.
     */
    private Dialog loading;

    /** Logs in as the owner (enterprise, three stations) and opens the report from the home. */
    private void openReport() {
        openReport("owner", "owner123");
    }

    private void openReport(String account, String password) {
        LoginActivity login = openLogin();
        typeAndLogin(login, account, password);
        waitForStarted(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_report).performClick();
        // Rebuilds the report from the intent the home button started, so the screen gets the same
        // extras as a real launch.
        reopen(shadowOf(main).getNextStartedActivity());
    }

    private void reopen(Intent intent) {
        controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        activity = controller.get();
        root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        loading = ShadowDialog.getLatestDialog();
        // A report is ready once the dialog has closed and at least one time row exists.
        waitFor(() -> !loading.isShowing() && rows() > 0);
    }

    private int rows() {
        // The left list holds one row per time slot, so its count is the number of periods loaded.
        return ((ListView) root.findViewById(R.id.lift_listview)).getAdapter().getCount();
    }

    /** The text of a view in a row of the left (time) or right (figures) list. */
    private String cell(int list, int row, int id) {
        ListAdapter adapter = ((ListView) root.findViewById(list)).getAdapter();
        // The row is built from the adapter with no parent, so its text reflects the data even
        // when the list has not laid out.
        return ((TextView) adapter.getView(row, null, null).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String now(String pattern) {
        // Formats the current time with the default locale and time zone, matching what the screen
        // displays.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private void tab(int id, String firstRow) {
        root.findViewById(id).performClick();
        // Also waits for the first time label to match, so rows left over from the previous tab
        // cannot satisfy the wait.
        waitFor(() -> !loading.isShowing() && rows() > 0 && firstRow.equals(cell(R.id.lift_listview, 0, R.id.tv_station_name)));
    }

    @Test
    public void opensOnTodayAndEachTabLoadsItsFigures() {
        openReport();
        assertEquals(now("yyyy-MM-dd"), text(R.id.report_time_show));
        // The day view holds 24 hourly rows, "00:00" first.
        assertEquals(24, rows());
        assertEquals("00:00", cell(R.id.lift_listview, 0, R.id.tv_station_name));
        // At hour 0 the planned-power cell shows "-", while at noon (row 12) the generated power
        // is positive.
        assertEquals("-", cell(R.id.right_container_listview, 0, R.id.tv_plan_power_item));
        assertTrue(Double.parseDouble(cell(R.id.right_container_listview, 12, R.id.tv_power_item)) > 0);
        CombinedChart chart = root.findViewById(R.id.chart_line);
        // The chart has two bar sets, and its first line set has one point per hour.
        assertEquals(2, chart.getData().getBarData().getDataSets().size());
        assertEquals(24, chart.getData().getLineData().getDataSets().get(0).getValues().size());

        Calendar today = Calendar.getInstance();
        tab(R.id.radio_month, now("yyyy-MM") + "-01");
        // The month tab lists the days so far, today included: on the 15th, 15 rows.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), rows());
        assertEquals(now("yyyy-MM"), text(R.id.report_time_show));
        tab(R.id.radio_year, now("yyyy") + "-01");
        // Calendar.MONTH counts from 0, hence the +1: in May (4), 5 rows, January through May.
        assertEquals(today.get(Calendar.MONTH) + 1, rows());
        tab(R.id.radio_total, "2023");
        // The total tab counts years from 2023: in 2025, 2025 − 2022 = 3 rows (2023, 2024, 2025).
        assertEquals(today.get(Calendar.YEAR) - 2022, rows());
        assertEquals("2023", chart.getXAxis().getFormattedLabel(0));
        assertEquals("万kWh", text(R.id.report_power_unit_kwh));
    }

    @Test
    public void stepsBackAndForwardButNotPastNow() {
        openReport();
        String todayNoon = cell(R.id.right_container_listview, 12, R.id.tv_power_item);
        root.findViewById(R.id.imgRetreat).performClick();
        // 86400000 ms is one day, so yesterday's date is expected.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)),
                text(R.id.report_time_show));
        assertEquals(View.VISIBLE, root.findViewById(R.id.imgAdvance).getVisibility());
        // Waits until the noon figure differs from today's, which shows that yesterday's data has
        // actually loaded.
        waitFor(() -> rows() == 24 && !todayNoon.equals(cell(R.id.right_container_listview, 12, R.id.tv_power_item)));

        root.findViewById(R.id.imgAdvance).performClick();
        assertEquals(now("yyyy-MM-dd"), text(R.id.report_time_show));
        // Back on today, the forward arrow is hidden, and a further click (below) leaves the date
        // unchanged.
        assertEquals(View.GONE, root.findViewById(R.id.imgAdvance).getVisibility());
        waitFor(() -> rows() == 24 && todayNoon.equals(cell(R.id.right_container_listview, 12, R.id.tv_power_item)));
        root.findViewById(R.id.imgAdvance).performClick();
        assertEquals(now("yyyy-MM-dd"), text(R.id.report_time_show));

        tab(R.id.radio_month, now("yyyy-MM") + "-01");
        // Two forward clicks on the current month must not go past it.
        root.findViewById(R.id.imgAdvance).performClick();
        root.findViewById(R.id.imgAdvance).performClick();
        assertEquals(now("yyyy-MM"), text(R.id.report_time_show));
    }

    @Test
    public void returningToTheMonthTabShowsTheMonth() {
        openReport();
        tab(R.id.radio_month, now("yyyy-MM") + "-01");
        // After a resume, the month tab must still show the month and keep the forward arrow
        // hidden, because it is the current month.
        controller.pause().resume();
        assertEquals(now("yyyy-MM"), text(R.id.report_time_show));
        assertEquals(View.GONE, root.findViewById(R.id.imgAdvance).getVisibility());
    }

    @Test
    public void backFromTheLastDayOfAMonthShowsTheMonthBefore() {
        openReport();
        // The picker's month wheel counts from 0, so this picks 2024-03-31.
        pick(2024, 2, 31);
        tab(R.id.radio_month, "2024-03-01");
        root.findViewById(R.id.imgRetreat).performClick();
        // Stepping back from March 31 must show February, even though February has no 31st day.
        assertEquals("2024-02", text(R.id.report_time_show));
    }

    @Test
    public void pickedDateLoadsItsReport() {
        openReport();
        pick(2020, 5, 1);
        // (2020, 5, 1) shows as 2020-06-01, confirming that the month wheel counts from 0.
        assertEquals("2020-06-01", text(R.id.report_time_show));
        waitFor(() -> !loading.isShowing() && rows() == 0);
        // A day with no data gives zero rows and shows the empty notice.
        assertEquals(View.VISIBLE, root.findViewById(R.id.report_tv_white_notion).getVisibility());

        pick(2024, 1, 29);
        // 2024 is a leap year, so February 29 is a valid day with 24 rows.
        assertEquals("2024-02-29", text(R.id.report_time_show));
        waitFor(() -> !loading.isShowing() && rows() == 24);
        assertEquals(View.GONE, root.findViewById(R.id.report_tv_white_notion).getVisibility());
    }

    private void pick(int year, int month, int day) {
        root.findViewById(R.id.iv_zidingyi).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are found by tags equal to the Calendar field constants.
        View wheels = picker.findViewById(R.id.timepicker);
        ((NumberPicker) wheels.findViewWithTag(Calendar.YEAR)).setValue(year);
        ((NumberPicker) wheels.findViewWithTag(Calendar.MONTH)).setValue(month);
        ((NumberPicker) wheels.findViewWithTag(Calendar.DAY_OF_MONTH)).setValue(day);
        picker.findViewById(R.id.btnSubmit).performClick();
        // Confirming must close the picker straight away, before any data loads.
        assertFalse(picker.isShowing());
    }

    @Test
    public void chosenColumnsShowAndAreKept() {
        openReport();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_user_power).getVisibility());
        // By default the power column is shown and the radiation column is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.ll_radiation_report).getVisibility());

        root.findViewById(R.id.ll_report_set).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = chooser.getListView();
        waitFor(() -> items.getChildCount() > 0);
        // The chooser lists radiation at position 0 and power at position 4.
        assertEquals(activity.getString(R.string.report_col_radiation), items.getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.report_col_power), items.getAdapter().getItem(4));
        // Each item click toggles its column: radiation on, power off.
        items.performItemClick(null, 0, 0);
        items.performItemClick(null, 4, 4);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !chooser.isShowing());
        assertColumns(View.VISIBLE, View.GONE);

        // A new activity built from the same intent must keep the choice, so the selection
        // outlives the screen.
        reopen(activity.getIntent());
        assertColumns(View.VISIBLE, View.GONE);
    }

    private void assertColumns(int radiation, int power) {
        assertEquals(radiation, root.findViewById(R.id.ll_radiation_report).getVisibility());
        assertEquals(power, root.findViewById(R.id.ll_user_power).getVisibility());
        // Each column is checked in the header and in the first data row, so the two cannot
        // disagree.
        View row = ((ListView) root.findViewById(R.id.right_container_listview)).getAdapter().getView(0, null, null);
        assertEquals(radiation, row.findViewById(R.id.ll_radiation_item).getVisibility());
        assertEquals(power, row.findViewById(R.id.ll_user_power_item).getVisibility());
    }

    @Test
    public void anUncertifiedAccountsHeaderHidesTheColumnsItsRowsHide() {
        // "household" is an uncertified account, so the report uses the personal header and row
        // layouts.
        openReport("household", "household123");
        root.findViewById(R.id.ll_report_set).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = chooser.getListView();
        waitFor(() -> items.getChildCount() > 0);
        // Confirms the chooser without changes, which still reapplies the column visibility.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !chooser.isShowing());

        ViewGroup header = root.findViewById(R.id.report_right_list_title_personal);
        ViewGroup row = ((ListView) root.findViewById(R.id.right_container_listview)).getAdapter()
                .getView(0, null, null).findViewById(R.id.lin_content_personal);
        assertEquals(View.VISIBLE, header.getVisibility());
        // Header and row are compared child by child, so every header column must hide exactly
        // when its row cell does.
        assertEquals(row.getChildCount(), header.getChildCount());
        for (int i = 0; i < header.getChildCount(); i++) {
            assertEquals(row.getChildAt(i).getVisibility(), header.getChildAt(i).getVisibility());
        }
        assertEquals(View.GONE, header.findViewById(R.id.ll_radiation_report).getVisibility());
    }

    @Test
    public void sharesScreenshotAndBackLeaves() {
        openReport();
        root.findViewById(R.id.icon_report_share_yun).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        // The share dialog's custom view is the screenshot, which must hold a bitmap.
        ImageView picture = (ImageView) shadowOf(board).getView();
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        shadowOf(board).clickOnItem(1);
        // The test expects choosing item 1 to end with the sharing_failure toast.
        assertEquals(activity.getString(R.string.sharing_failure), ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.tv_left).performClick();
        // tv_left acts as back and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lostServerClosesTheLoadingDialog() {
        openReport();
        // With the server stopped, the next request fails, but the dialog it opens must still
        // close.
        server.stop();
        root.findViewById(R.id.imgRetreat).performClick();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }
}
