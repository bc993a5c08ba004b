/*
 * Shows a menu of station-related entries, hides each entry the signed-in user's stored rights
 * don't grant, and opens the matching screen on tap. getLayoutId supplies the layout. initView
 * sizes the title area, binds the four rows to this activity's click handler and applies the
 * rights checks. onClick then dispatches on the tapped row's id.
 */
package com.obsatro.pinnengenterprise.view.openstation;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.SysUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.personmanagement.PersonManagementActivity;
import com.obsatro.pinnengenterprise.view.stationmanagement.CreateStationWithOnlyCreateStationActivity;
import com.obsatro.pinnengenterprise.view.stationmanagement.StationManagementListActivity;

import java.util.List;

public class OpenStationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlSC, rlHWNBQ;
    private RelativeLayout rlSationManagement;
    private RelativeLayout rlPersonManagement;
    /**
     * Rights parsed from the locally stored rights string; it is filled and read only in initView.
     */
    private List<String> rightsList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_station;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        RelativeLayout rl_alarm_type_more = findViewById(R.id.rl_alarm_type_more);
        // The cast holds only while this view's parent is a RelativeLayout; any other parent type
        // gives another LayoutParams class and a ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_alarm_type_more.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.size_170dp);
        rl_alarm_type_more.setLayoutParams(params);
        tv_title.setText(R.string.openstation);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rlSC = findViewById(R.id.rl_sc);
        rlHWNBQ = findViewById(R.id.rl_hw_nbq);
        rlSationManagement = findViewById(R.id.rl_stationmanagement);
        rlPersonManagement = findViewById(R.id.rl_personmanagement);

        rlSC.setOnClickListener(this);
        rlHWNBQ.setOnClickListener(this);
        rlSationManagement.setOnClickListener(this);
        rlPersonManagement.setOnClickListener(this);

        // Each of three rows below is shown only when its right name is in this list. rlHWNBQ has
        // no rights check and keeps the visibility set in the layout.
        String rightString = LocalData.getInstance().getRightString();
        rightsList = Utils.stringToList(rightString);

        if (rightsList.contains("app_oneKeyPlant")) {
            rlSC.setVisibility(View.VISIBLE);
        } else {
            rlSC.setVisibility(View.GONE);
        }

        if (rightsList.contains("app_plantManagement")) {
            rlSationManagement.setVisibility(View.VISIBLE);
        } else {
            rlSationManagement.setVisibility(View.GONE);
        }

        if (rightsList.contains("app_userManagement")) {
            rlPersonManagement.setVisibility(View.VISIBLE);
        } else {
            rlPersonManagement.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sc:
                // The one-key station entry opens the create-station screen.
                SysUtils.startActivity(OpenStationActivity.this, CreateStationWithOnlyCreateStationActivity.class);
                break;
            // This row only shows a feature-in-development message and opens no screen.
            case R.id.rl_hw_nbq:
                ToastUtil.showMessage(getString(R.string.faature_developing));
                break;
            case R.id.rl_stationmanagement:
                SysUtils.startActivity(OpenStationActivity.this, StationManagementListActivity.class);
                break;
            case R.id.rl_personmanagement:
                SysUtils.startActivity(OpenStationActivity.this, PersonManagementActivity.class);
                break;
        }
    }
}
