/*
 * Stand-in for AMap's com.amap.api.navi.AMapNaviView (navi-3dmap SDK), whose map needs native code.
 * A plain view that draws the route planned by the AMapNavi stand-in as a line from its start (green)
 * to its end (red) once navigation runs; the map life-cycle calls have nothing to keep. Called members only.
 */
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.NaviLatLng;

public class AMapNaviView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final AMapNavi navi;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        navi = AMapNavi.getInstance(context);
        paint.setStrokeWidth(6);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
    }

    /** The view is flat: there is no tilt to lock. */
    public void setLockTilt(int tilt) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        NaviLatLng[] route = navi.route();
        if (route == null || navi.getNaviType() < 0) return;
        // north up, the two ends placed at opposite corners of a square around the route's middle
        float w = getWidth(), h = getHeight(), m = Math.min(w, h) / 4;
        float dx = Math.signum((float) (route[1].getLongitude() - route[0].getLongitude())) * m;
        float dy = -Math.signum((float) (route[1].getLatitude() - route[0].getLatitude())) * m;
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(w / 2 - dx, h / 2 - dy, w / 2 + dx, h / 2 + dy, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawCircle(w / 2 - dx, h / 2 - dy, 12, paint);
        paint.setColor(Color.rgb(198, 40, 40));
        canvas.drawCircle(w / 2 + dx, h / 2 + dy, 12, paint);
    }
}
