/*
 * Covers the group chooser screen in its two uses. With extra type 1 it returns the chosen groups'
 * names and numbers as its result. With an esns extra it binds that device's station to the chosen
 * group. Between clicks, the station sets on the test server are edited to provoke each refusal in
 * turn, and the cause shown in the refusal dialog is compared with the app's string resources.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;
import com.obsatro.pinnengenterprise.view.stationmanagement.RemoveDevToQunActivity;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GroupPaths;

public class GroupBindTest extends GroupTestBase {

    /** Nothing in the app opens the chooser: the owner logs in and it is opened as its extras say. */
    private GroupHaveJoinActivity chooser(Intent intent) {
        LoginActivity login = openLogin();
        typeAndLogin(login, "owner", "owner123");
        waitForStarted(login);
        // The chooser is built directly with the given extras once login has finished, and counts
        // as ready when its list shows three groups.
        GroupHaveJoinActivity screen = Robolectric.buildActivity(GroupHaveJoinActivity.class, intent).setup().get();
        waitFor(() -> items(screen, R.id.group_list) == 3);
        return screen;
    }

    /** Confirms, closes the refusal dialog and answers the cause it showed. */
    private static String refusal(GroupHaveJoinActivity screen) {
        // The dialog from before the click is kept, so the wait can tell when a new one has
        // appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("关联失败", text(dialog, R.id.tv_regist_failed));
        dialog.findViewById(R.id.activate_button_failed).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The cause is read from the dialog's view after the dialog is dismissed.
        return text(dialog, R.id.cause_failed);
    }

    @Test
    public void choosesJoinedGroupsWithRoomForAStation() {
        // Giving group 10004 two stations fills it, shown as 2/2. Clicking it then only shows a
        // toast and does not select it.
        groups().group(10004).stations.addAll(List.of("ST-1001-2", "ST-1001-3"));
        GroupHaveJoinActivity screen = chooser(new Intent().putExtra("type", 1));
        View full = row(screen, R.id.group_list, 2);
        assertEquals("屋顶电站群(10004)", text(full, R.id.group_name));
        assertEquals("2/2", text(full, R.id.group_cap));
        full.performClick();
        assertEquals("群电站已满,请联系群主扩容或选择其他群组", ShadowToast.getTextOfLatestToast());
        row(screen, R.id.group_list, 0).performClick();
        row(screen, R.id.group_list, 1).performClick();
        screen.findViewById(R.id.tv_sure).performClick();
        // Result code 200 carries the two selected groups in list order, joined by commas.
        assertEquals(200, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("东区电站群,开放群", result.getStringExtra("names"));
        assertEquals("10001,10003", result.getStringExtra("numbers"));
    }

    @Test
    public void bindsAStationsDevicesToGroupsAndShowsTheRefusals() {
        GroupPaths.Group roof = groups().group(10004);
        GroupHaveJoinActivity screen = chooser(new Intent().putExtra("esns", "ESN1002A01"));
        // Only group 10004 is selected. Each refusal below comes from a different server state set
        // up just before it.
        row(screen, R.id.group_list, 2).performClick();

        // Groups 10001 to 10003 all holding ST-1001-2 gives the first refusal.
        for (int no : new int[] {10001, 10002, 10003}) groups().group(no).stations.add("ST-1001-2");
        assertEquals(screen.getString(R.string.more_than_three_user_related_the_same_powerstation), refusal(screen));
        // Clearing 10002 and putting the station into 10004 itself gives the refusal for a station
        // already in the chosen group.
        groups().group(10002).stations.clear();
        roof.stations.add("ST-1001-2");
        assertEquals(screen.getString(R.string.dev_band_station_and_groud), refusal(screen));
        // 10004 holding two other stations, which fills it, gives the capacity refusal.
        roof.stations.clear();
        roof.stations.addAll(List.of("ST-1001-1", "ST-1001-3"));
        assertEquals(screen.getString(R.string.to_beyond_three), refusal(screen));

        // With 10004 back at one station, the bind succeeds, fills the group to two stations,
        // opens the result screen and finishes the chooser.
        roof.stations.remove("ST-1001-3");
        screen.findViewById(R.id.tv_sure).performClick();
        RemoveDevToQunActivity done = follow(screen, RemoveDevToQunActivity.class);
        assertEquals("设备已关联到群组，群组电站已满", text(done.getWindow().getDecorView(), R.id.result_msg));
        assertTrue(screen.isFinishing());
        assertEquals(Set.of("ST-1001-1", "ST-1001-2"), roof.stations);
    }
}
