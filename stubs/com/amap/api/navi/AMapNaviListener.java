/*
 * Stand-in for AMap's com.amap.api.navi.AMapNaviListener (navi-3dmap SDK): the callbacks that the
 * AMapNavi stand-in makes, on the main thread.
 */
package com.amap.api.navi;

public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStartNavi(int naviType);
}
