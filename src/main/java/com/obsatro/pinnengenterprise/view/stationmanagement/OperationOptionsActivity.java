/*
 * Shows a menu for creating a station, creating a device group, returning home or closing. The
 * group option is shown only when MyApplication.isEnterprise is true. Returning home sends a
 * broadcast with the BACK_HOME action before finishing. The back key must be pressed twice within
 * two seconds to log out and exit the application.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.groupmanagement.UpgradeGroupActivity;

/**
 * 创建电站与创建设备组
 */
public class OperationOptionsActivity extends BaseActivity implements View.OnClickListener {

    private TextView createStation, createGroup, backHome;
    private ImageView imgBack;
    /**
     * Action string of the broadcast sent by the back-home option.
     */
    public static final String BACK_HOME = "back_to_home";
    /**
     * Back presses counted since the last reset; at 0 the next press only warns.
     */
    int keyBackClickCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rlTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        createStation = findViewById(R.id.create_station);//创建电站
        createGroup = findViewById(R.id.create_group);//创建设备组
        imgBack = findViewById(R.id.img_back);
        if (!MyApplication.isEnterprise) {
            createGroup.setVisibility(View.GONE);
        }
        backHome = findViewById(R.id.back_home);
        createStation.setOnClickListener(this);
        createGroup.setOnClickListener(this);
        backHome.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operation_options;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_station:
                // This screen is finished when the station wizard starts, but it stays on the back
                // stack when group creation starts.
                startActivity(new Intent(this, CreateStationWithOnlyCreateStationActivity.class));
                finish();
                break;
            case R.id.create_group:
                Intent intent = new Intent(this, UpgradeGroupActivity.class);
                intent.putExtra("choose", 2);
                startActivity(intent);
                break;
            case R.id.back_home:
                // overridePendingTransition comes right after finish, so the slide animation
                // applies to this screen's exit.
                sendBroadcast(new Intent(BACK_HOME));
                finish();
                overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The switch uses the count before it is incremented. The first press (0) shows a toast
        // and schedules a reset to 0 after 2000 ms. A second press inside that window (1) clears
        // the login flag, exits the application and calls MyInfoPresenter.doRequestLoginOut. Any
        // further presses before the reset match no case.
        switch (keyBackClickCount++) {
            case 0:
                Toast.makeText(this, R.string.exit_notice, Toast.LENGTH_LONG).show();
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        keyBackClickCount = 0;
                    }
                };
                handler.postDelayed(runnable, 2000); //延时2秒
                break;
            case 1:
                LocalData.getInstance().setIsLogin(false);
                MyApplication.getApplication().exit();
                MyInfoPresenter myInfoPresenter = new MyInfoPresenter();
                myInfoPresenter.doRequestLoginOut();
                break;
        }
    }

}
