/*
 * Runs a three-page station-creation wizard inside one activity. Each page fragment is added once
 * to the content frame, and switchFragment shows only the one at curPos. Parallel lists of
 * step-indicator views, taken from layout rows 1, 4 and 5, are selected to mark progress. Next
 * asks the current page to validate and copy its input into the shared CreateStationArgs. On the
 * last page those args go to CreateStationPresenter, whose outcome comes back through
 * createStationSuccess or createStationFail; success opens CreateStationOkActivity with the
 * station code.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.stationmagagement.CreateStationArgs;
import com.obsatro.pinnengenterprise.presenter.stationmanagement.CreateStationPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.DialogUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateStationWithOnlyCreateStationActivity extends BaseActivity<CreateStationPresenter>
        implements ICreateStationView, View.OnClickListener {

    private LoadingDialog loadingDialog;                            //加载弹框
    private Button btnPre, btnCancel, btnNext;
    private LinearLayout llyt1, llyt2, llyt3, llyt4, llyt5, llyt6;
    private TextView tvStep1, tvStep2, tvStep3, tvStep4, tvStep5, tvStep6;
    private TextView tvStep1Desc, tvStep2Desc, tvStep3Desc, tvStep4Desc, tvStep5Desc, tvStep6Desc;
    private View vStep1L, vStep2L, vStep3L, vStep4L, vStep5L, vStep6L;
    private View vStep1R, vStep2R, vStep3R, vStep4R, vStep5R, vStep6R;
    /**
     * Page order here is the step order: fragment index i drives index i of the four step-view
     * lists, so those lists need at least as many entries as this one.
     */
    private List<CreateBaseFragmnet> fragmentList;
    /**
     * Left connector, right connector, number and caption views of the visible steps, filled in
     * initView in the order step 1, step 4, step 5.
     */
    private List<View> vStepLList, vStepRList;
    private List<TextView> tvStepList;
    private List<TextView> tvStepDescList;
    private FragmentManager fragmentManager;
    /**
     * Integer.MIN_VALUE means no page has been shown yet; preStep and nextStep return early in
     * that state.
     */
    private int curPos = Integer.MIN_VALUE;                         //当前位置
    /**
     * Pages write into this one object through validateAndSetArgs, and it is sent whole on the
     * last Next, so values set by earlier pages remain when the user steps back.
     */
    private CreateStationArgs createStationArgs = new CreateStationArgs();  //传递给服务器的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_left.setVisibility(View.GONE);
        tv_title.setText(R.string.create_station_title);
        llyt1 = findViewById(R.id.llyt1);
        vStep1L = findViewById(R.id.v_step1_l);
        tvStep1 = findViewById(R.id.tv_step1);
        vStep1R = findViewById(R.id.v_step1_r);
        tvStep1Desc = findViewById(R.id.tv_step1_describe);
        llyt2 = findViewById(R.id.llyt2);
        vStep2L = findViewById(R.id.v_step2_l);
        tvStep2 = findViewById(R.id.tv_step2);
        vStep2R = findViewById(R.id.v_step2_r);
        tvStep2Desc = findViewById(R.id.tv_step2_describe);
        llyt3 = findViewById(R.id.llyt3);
        vStep3L = findViewById(R.id.v_step3_l);
        tvStep3 = findViewById(R.id.tv_step3);
        vStep3R = findViewById(R.id.v_step3_r);
        tvStep3Desc = findViewById(R.id.tv_step3_describe);
        llyt4 = findViewById(R.id.llyt4);
        vStep4L = findViewById(R.id.v_step4_l);
        tvStep4 = findViewById(R.id.tv_step4);
        vStep4R = findViewById(R.id.v_step4_r);
        tvStep4Desc = findViewById(R.id.tv_step4_describe);
        llyt5 = findViewById(R.id.llyt5);
        vStep5L = findViewById(R.id.v_step5_l);
        tvStep5 = findViewById(R.id.tv_step5);
        vStep5R = findViewById(R.id.v_step5_r);
        tvStep5Desc = findViewById(R.id.tv_step5_describe);
        llyt6 = findViewById(R.id.llyt6);
        vStep6L = findViewById(R.id.v_step6_l);
        tvStep6 = findViewById(R.id.tv_step6);
        vStep6R = findViewById(R.id.v_step6_r);
        tvStep6Desc = findViewById(R.id.tv_step6_describe);
        // Only steps 1, 4 and 5 are collected; initFragment hides rows 2, 3 and 6, so the three
        // pages drive these three indicators.
        vStepLList = new ArrayList<>();
        vStepLList.add(vStep1L);
        vStepLList.add(vStep4L);
        vStepLList.add(vStep5L);
        tvStepList = new ArrayList<>();
        tvStepList.add(tvStep1);
        tvStepList.add(tvStep4);
        tvStepList.add(tvStep5);
        vStepRList = new ArrayList<>();
        vStepRList.add(vStep1R);
        vStepRList.add(vStep4R);
        vStepRList.add(vStep5R);
        tvStepDescList = new ArrayList<>();
        tvStepDescList.add(tvStep1Desc);
        tvStepDescList.add(tvStep4Desc);
        tvStepDescList.add(tvStep5Desc);
        btnPre = findViewById(R.id.btn_pre);
        btnCancel = findViewById(R.id.btn_cancel);
        btnNext = findViewById(R.id.btn_next);
        btnPre.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Runs last because switchFragment(0), at the end of initFragment, uses the step lists and
        // the buttons assigned above.
        initFragment();
    }


    /**
     * 设置presenter
     */
    @Override
    protected CreateStationPresenter setPresenter() {
        return new CreateStationPresenter();
    }

    @Override
    public void uploadResult(boolean isSuccess, String msg) {

    }

    @Override
    public void getData(BaseEntity obj) {

    }

    @Override
    public void preStep() {
        // Nothing to go back from before the first page is shown; on page 0 the call below becomes
        // switchFragment(-1), which the range check ignores.
        if (curPos == Integer.MIN_VALUE) {
            return;
        }
        switchFragment(curPos - 1);
    }

    @Override
    public void cancelStep() {
        // Asks for confirmation first; the listener passed here closes the activity and drops
        // whatever has been entered.
        DialogUtil.showChooseDialog(this, "", getString(R.string.cancel_save_str),
                getResources().getString(R.string.sure), getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void nextStep() {
        // Focus is moved to the Next button before the current page is validated.
        btnNext.requestFocus();
        if (curPos == Integer.MIN_VALUE) {
            return;
        }
        // The page both checks its fields and writes them into createStationArgs; on false nothing
        // further happens and the wizard stays on this page.
        if (fragmentList.get(curPos).validateAndSetArgs(createStationArgs)) {
            // On the last page Next acts as Save: the loading dialog stays up until the presenter
            // calls createStationSuccess or createStationFail, and both of them dismiss it.
            if (curPos == fragmentList.size() - 1) {
                showLoading();
                presenter.requestCreateStation(createStationArgs);
            } else {
                switchFragment(curPos + 1);
            }
        }
    }

    @Override
    public void createStationSuccess() {
        dismissLoading();
        ToastUtil.showMessage(getString(R.string.create_station_success));
        // The code passed on is the one the pages stored in createStationArgs; finishing removes
        // the wizard from the back stack.
        startActivity(new Intent(this, CreateStationOkActivity.class).putExtra("stationCode", createStationArgs.getStationCode()));
        finish();
    }

    @Override
    public void createStationFail(int errCode) {
        dismissLoading();
        String errMsg;
        // Presenter codes map to messages: NET_ERROR to the connection-failure text, -6 to -1 and
        // 601, 602 and 604 to specific reasons, and any other value to a generic unknown-error
        // text.
        switch (errCode) {
            case CreateStationPresenter.NET_ERROR:
                errMsg = getString(R.string.net_error);//网络连接失败，请稍候重试！
                break;
            case -6:
                errMsg = getString(R.string.station_name_repeat_str);
                break;
            case -5:
                errMsg = getString(R.string.capity_yuexian_str);
                break;
            case -4:
                errMsg = getString(R.string.household_lisence_notice_str);
                break;
            case -3:
                errMsg = getString(R.string.dev_number_yuexian);//设备数量超过服务器支持的最大值！
                break;
            case -2:
                errMsg = getString(R.string.dev_jieru_failed);//设备接入失败！
                break;
            case -1:
                errMsg = getString(R.string.dev_alone_bd_str);//独立逆变器跟电表不允许绑定！
                break;
            //601	数据已存在，电站名字重复了  602	数据已存在，监控编码重复了	604	同一个电表，并且逆变电量和电表电量是一个电网的不可以再添加电表
            case 601:
                errMsg = getString(R.string.station_name_repeat);
                break;
            case 602:
                errMsg = getString(R.string.upervisory_number_repea);
                break;
            case 604:
                errMsg = getString(R.string.grid_type_diff);//同一个电表，并且逆变电量和电表电量是一个电网的不可以再添加电表！
                break;
            default:
                errMsg = getString(R.string.weizhi_notice_str);
                break;
        }
        // Both a detailed error dialog and a general failure toast are shown; createStationArgs is
        // kept, so Save can be pressed again from the last page.
        DialogUtil.showErrorMsg(this, errMsg);
        ToastUtil.showMessage(getString(R.string.create_station_fail));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a ZXing scan result that returned OK is handled; a cancelled scan is ignored.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                // A scan that trims to empty asks the user to type the serial instead.
                String sn = scanResult.getContents().trim();
                if (TextUtils.isEmpty(sn)) {
                    ToastUtil.showMessage(R.string.scan_null_please_input);
                } else {
                    // The trimmed serial goes to the page at index 1, but only when that page is a
                    // ConnectDeviceFragment.
                    Fragment fragment = fragmentList.get(1);
                    if (fragment instanceof ConnectDeviceFragment) {
                        ((ConnectDeviceFragment) fragment).scanResult(sn);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                preStep();
                break;
            case R.id.btn_cancel:
                cancelStep();
                break;
            case R.id.btn_next:
                nextStep();
                break;
        }
    }

    /**
     * 添加Fragment到页面
     */
    private void initFragment() {
        // Numbers the visible indicators 1, 2 and 3 in list order, whatever their layout row.
        int i = 0;
        for (TextView tv : tvStepList) {
            tv.setText(String.valueOf(++i));
        }
        // The manager and the list are created only when absent.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        //第一页
        fragmentList.add(new BaseInfoWithOnlyCreateStationFragment());
        // Layout rows 2 and 3 have no page in this wizard and are hidden.
        llyt2.setVisibility(View.GONE);
        llyt3.setVisibility(View.GONE);

        //分类和价格
        fragmentList.add(new PriceSettingFragment());
        //其他
        fragmentList.add(new OtherInfoFragment());
        // The last visible step gets no right connector, and row 6 is hidden, so the indicator
        // ends at step 5.
        vStep5R.setVisibility(View.INVISIBLE);
        llyt6.setVisibility(View.GONE);

        // Every page is added to flyt_content up front, each in its own transaction;
        // switchFragment(0) then hides all of them but the first.
        for (Fragment fragment : fragmentList) {
            fragmentManager.beginTransaction().add(R.id.flyt_content, fragment).commit();
        }
        switchFragment(0);
    }

    /**
     * @param position 要将其设置为可见的Fragment位置
     */
    private void switchFragment(int position) {
        // Out-of-range positions are ignored, which stops Previous on page 0 and keeps curPos a
        // valid index.
        if (position < 0 || position > fragmentList.size() - 1) {
            return;
        }
        // All pages are hidden first and then the target is shown, so after the commits run only
        // the target page is visible.
        for (Fragment fragment : fragmentList) {
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
        curPos = position;
        fragmentManager.beginTransaction().show(fragmentList.get(position)).commit();
        // Page 0 hides Previous; the last page relabels Next as Save; middle pages show both
        // buttons and restore the Next label.
        if (position <= 0) {
            btnPre.setVisibility(View.GONE);
        } else if (position >= fragmentList.size() - 1) {
            btnPre.setVisibility(View.VISIBLE);
            btnNext.setText(R.string.save);
        } else {
            btnPre.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setText(R.string.next_step);
        }
        // Example with position 1: step 1 is fully selected, step 4 is selected except for its
        // right connector, and step 5 is not selected.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i < position) {
                vStepLList.get(i).setSelected(true);
                tvStepList.get(i).setSelected(true);
                vStepRList.get(i).setSelected(true);
                tvStepDescList.get(i).setSelected(true);
            } else if (i == position) {
                vStepLList.get(i).setSelected(true);
                tvStepList.get(i).setSelected(true);
                vStepRList.get(i).setSelected(false);
                tvStepDescList.get(i).setSelected(true);
            } else {
                vStepLList.get(i).setSelected(false);
                tvStepList.get(i).setSelected(false);
                vStepRList.get(i).setSelected(false);
                tvStepDescList.get(i).setSelected(false);
            }
        }
    }

    /**
     * 显示加载弹框
     */
    public void showLoading() {
        // One dialog is created on first use and reused for every later request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * 取消显示加载弹框
     */
    public void dismissLoading() {
        // A dialog is created if none exists yet, so dismiss never runs on null even when
        // showLoading was never called.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_station;
    }
}
