/*
 * Stand-in for AMap's com.amap.api.navi.AMapNavi (com.amap.api:navi-3dmap). The served SDK needs its
 * native library, GPS and AMap's routing cloud, none of which runs on the build host, so it cannot
 * calculate a route here. This one plans a walk from its two points (a straight way between them; a
 * missing or out-of-range point fails) and starts navigation along the last planned route, recording
 * the navigation type. Listeners are told on the main thread, as the SDK does. Called members only.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AMapNavi {
    /** Failure code of onCalculateRouteFailure: a point is missing or out of range. */
    public static final int ERROR_POINT = 1;

    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private NaviLatLng[] route;
    private int lastRouteId;
    private int naviType = -1;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    /** Registers the listener and, the engine being ready, tells it so. */
    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
        post(() -> listener.onInitNaviSuccess());
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (!valid(from) || !valid(to)) {
            tell(listener -> listener.onCalculateRouteFailure(ERROR_POINT));
            return false;
        }
        route = new NaviLatLng[] {from, to};
        int[] ids = {++lastRouteId};
        tell(listener -> listener.onCalculateRouteSuccess(ids));
        return true;
    }

    /** Starts navigation of the given type (1 GPS, 2 emulator) along the last planned route. */
    public boolean startNavi(int type) {
        if (route == null) return false;
        naviType = type;
        tell(listener -> listener.onStartNavi(type));
        return true;
    }

    public void stopNavi() {
        naviType = -1;
    }

    /** The type of the running navigation, -1 when none runs. */
    public int getNaviType() {
        return naviType;
    }

    /** The planned route's two ends, or null before one is planned. */
    NaviLatLng[] route() {
        return route;
    }

    private static boolean valid(NaviLatLng point) {
        return point != null && Math.abs(point.getLatitude()) <= 90 && Math.abs(point.getLongitude()) <= 180;
    }

    private void tell(Consumer<AMapNaviListener> call) {
        for (AMapNaviListener listener : new ArrayList<>(listeners)) post(() -> call.accept(listener));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
