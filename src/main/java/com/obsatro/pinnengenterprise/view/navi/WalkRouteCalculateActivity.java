/*
 * Plans a walking route between the start and end coordinates held by the navigation base class
 * and starts guidance once planning succeeds. onCreate binds the layout and navi view,
 * onInitNaviSuccess requests the route, and onCalculateRouteSuccess starts navigation.
 */
package com.obsatro.pinnengenterprise.view.navi;

import android.os.Bundle;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.ToastUtil;

/**
 * 计算步行路线并导航
 */
public class WalkRouteCalculateActivity extends NaviBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        mAMapNaviView = findViewById(R.id.navi_view);
        // The navi view gets the saved state so it can restore itself along with the activity.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNaviView.setLockTilt(0);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // Both coordinates are needed; if either is null, only a toast is shown, no route is
        // requested and navigation never starts.
        if (mStartLatlng != null && mEndLatlng != null) {
            mAMapNavi.calculateWalkRoute(mStartLatlng, mEndLatlng);
        } else {
            ToastUtil.showMessage("提供的经纬度为空");
        }

    }

    //步行导航规划成功的回调
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        mAMapNavi.startNavi(1);
    }

}
