/*
 * Collects a plant owner's registration details, checks them locally and sends them through
 * InstallerRegisterPredenterIm, which reports back via getData or getDataFiled. The device serial
 * list is a column of inflated rows in llAddEsn. Rows are added by addEsvData, filled by typing or
 * by a QR scan that lands in onActivityResult, and gathered into esnList by
 * toCheckRegistImformation. A single Timer task counts down recLen after each code request to keep
 * the code button disabled. Server failure codes are turned into non-cancelable dialogs by
 * dealFailCode.
 */
package com.obsatro.pinnengenterprise.view.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.presenter.login.InstallerRegisterPredenterIm;
import com.obsatro.pinnengenterprise.utils.Base64Util;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.pnlogger.AMapActivity;
import com.obsatro.pinnengenterprise.view.pnlogger.ZxingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.校验字符 2. 请求验证码 3. 校验数据 4. 请求注册 5. 注册失败
 */
public class HouserRegistrationActivity extends BaseActivity implements View.OnClickListener, InstallerRegistratView {
    /**
     * esvEt is not bound in initView; addEsvData points it at the newest serial row, and scan
     * results are written there.
     */
    private EditText stationName, stationAddress, phoneNumber, erificationCode, accoundHouser, passwordHouser, passwordAgin, esvEt,capatity;
    /**
     * Trimmed snapshots of the inputs, refreshed by toCheckRegistImformation, then read by the
     * register request and by the success dialog's login step.
     */
    private String stationNameStr, stationAddressStr, phoneNumberStr, erificationCodeStr, accoundHouserStr, passwordHouserStr, passwordAginStr,capatityStr;
    private TextView getErificationCodeTv;
    private ImageView stationAddressIv;
    private ImageView ivScanSn, ivAddSvn;
    /**
     * Request code that onActivityResult uses to pick out the AMapActivity result from the scanner
     * result.
     */
    private static final int REQUEST_STATION_ADDRESS = 12;
    private Button registButton;
    /**
     * Set only from the map picker result; until a location is picked they stay null and go into
     * the request map as null.
     */
    private String latString, lngString;
    private LoadingDialog loadingDialog;
    private LinearLayout llAddEsn;
    private InstallerRegisterPredenterIm installerPredenter;
    /**
     * One builder serves every failure dialog in dealFailCode, so all of them share its
     * non-cancelable setting.
     */
    private AlertDialog.Builder failedDialogBuilder;
    /**
     * Overwritten by each getView call; dealFailCode attaches its close listener to whichever
     * button getView inflated last.
     */
    private TextView tvCauseFailed, tvButton;
    /**
     * The countdown task is scheduled on this timer only once; onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Seconds left before the code button is enabled again; it keeps dropping below zero after the
     * countdown ends.
     */
    private int recLen = 60;
    private LocalData localData;
    /**
     * Scratch set, cleared and refilled by each isEachSnUnique call.
     */
    private Set<String> stringSet;
    /**
     * Rebuilt on every validation from the non-empty serial rows; read when the register request
     * is built.
     */
    private List<String> esnList;
    private StringBuffer esnBuffer;

    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as its view, so its results come back through getData
        // and getDataFiled.
        installerPredenter = new InstallerRegisterPredenterIm();
        installerPredenter.onViewAttached(this);
        localData = LocalData.getInstance();
    }

    /**
     * 设置布局
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_houser_registration;
    }

    /**
     * 子类初始化
     */
    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.register));
        // These must exist before addEsvData runs at the end of initView and before any
        // validation.
        stringSet = new HashSet<>();
        esnList = new ArrayList<>();
        llAddEsn = findViewById(R.id.ll_add_esn);
        stationName = findViewById(R.id.et_houser_regis_station_name);
        stationName.setFilters(new InputFilter[]{Utils.getEmojiFilter()}); // 过滤emoji表情
        ivAddSvn = findViewById(R.id.iv_add_svn);
        ivAddSvn.setOnClickListener(this);
        stationAddress = findViewById(R.id.et_houser_regis_station_address);
        phoneNumber = findViewById(R.id.et_houser_phone_num);
        erificationCode = findViewById(R.id.et_houser_erification_code);
        accoundHouser = findViewById(R.id.et_account_houser);
        // Account input gets the emoji filter plus the utility's extra character filter; the other
        // text fields only block emoji.
        accoundHouser.setFilters(new InputFilter[]{Utils.getEmojiFilter(), Utils.getInputFilter()}); // 过滤emoji表情
        passwordHouser = findViewById(R.id.et_houser_password);
        passwordHouser.setFilters(new InputFilter[]{Utils.getEmojiFilter()});
        passwordAgin = findViewById(R.id.et_houser_pwd_again);
        passwordAgin.setFilters(new InputFilter[]{Utils.getEmojiFilter()});
        getErificationCodeTv = findViewById(R.id.tv_get_erification_code);
        stationAddressIv = findViewById(R.id.iv_houser_station_address);
        registButton = findViewById(R.id.btn_register_);
        capatity = findViewById(R.id.et_houser_regis_capatity);
        // Decimal number keypad, so the capacity can be parsed by Float.valueOf during validation.
        capatity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//设置数字键盘
        // Returning null keeps the typed text, "" drops it, and any other value replaces it.
        capatity.setFilters(new InputFilter[]{new InputFilter() {//不能超过三位小数
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //小数的位数不能超过三
                if(dest.toString().length() == 0 && source.equals(".")){
                    // A leading "." becomes "0.", so the field never starts with a bare point.
                    return "0.";
                }
                // Blocks a second zero after a lone "0", so "00" cannot be entered.
                if(dest.toString().length() == 1 && dest.toString().equals("0") && source.equals("0")){
                    return "";
                }

                // The part from the point on includes the point, so length 4 means three decimals
                // already exist. For example, "12.345" gives ".345" and further input is refused.
                if(dest.toString().contains(".")){
                    String tempDest = dest.toString().substring(dest.toString().indexOf("."));
                    if(tempDest.length()==4){
                        return "";
                    }
                }

                // Any other input is accepted as typed.
                return null;
            }
        }});
        getErificationCodeTv.setOnClickListener(this);
        stationAddressIv.setOnClickListener(this);
        registButton.setOnClickListener(this);
        // Created once here; the countdown task is attached to it on the first code request.
        timer = new Timer();
        failedDialogBuilder = new AlertDialog.Builder(this);
        // Failure dialogs close only through their own button, never by back press or an outside
        // tap.
        failedDialogBuilder.setCancelable(false);
        // Adds the first serial row; with an empty container it is added without any checks.
        addEsvData();
    }

    /**
     * 控件的点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_:
                // Builds the request only when every field passes validation, which also leaves
                // esnList holding at least one serial.
                if (toCheckRegistImformation()) {
                    esnBuffer = new StringBuffer();
                    Map<String, String> map = new HashMap<>();
                    map.put("loginName", accoundHouserStr);
                    map.put("stationName", stationNameStr);
                    map.put("totalCapacity", capatityStr);
                    map.put("stationAddr", stationAddressStr);
                    // Each serial is followed by a comma; the substring below drops the last one,
                    // so ["A","B"] becomes "A,B". This relies on esnList being non-empty.
                    for (int i = 0; i < esnList.size(); i++) {
                        esnBuffer.append(esnList.get(i) + ",");
                    }
                    map.put("esn", esnBuffer.toString().substring(0, esnBuffer.length() - 1));
                    map.put("phoneNumber", phoneNumberStr);
                    map.put("msgCode", erificationCodeStr);
                    // The password is sent Base64-encoded, not as typed.
                    map.put("passwd", Base64Util.getBase64(passwordHouserStr));
                    // Coordinates are the strings from the map picker result.
                    map.put("longitude", lngString);
                    map.put("latitude", latString);
                    // The presenter does the network call; the loading dialog stays up until
                    // getData or getDataFiled dismisses it.
                    installerPredenter.requestOwersRegisterPer(map);
                    showLoading(); // 提交数据展示loading

                }
                break;
            // The scan icon exists only in serial rows; addEsvData hides it in all rows but the
            // newest, so scans always fill the last row.
            case R.id.iv_houser_regis_san_sn:
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setOrientationLocked(false);
                // ZxingActivity is the capture screen, and its result returns to onActivityResult
                // under IntentIntegrator.REQUEST_CODE.
                integrator.setCaptureActivity(ZxingActivity.class);
                integrator.initiateScan();
                break;


            // The phone number is checked for empty first and then for mobile format; either
            // failure marks the field and stops before any request.
            case R.id.tv_get_erification_code:
                phoneNumberStr = phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumberStr)) {
                    phoneNumber.setError(getResources().getString(R.string.input_phone_number_houser));
                    phoneNumber.setFocusable(true);
                    phoneNumber.setFocusableInTouchMode(true);
                    phoneNumber.requestFocus();
                    phoneNumber.findFocus();
                    return;
                } else if (!Utils.isMobileNO(phoneNumberStr)) {
                    phoneNumber.setError(getResources().getString(R.string.phone_num_not_correct));
                    phoneNumber.setFocusable(true);
                    phoneNumber.setFocusableInTouchMode(true);
                    phoneNumber.requestFocus();
                    phoneNumber.findFocus();
                    return;
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", phoneNumberStr);
                    // Sends the code request for the given phone number.
                    installerPredenter.requestErificationCodePer(map);
                    // The first request schedules the repeating task. Later requests can only come
                    // after the button is re-enabled, when recLen is below zero, so resetting it
                    // to 60 is enough to restart the countdown in the still-running task.
                    if (recLen < 0) {
                        recLen = 60;
                    } else {
                        timer.schedule(task, 1000, 1000);
                    }
                    // Kept disabled until the timer task sees recLen drop below zero.
                    getErificationCodeTv.setEnabled(false);

                }
                break;
            case R.id.iv_houser_station_address:
                // The picked address and coordinates come back in onActivityResult under
                // REQUEST_STATION_ADDRESS.
                Intent intent = new Intent(this, AMapActivity.class);
                startActivityForResult(intent, REQUEST_STATION_ADDRESS);
                break;
            // Adds another serial row, subject to the checks in addEsvData.
            case R.id.iv_add_svn:
                addEsvData();
                break;
            default:
                break;
        }
    }

    /**
     * 业主注册信息校验
     */
    private boolean toCheckRegistImformation() {
        // Cleared first so repeated submits do not pile up serials from earlier attempts.
        esnList.clear();
        stationNameStr = stationName.getText().toString().trim();
        stationAddressStr = stationAddress.getText().toString().trim();
        phoneNumberStr = phoneNumber.getText().toString().trim();
        erificationCodeStr = erificationCode.getText().toString().trim();
        accoundHouserStr = accoundHouser.getText().toString().trim();
        passwordHouserStr = passwordHouser.getText().toString().trim();
        passwordAginStr = passwordAgin.getText().toString().trim();
        capatityStr = capatity.getText().toString().trim();
        // Rows left empty are skipped, so they never reach the request.
        for (int a = 0; a < llAddEsn.getChildCount(); a++) {
            View inflate = llAddEsn.getChildAt(a);
            EditText esvEt = inflate.findViewById(R.id.et_houser_regis_sn);
            if(!TextUtils.isEmpty(esvEt.getText().toString())){
                esnList.add(esvEt.getText().toString());
            }
        }
         // Checks stop at the first failure. Emptiness comes first, and only then come the
         // capacity range, serial uniqueness, password rules, password match and phone format. The
         // failing field gets an error and focus.
         if (TextUtils.isEmpty(stationNameStr)) {
            stationName.setError(getResources().getString(R.string.input_station_name));
            stationName.setFocusable(true);
            stationName.setFocusableInTouchMode(true);
            stationName.requestFocus();
            stationName.findFocus();
            return false;
        } else if(TextUtils.isEmpty(capatityStr)){
             capatity.setError(getResources().getString(R.string.capatityStr_not_null));
             capatity.setFocusable(true);
             capatity.setFocusableInTouchMode(true);
             capatity.requestFocus();
             capatity.findFocus();
             return false;
         }
        else if (TextUtils.isEmpty(stationAddressStr)) {
            stationAddress.setError(getResources().getString(R.string.station_address_not_null));
            stationAddress.setFocusable(true);
            stationAddress.setFocusableInTouchMode(true);
            stationAddress.requestFocus();
            stationAddress.findFocus();
            return false;
        } else if(esnList!=null && esnList.size()==0){
             ToastUtil.showMessage(getResources().getString(R.string.input_dev_sn));
             return false;
         }
         else if (TextUtils.isEmpty(accoundHouserStr)) {
            accoundHouser.setError(getResources().getString(R.string.input_account_houser));
            accoundHouser.setFocusable(true);
            accoundHouser.setFocusableInTouchMode(true);
            accoundHouser.requestFocus();
            accoundHouser.findFocus();
            return false;
        } else if (TextUtils.isEmpty(passwordHouserStr)) {
            passwordHouser.setError(getResources().getString(R.string.please_input_a_password));
            passwordHouser.setFocusable(true);
            passwordHouser.setFocusableInTouchMode(true);
            passwordHouser.requestFocus();
            passwordHouser.findFocus();
            return false;

        } else if (TextUtils.isEmpty(passwordAginStr)) {
            passwordAgin.setError(getResources().getString(R.string.sure_password_not_null));
            passwordAgin.setFocusable(true);
            passwordAgin.setFocusableInTouchMode(true);
            passwordAgin.requestFocus();
            passwordAgin.findFocus();
            return false;

        } else if (TextUtils.isEmpty(phoneNumberStr)) {
            phoneNumber.setError(getResources().getString(R.string.input_phone_number_houser));
            phoneNumber.setFocusable(true);
            phoneNumber.setFocusableInTouchMode(true);
            phoneNumber.requestFocus();
            phoneNumber.findFocus();
            return false;
        } else if (TextUtils.isEmpty(erificationCodeStr)) {
            erificationCode.setError(getResources().getString(R.string.input_erification_code));
            erificationCode.setFocusable(true);
            erificationCode.setFocusableInTouchMode(true);
            erificationCode.requestFocus();
            erificationCode.findFocus();
            return false;
        } else if (Float.valueOf(capatityStr) <= 0 || Float.valueOf(capatityStr) > 100) {
             capatity.setError(getResources().getString(R.string.capacity_notice_regist));
             capatity.setFocusable(true);
             capatity.setFocusableInTouchMode(true);
             capatity.requestFocus();
             capatity.findFocus();
             return false;
         } else if(! isEachSnUnique()){
             ToastUtil.showMessage(getResources().getString(R.string.get_equel_sn));
             return false;
         } else if (!Utils.isPswValidation(passwordHouserStr)||!Utils.isPswRight(passwordHouserStr)) {
            passwordHouser.setError(getResources().getString(R.string.pwd_len_8_16));
            passwordHouser.setFocusable(true);
            passwordHouser.setFocusableInTouchMode(true);
            passwordHouser.requestFocus();
            passwordHouser.findFocus();
            return false;
        } else if (!passwordHouserStr.equals(passwordAginStr)) {
            passwordAgin.setError(getResources().getString(R.string.password_twice_not_equ));
            passwordAgin.setFocusable(true);
            passwordAgin.setFocusableInTouchMode(true);
            passwordAgin.requestFocus();
            passwordAgin.findFocus();
            return false;
        }else if (!Utils.isMobileNO(phoneNumberStr)) {
            phoneNumber.setError(getResources().getString(R.string.phone_num_not_correct));
            phoneNumber.setFocusable(true);
            phoneNumber.setFocusableInTouchMode(true);
            phoneNumber.requestFocus();
            phoneNumber.findFocus();
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        //通过IntentIntegrator
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                //处理扫描结果（在界面上显示）
                String result = scanResult.getContents().trim();
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.showMessage(R.string.scan_null_please_input);
                } else {
                    String sn;
                    // Results containing "SSID" have the serial taken out by the utility using "-"
                    // and " " as bounds; any other result is used whole.
                    if (result.contains("SSID")) {
                        sn = Utils.getSomeString(result, "-", " "); // 取出sn码
                    } else {
                        sn = result;
                    }
                    // Written into the newest row, the only one whose scan icon is still visible.
                    esvEt.setText(sn);
                }
            }
        }
        // With no data, the user is told to locate again and the earlier address and coordinates
        // are kept.
        if (requestCode == REQUEST_STATION_ADDRESS) {
            if (data == null) {
                Toast.makeText(this, R.string.location_fail_again, Toast.LENGTH_LONG).show();
            } else {
                // The picker returns the extras "setLat", "setLon" and "adress"; the coordinates
                // are kept as strings for the request map.
                Bundle bundle = data.getExtras();
                double setLat = bundle.getDouble("setLat");
                double setLon = bundle.getDouble("setLon");
                String adress = bundle.getString("adress");
                stationAddress.setText(adress);
                latString = String.valueOf(setLat);
                lngString = String.valueOf(setLon);
            }
        }

    }

    /**
     * 动态的添加扫描到的esv数据
     */
    private void addEsvData() {
        //获取 加载的布局
        final View inflate = LayoutInflater.from(this).inflate(R.layout.svn_two_scan_data, null);
        ivScanSn = inflate.findViewById(R.id.iv_houser_regis_san_sn); // 后面的二维码
        ivScanSn.setOnClickListener(this);
        // Each row is inflated with its scan icon wired to this activity's onClick.
        if (llAddEsn.getChildCount() == 0) {  //如果当前界面上没有内容 则直接添加 有内容则判断
            llAddEsn.addView(inflate);
        } else {
            View childAt = llAddEsn.getChildAt(llAddEsn.getChildCount() - 1);
            EditText editText = childAt.findViewById(R.id.et_houser_regis_sn);
            String s = editText.getText().toString().trim();
            // A new row is refused while the last row is empty, so at most one trailing empty row
            // exists.
            if (TextUtils.isEmpty(s)) { // 如果最后一个输入框没数据则不让他再添加数据
                return;
            }


            // A new row is also refused while any two rows hold the same text.
            if (!isEachSnUnique()) {
                ToastUtil.showMessage(getResources().getString(R.string.get_equel_sn));
                return;
            }
            // After adding, every row except the new last one loses its scan icon and gains a
            // delete button.
            llAddEsn.addView(inflate);
            // The new row is the last child, so the loop bound of count minus one leaves it
            // untouched. It therefore never shows a delete button.
            for (int b = 0; b < llAddEsn.getChildCount() - 1; b++) {
                View inflate1 = llAddEsn.getChildAt(b);
                ImageView iv_houser_regis_san_sn = inflate1.findViewById(R.id.iv_houser_regis_san_sn); // 空的二维码
                iv_houser_regis_san_sn.setVisibility(View.GONE);
                ImageView iv_delete_sn = inflate1.findViewById(R.id.iv_delete_sn); // 删除按钮
                iv_delete_sn.setVisibility(View.VISIBLE); // 设置删除可见
                // Each listener holds its own row view, so a tap removes exactly that row wherever
                // it sits.
                iv_delete_sn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { // 删除数据，删除的是点中的谁

                        llAddEsn.removeView(inflate1);
                    }
                });
            }
        }
        // Reached on both paths that add a row; an early return leaves esvEt on the previous last
        // row.
        esvEt = inflate.findViewById(R.id.et_houser_regis_sn); // 用来获取二维码中的码（只取已加上的那一行）

    }

    /**
     * Runs once a second after a one-second delay and never stops on its own; only onDestroy
     * cancels the timer.
     */
    TimerTask task = new TimerTask() {  //计时的最终执行结果
        @Override
        public void run() {

            // TimerTask runs on the timer's own thread, so the counter and the view updates are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {  //这里是需要设置数据的地方
                @Override
                public void run() {
                    recLen--;
                    getErificationCodeTv.setText("" + recLen);
                    // Below zero, the number just written is replaced by the button label and the
                    // button is enabled. This repeats on every later tick.
                    if (recLen < 0) {
                        getErificationCodeTv.setText(getResources().getString(R.string.tv_get_erification_code));
                        getErificationCodeTv.setEnabled(true);
                    }
                }
            });//run on ui
        }
    };

    /**
     * 请求网络后的数据
     *
     * @param bean
     */
    @Override
    public void getBeanData(BaseEntity bean) {

    }

    /**
     * 请求网络后的数据
     *
     * @param response
     */
    @Override
    public void getData(String response) {
        // Every response, success or not, closes the loading dialog first.
        dismissLoading();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // "success" picks the path; on failure the "data" value is the failure code. A missing
            // key or unparsable text lands in the catch block.
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) { // 请求数据成功
                final View view = LayoutInflater.from(this).inflate(R.layout.activate_account, null);
                TextView tvSuccess = view.findViewById(R.id.tv_go_to_emaile);
                tvSuccess.setText(getResources().getString(R.string.regist_success_yun));

                TextView tvActivate = view.findViewById(R.id.activate_button);

                TextView activate_emaile = view.findViewById(R.id.activate_emaile);
                activate_emaile.setVisibility(View.GONE);
                TextView tvActivateLogin = view.findViewById(R.id.tv_activate_login);
                tvActivateLogin.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                // The dialog is shown before its content view is set, then narrowed to 280 dp
                // converted to pixels.
                final AlertDialog dialog = builder.show();
                dialog.setContentView(view);
                //设置弹窗宽度
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = Utils.dp2Px(this, 280);
                dialog.getWindow().setAttributes(params);
                // Confirming stores the account name and the plain password in LocalData and turns
                // on automatic login before closing this screen.
                tvActivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localData.setLoginName(accoundHouserStr);
                        localData.setLoginPsw(passwordHouserStr);
                        LocalData.getInstance().setAutomaticLogin(true);
                        dialog.dismiss();
                        finish();
                    }
                });
            } else {
                // Both password fields are cleared on any server-side failure.
                passwordHouser.setText("");
                passwordAgin.setText("");
                // Codes "0" to "8" get a dialog; any other value gets a toast from dealFailCode.
                String code = jsonObject.getString("data");
                dealFailCode(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showMessage(getString(R.string.regist_failed));
        }


    }

    /**
     * 网络请求失败
     *
     * @param message
     */
    @Override
    public void getDataFiled(String message) {
        dismissLoading();
        // "errorCode" sets recLen to zero, so the next tick takes it below zero and re-enables the
        // code button. Other messages only show a toast.
        if ("errorCode".equals(message)) {
            setRecLen(0);
        } else {
            ToastUtil.showMessage(getString(R.string.regist_failed));
        }
    }

    /**
     * 显示dialog
     */
    public void showLoading() {
        // One loading dialog is created lazily and reused; touching outside it does not dismiss
        // it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * 关闭dialog
     */
    public void dismissLoading() {
        // Safe to call when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * @return 返回当前dialog的view
     */
    private View getView(String cause) {
        // Each call inflates a fresh view and rebinds tvCauseFailed and tvButton to it, so it must
        // run just before the caller sets tvButton's listener.
        final View view = LayoutInflater.from(this).inflate(R.layout.activate_account_failed, null);
        tvCauseFailed = view.findViewById(R.id.cause_failed);
        tvButton = view.findViewById(R.id.activate_button_failed);
        tvCauseFailed.setText(cause);
        return view;
    }

    /**
     * 处理注册失败
     * "0" 用户名已经存在
     * "1" 验证码错误
     * "2" 验证码超时
     * "3" 电站名称存在
     * "4" SN不存在
     * "5" 电话号码存在
     * @param code
     */
    public void dealFailCode(String code) {
        // Cases "6" to "8", which the header does not list, show further serial and device
        // messages from string resources.
        switch (code) {
            case "0":
                // Each case follows one pattern: show from the shared builder, then set getView's
                // content with the case's message, then width 280 dp, then close on the dialog's
                // own button.
                AlertDialog nameUsed = failedDialogBuilder.show();
                nameUsed.setContentView(getView(getString(R.string.username_used)));
                //设置弹窗宽度
                WindowManager.LayoutParams params1 = nameUsed.getWindow().getAttributes();
                params1.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                nameUsed.getWindow().setAttributes(params1);
                // tvButton here belongs to the view that getView just built for this dialog.
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nameUsed.dismiss();
                    }
                });
                break;
            case "1":
                AlertDialog codeError = failedDialogBuilder.show();
                codeError.setContentView(getView(getString(R.string.yz_code_error)));
                //设置弹窗宽度
                WindowManager.LayoutParams params2 = codeError.getWindow().getAttributes();
                params2.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                codeError.getWindow().setAttributes(params2);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        codeError.dismiss();
                    }
                });


                break;
            case "2":
                AlertDialog codeOutTime = failedDialogBuilder.show();
                codeOutTime.setContentView(getView(getString(R.string.yz_code_out_time)));
                //设置弹窗宽度
                WindowManager.LayoutParams params3 = codeOutTime.getWindow().getAttributes();
                params3.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                codeOutTime.getWindow().setAttributes(params3);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        codeOutTime.dismiss();
                    }
                });


                break;
            case "3":
                AlertDialog szNameExist = failedDialogBuilder.show();
                szNameExist.setContentView(getView(getString(R.string.station_name_exist)));
                //设置弹窗宽度
                WindowManager.LayoutParams params4 = szNameExist.getWindow().getAttributes();
                params4.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                szNameExist.getWindow().setAttributes(params4);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        szNameExist.dismiss();
                    }
                });


                break;
            case "4":
                AlertDialog esnNoExist = failedDialogBuilder.show();
                esnNoExist.setContentView(getView(getString(R.string.not_existence_sn)));
                //设置弹窗宽度
                WindowManager.LayoutParams params5 = esnNoExist.getWindow().getAttributes();
                params5.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                esnNoExist.getWindow().setAttributes(params5);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        esnNoExist.dismiss();
                    }
                });

                break;
            case "5":
                AlertDialog phoneExist = failedDialogBuilder.show();
                phoneExist.setContentView(getView(getString(R.string.phonenumber_have_regist)));
                //设置弹窗宽度
                WindowManager.LayoutParams params6 = phoneExist.getWindow().getAttributes();
                params6.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                phoneExist.getWindow().setAttributes(params6);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneExist.dismiss();
                    }
                });

                break;
            case "6":
                AlertDialog snExist = failedDialogBuilder.show();
                snExist.setContentView(getView(getString(R.string.sn_bind_str)));
                //设置弹窗宽度
                WindowManager.LayoutParams params7 = snExist.getWindow().getAttributes();
                params7.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                snExist.getWindow().setAttributes(params7);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snExist.dismiss();
                    }
                });
                break;
            case "7":
                AlertDialog snBrandNotk = failedDialogBuilder.show();
                snBrandNotk.setContentView(getView(getString(R.string.sn_not_c_huawei)));
                //设置弹窗宽度
                WindowManager.LayoutParams params8 = snBrandNotk.getWindow().getAttributes();
                params8.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                snBrandNotk.getWindow().setAttributes(params8);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snBrandNotk.dismiss();
                    }
                });

                break;
            case "8":
                AlertDialog shucaiNotDev = failedDialogBuilder.show();
                shucaiNotDev.setContentView(getView(getString(R.string.shucai_not_dev)));
                //设置弹窗宽度
                WindowManager.LayoutParams params9 = shucaiNotDev.getWindow().getAttributes();
                params9.width = Utils.dp2Px(HouserRegistrationActivity.this, 280);
                shucaiNotDev.getWindow().setAttributes(params9);
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shucaiNotDev.dismiss();
                    }
                });

                break;
            // Unknown codes get only a generic toast, without a dialog.
            default:
                ToastUtil.showMessage(getString(R.string.request_failed));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating task, so no UI updates are posted after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void setRecLen(int recLen) {
        this.recLen = recLen;
    }

    private boolean isEachSnUnique(){  //判断当前sn码重复

        // Returns true for zero rows; stops at the first text seen twice, compared exactly and
        // untrimmed.
        stringSet.clear();
        boolean unique = true;
        for (int k = 0; k < llAddEsn.getChildCount(); k++) {

            View inflate = llAddEsn.getChildAt(k);
            EditText editText = inflate.findViewById(R.id.et_houser_regis_sn);
            // Set.add returns false for a text already present, e.g. rows "A","B","A" fail on the
            // third row.
            unique = stringSet.add(editText.getText().toString());
            if (!unique) {
                break;
            }
        }
        return unique;

    }

}
