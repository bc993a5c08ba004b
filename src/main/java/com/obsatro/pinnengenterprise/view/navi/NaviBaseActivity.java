/*
 * Base for navigation screens: on create it reads the destination from the launching Intent and
 * takes the device's last known fix as the start point. It also gets the navigation engine and
 * registers itself for its callbacks. Subclasses set the layout and assign mAMapNaviView, then use
 * the two points to plan a route. This class forwards the activity's lifecycle to that view and,
 * in onDestroy, stops navigation and removes its listener. Either point may stay null, so
 * subclasses must check before routing.
 */
package com.obsatro.pinnengenterprise.view.navi;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.obsatro.pinnengenterprise.utils.ToastUtil;

/**
 * 导航界面基类：终点取自 Intent 的 "latitude"/"longitude"，起点为本机最近一次定位；
 * 子类设置布局和 mAMapNaviView，这里转交地图视图的生命周期并接收导航回调
 */
public class NaviBaseActivity extends AppCompatActivity implements AMapNaviListener, AMapNaviViewListener {

    /**
     * Intent extra keys holding the destination as doubles.
     */
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The destination is set only when both extras are present; otherwise mEndLatlng stays
        // null rather than pointing at 0,0.
        if (getIntent().hasExtra(EXTRA_LATITUDE) && getIntent().hasExtra(EXTRA_LONGITUDE)) {
            mEndLatlng = new NaviLatLng(getIntent().getDoubleExtra(EXTRA_LATITUDE, 0),
                    getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0));
        }
        Location location = lastLocation();
        if (location != null) {
            mStartLatlng = new NaviLatLng(location.getLatitude(), location.getLongitude());
        }
        // The application context is passed so the engine does not hold on to this activity.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    /** 本机最近一次的定位（GPS 优先），未授权或没有时为 null */
    private Location lastLocation() {
        // Only fine location permission is checked; without it no start point is set and nothing
        // is requested here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A GPS fix is preferred; the network provider is the fallback, and null is returned when
        // neither has a fix.
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAMapNaviView must already be assigned by the subclass before onResume, as these
        // lifecycle calls do not check it for null.
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Navigation is stopped and the listener removed so the engine stops calling back into
        // this destroyed screen.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        // The engine's error code is shown as is in the message.
        ToastUtil.showMessage("路线规划失败：" + errorCode);
    }

    @Override
    public void onStartNavi(int type) {
    }
}
