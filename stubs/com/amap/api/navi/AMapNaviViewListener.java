/*
 * Stand-in for AMap's com.amap.api.navi.AMapNaviViewListener (navi-3dmap SDK). The AMapNaviView
 * stand-in has no buttons of its own, so it makes none of the real one's callbacks.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {
}
