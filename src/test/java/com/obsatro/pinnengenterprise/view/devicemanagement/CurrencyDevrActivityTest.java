/*
 * Drives the device detail screen against the test server. Each test logs in as the owner, opens
 * device 10011 with the same extras the station list passes, and waits for the header to fill. The
 * screen's ListView holds the detail block as header row 0 and the alarms in the wrapped adapter.
 * The helpers therefore read signals from the header and alarm rows from the wrapped adapter. The
 * alarmInformation extra decides whether the alarm section is used at all, which the second test
 * checks by counting alarm queries on the server.
 */
package com.obsatro.pinnengenterprise.view.devicemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.DevicePaths;

public class CurrencyDevrActivityTest extends ServerTestBase {

    private ListView list;
    private View header;

    /** Logs in as the owner and opens device 10011 as the station list's device row does. */
    private void open(boolean alarmInformation) {
        LoginActivity login = openLogin();
        typeAndLogin(login, "owner", "owner123");
        // Waiting until login starts its next screen makes sure login has completed before the
        // detail screen sends its requests.
        waitForStarted(login);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencyDevrActivity.class)
                .putExtra("devId", "10011").putExtra("devTypeId", "16").putExtra("devEsn", "ESN1001A01")
                .putExtra("alarmInformation", alarmInformation);
        list = Robolectric.buildActivity(CurrencyDevrActivity.class, intent).setup().get().findViewById(R.id.list_currency);
        // Position 0 of the wrapping adapter returns the header view itself, so later reads on it
        // see the screen's live values.
        header = list.getAdapter().getView(0, null, list);
        // The screen counts as ready once the device name is set and the data block holds exactly
        // three signal rows.
        waitFor(() -> text(header, R.id.tv_currency_dev_name).length() > 0
                && ((ViewGroup) header.findViewById(R.id.ll_currency_data)).getChildCount() == 3);
    }

    private ListAdapter alarms() {
        // Unwraps the header adapter, so row 0 here is the first alarm, not the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private String alarm(int row, int id) {
        return text(alarms().getView(row, null, list), id);
    }

    private String signal(int row) {
        // Each signal row is a group whose first child is the label and whose second child is the
        // value. The two are joined as label=value.
        ViewGroup signal = (ViewGroup) ((ViewGroup) header.findViewById(R.id.ll_currency_data)).getChildAt(row);
        return ((TextView) signal.getChildAt(0)).getText() + "=" + ((TextView) signal.getChildAt(1)).getText();
    }

    private void toggle(int button, int section, int visibility) {
        header.findViewById(button).performClick();
        assertEquals(visibility, header.findViewById(section).getVisibility());
    }

    @Test
    public void showsDetailSignalsAndOpenAlarms() {
        open(true);
        assertEquals("121.400012", text(header, R.id.tv_currency_lng));
        assertEquals("通用设备", text(header, R.id.tv_currency_type));
        assertEquals("ST-1001-1", text(header, R.id.tv_currency_station_code));
        assertEquals("电网电压=230.5 V", signal(0));
        assertEquals("运行状态=并网", signal(1));
        // The expected time is formatted in the default time zone rather than written as a fixed
        // text, so the check does not depend on where it runs.
        assertEquals("采集时间=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1717200000000L)), signal(2));

        waitFor(() -> alarms().getCount() > 0);
        assertEquals(2, alarms().getCount());
        assertEquals("电网过压（严重）", alarm(0, R.id.tv_alarm_name));
        assertEquals("2024-06-01 02:26:40", alarm(0, R.id.tv_create_time));
        assertEquals("激活", alarm(0, R.id.tv_alarm_state));
        assertEquals("通讯中断（次要）", alarm(1, R.id.tv_alarm_name));
        assertEquals("处理中", alarm(1, R.id.tv_alarm_state));

        // The first click on the alarm toggle empties the wrapped adapter, and a second click
        // brings back the same two rows.
        header.findViewById(R.id.iv_error_list).performClick();
        assertEquals(0, alarms().getCount());
        header.findViewById(R.id.iv_error_list).performClick();
        assertEquals(2, alarms().getCount());
        toggle(R.id.iv_currency_data, R.id.ll_currency_data, View.GONE);
        toggle(R.id.iv_currency_data, R.id.ll_currency_data, View.VISIBLE);
        toggle(R.id.iv_currency_dev_info, R.id.ll_currency_dev_info, View.GONE);
        toggle(R.id.iv_currency_dev_info, R.id.ll_currency_dev_info, View.VISIBLE);

        // Selecting position 2 moves the header above the top edge. The back-to-top button must
        // then bring it back to exactly 0 within two seconds of looper time.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(header.getTop() < 0);
        list.getRootView().findViewById(R.id.back_to_the_top_currency).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(0, header.getTop());
    }

    @Test
    public void hiddenAlarmSectionSendsNoAlarmRequest() {
        open(false);
        assertEquals(View.GONE, header.findViewById(R.id.rlTitle).getVisibility());
        // With the section hidden, the screen must not query alarms at all, not merely hide the
        // results.
        assertEquals(0, server.paths(DevicePaths.class).alarmQueries());
        assertEquals(0, alarms().getCount());
    }
}
