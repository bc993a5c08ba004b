/*
 * Stand-in for AMap's com.amap.api.navi.model.NaviLatLng (navi-3dmap SDK): a point given by latitude
 * and longitude in degrees. Called members only.
 */
package com.amap.api.navi.model;

public class NaviLatLng {
    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
