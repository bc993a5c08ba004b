/*
 * Tests the walk-route screen reached by tapping a station row on the main screen after logging in
 * as the owner. The start point comes from the device's simulated location and the end point from
 * the tapped station. walkToSecondStation drives the login, the station list and the started
 * intent into a built WalkRouteCalculateActivity. Each test must set up location state before
 * calling it, because the activity reads it while being built. Without a simulated location, the
 * activity shows a toast instead.
 */
package com.obsatro.pinnengenterprise.view.navi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.amap.api.navi.AMapNavi;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.ServerTestBase;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WalkRouteCalculateActivityTest extends ServerTestBase {

    /** Logs in as the owner and taps the home's second station row (West Carport, 31.25 / 121.35). */
    private WalkRouteCalculateActivity walkToSecondStation() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "owner", "owner123");
        waitForStarted(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView stations = main.findViewById(R.id.lv_station);
        // Waiting for all three rows makes sure the click at position 1 lands on a loaded row
        // rather than an empty adapter.
        waitFor(() -> stations.getAdapter().getCount() == 3);
        shadowOf(stations).performItemClick(1);
        WalkRouteCalculateActivity walk = Robolectric.buildActivity(WalkRouteCalculateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs work the activity posted during setup, such as the location lookup and any toast,
        // before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return walk;
    }

    @Test
    public void walksFromTheDeviceLocationToTheStation() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.3);
        Context app = RuntimeEnvironment.getApplication();
        // Simulating the fix before the activity is built means it is already the last known
        // location when the activity asks for a start point.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        WalkRouteCalculateActivity walk = walkToSecondStation();
        assertEquals(31.2, walk.mStartLatlng.getLatitude(), 1e-9);
        assertEquals(121.3, walk.mStartLatlng.getLongitude(), 1e-9);
        assertEquals(31.25, walk.mEndLatlng.getLatitude(), 1e-9);
        assertEquals(121.35, walk.mEndLatlng.getLongitude(), 1e-9);
        assertEquals(1, AMapNavi.getInstance(app).getNaviType());
    }

    @Test
    public void withoutAStartPointSaysSo() {
        // No location is simulated here, so the activity has no start point and reports that with
        // a toast.
        walkToSecondStation();
        assertEquals("提供的经纬度为空", ShadowToast.getTextOfLatestToast());
    }
}
