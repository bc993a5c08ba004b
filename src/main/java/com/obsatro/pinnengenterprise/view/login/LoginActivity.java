/*
 * Runs the sign-in screen. It shows a logo and title sent by the server, or bundled defaults. It
 * checks the typed account and password, hashes the password and passes both to the login
 * presenter. On success it asks a second presenter for the first page of stations, and that reply
 * picks the next screen. Presenter callbacks bring control back into the activity, and credentials
 * saved in LocalData trigger auto-login on each resume, with a timed two-page guide overlay shown
 * in place of the loading dialog. A Back-press counter, shared by dispatchKeyEvent and logining,
 * decides whether Back exits the app or cancels a running login.
 */
package com.obsatro.pinnengenterprise.view.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationList;
import com.obsatro.pinnengenterprise.bean.user.login.LogoAndTitle;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.homepage.StationListPresenter;
import com.obsatro.pinnengenterprise.presenter.login.LoginPresenter;
import com.obsatro.pinnengenterprise.service.LocationService;
import com.obsatro.pinnengenterprise.service.PushService;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.MD5Util;
import com.obsatro.pinnengenterprise.utils.SysUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.DialogUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.CustomViews.GuideTextView;
import com.obsatro.pinnengenterprise.view.MainActivity;
import com.obsatro.pinnengenterprise.view.NotLoginMainActivity;
import com.obsatro.pinnengenterprise.view.homepage.station.IStationListView;
import com.obsatro.pinnengenterprise.view.stationmanagement.CreateStationWithOnlyCreateStationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the view for two presenters: the LoginPresenter built by setPresenter, and a
 * StationListPresenter attached by hand in onCreate, whose station reply decides where a
 * successful login leads.
 */
public class LoginActivity  extends BaseActivity<LoginPresenter> implements ILoginView, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback , MyEditText.EditTextContentChange, IStationListView{
    
    /**
     * Drawable id of the fallback logo, chosen in onCreate from MyApplication.isEnterprise; it is
     * reused whenever the server logo is missing or its request fails.
     */
    private int imgResId;
    private TextView loginTitleTv;
    private Spinner spProtocol;
    private AutoCompleteTextView etIp;
    private MyEditText userNameEt, passwordEt;
    private TextView tvForgetPassword, tvAccountHint, tvInstaller;
    public ImageView ivShowPassword;
    private Button loginBtn;
    private SimpleDraweeView logoView;
    private LinearLayout guideLayout;
    private GuideTextView gtv1, gtv2;
    /**
     * name and password hold what checkLogin last read from the fields. nextStep and
     * loginOnlyCreateStationSuccess save them, so they must be filled before the presenter reports
     * success. logoType is the fixed argument of the logo request.
     */
    private String logoUpdataTime, name, password, logoPath, titleText, logoType = "1", installerRegister;
    private String ipStrings;
    Timer guideTimer;
    TimerTask closeGuideTask, secondPageTask;
    private ImageView newBackImageview;
    private ImageView imgText;
    private StationListPresenter stationListPresenter;
    private LoadingDialog loadingDialog;
    private List<String> ipHistory;
    
    /**
     * Whole hours of the device's standard UTC offset, refreshed on every resume.
     */
    private int timeZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.isReLogin = false;
        // When the launching intent only brought an existing task to the front, this new instance
        // closes at once and the one already on the stack stays in use.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 根据加载内容，显示不同风格的界面
        if (MyApplication.isEnterprise) {
            imgText.setImageResource(R.drawable.icon_pinnet_yun_title_com);
            imgResId = R.mipmap.logo_yun_pre;
        }else {
            imgText.setImageResource(R.drawable.icon_pinnet_yun_title);
            imgResId = R.mipmap.logo;
        }
        //第一次默认图片
        if (!"".equals(LocalData.getInstance().getIp())) {
            presenter.getLogoAndTitle(logoType);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(LoginActivity.this);
            }
            showLoadingDialog();
        } else {
            Uri uri = Uri.parse("res://" + "com.obsatro.pinnengenterprise" + "/" + imgResId);
            logoView.setImageURI(uri);
            
        }
        // isNeedCheck is cleared only after every requested permission is granted, so a refused
        // permission is asked for again the next time this screen is created.
        if (isNeedCheck) {
            checkPermissions(permissions);//运行时权限检查
        }

        String country = Locale.getDefault().getCountry();
        // Any device region other than US, JP, CN or GB sets the process default locale to English
        // (GB).
        if (!"US".equals(country) && !"JP".equals(country) && !"CN".equals(country) && !"GB".equals(country)) {
            Locale locale = new Locale("en", "GB");
            Locale.setDefault(locale);
        }
        // This presenter is not supplied by the base activity, so it must be attached here before
        // nextStep calls requestStationList.
        stationListPresenter = new StationListPresenter();
        stationListPresenter.onViewAttached(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getRawOffset ignores daylight saving, and integer division truncates toward zero. For
        // example, +5:30 (19,800,000 ms) is stored as "5" and -3:30 as "-3".
        timeZone = TimeZone.getDefault().getRawOffset() / 3600000;
        LocalData.getInstance().setTimezone("" + timeZone);
        String loginName = localData.getLoginName();
        userNameEt.setText(loginName);
        userNameEt.setSelection(loginName.length());
        // Auto-login runs on every resume when the flag is set and a password is saved. Otherwise
        // the password field is cleared, so the user must type it again.
        if (localData.getAutomaticLogin() && !TextUtils.isEmpty(localData.getLoginPsw())) {
            passwordEt.setText(localData.getLoginPsw());
            logining();
        } else {
            passwordEt.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * init views
     */
    @Override
    protected void initView() {
        guideLayout = findViewById(R.id.guideLayout);
        guideTimer = new Timer();
        gtv1 = findViewById(R.id.gtv1);
        gtv1.setRotateDegrees(-10f);
        gtv2 = findViewById(R.id.gtv2);
        // The guide plays only for auto-login. Setting IsShowGuide makes showLoadingDialog skip
        // the dialog while the guide is up.
        if (localData.getAutomaticLogin()){
            showGuide();
            LocalData.getInstance().setIsShowGuide(true);
        }
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so only the key listener below can close it with Back, and that listener
        // also cancels the request.
        loadingDialog.setCancelable(false);
        userNameEt = findViewById(R.id.et_account);
        passwordEt = findViewById(R.id.et_pwd);
        tvAccountHint = findViewById(R.id.tvAccountHint);
        loginBtn = findViewById(R.id.btn_login);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        logoView = findViewById(R.id.login_logo);
        imgText = findViewById(R.id.img_text);
        loginTitleTv = findViewById(R.id.login_title);
        tvInstaller = findViewById(R.id.installer_registration);
        ivShowPassword = findViewById(R.id.show_password_iv);
        ivShowPassword.setOnClickListener(this);
        tvInstaller.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        userNameEt.setEditTextContentChange(this);
        // The hint label is highlighted while the account field has focus, and hidden whenever the
        // field holds text.
        userNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    tvAccountHint.setSelected(true);
                }else {
                    tvAccountHint.setSelected(false);
                }
            }
        });
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                if (TextUtils.isEmpty(et.toString())){
                    tvAccountHint.setVisibility(View.VISIBLE);
                }else {
                    tvAccountHint.setVisibility(View.GONE);
                }
            }
        });
        
        ipHistory = new ArrayList<>();
        newBackImageview = findViewById(R.id.new_back_imageview);  
        newBackImageview.setOnClickListener(this);  

        findViewById(R.id.forget_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysUtils.startActivity(LoginActivity.this, FindPwdActivity1.class);
            }
        });

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back while the dialog is showing cancels the pending login, closes the dialog
                // and re-enables the login button. Returning true consumes the key.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && loadingDialog.isShowing()) {
                    presenter.cancelLg();
                    loadingDialog.dismiss();
                    loginBtn.setEnabled(true);
                    return true;
                } else {
                    return false;
                }
            }
        });
        //hide titiel bar
        hideTitleBar();
    }

    /**
     * Removes slashes from an address that ends with one. replace strips every occurrence of that
     * character, so "host/app/" becomes "hostapp".
     */
    private String checkIp(String ip) {
        if (ip.endsWith("\\")) {
            ip = ip.replace("\\", "");
            checkIp(ip);
        } else if (ip.endsWith("/")) {
            ip = ip.replace("/", "");
            checkIp(ip);
        }
        return ip;
    }

    private boolean checkIpBoolean(String ip) {
        if (ip.endsWith("\\") || ip.endsWith("/")) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the address suggestion adapter from a comma-joined string, or installs an empty
     * adapter when the string is empty. isDismiss closes any open drop-down after the swap.
     */
    private void showHistoryIp(final String joinedIps, boolean isDismiss) {
        if (!TextUtils.isEmpty(joinedIps)) {
            ipHistory.clear();
            ipHistory.addAll(Utils.stringToList(joinedIps));
            final HistoryIpAdapter historyIpAdapter = new HistoryIpAdapter(this);
            historyIpAdapter.setmList(ipHistory);
            etIp.setAdapter(historyIpAdapter);
            if (isDismiss) {
                etIp.dismissDropDown();
            }
            // Deleting an entry rewrites the stored history for the selected protocol: position 0
            // uses the HTTPS list, any other position the HTTP list. The suggestions are then
            // rebuilt from the new string.
            historyIpAdapter.setDeletHistory(new HistoryIpAdapter.DeletHistory() {
                @Override
                public void toDeletHistory(String ip, int position) {
                    String newIp = "";
                    if (spProtocol.getSelectedItemPosition() == 0) {
                        String history = LocalData.getInstance().getIpHistory(0);
                        // With one entry left, the stored history is set to empty. Otherwise
                        // Utils.getNewString gets the entry with its separator: the first item
                        // with the comma after it, later items with the comma before it.
                        if (ipHistory.size() == 1) {
                            LocalData.getInstance().setIpHistoryHttps("");
                        } else {
                            if (position == 0) {
                                newIp = Utils.getNewString(history, ip + ",");
                                LocalData.getInstance().setIpHistoryHttps(newIp);
                            } else {
                                newIp = Utils.getNewString(history, "," + ip);
                                LocalData.getInstance().setIpHistoryHttps(newIp);
                            }
                        }
                    } else {
                        String history = LocalData.getInstance().getIpHistory(1);
                        if (ipHistory.size() == 1) {
                            LocalData.getInstance().setIpHistoryHttp("");
                            newIp = "";
                        } else if (position == 0) {
                            newIp = Utils.getNewString(history, ip + ",");
                            LocalData.getInstance().setIpHistoryHttp(newIp);
                        } else {
                            newIp = Utils.getNewString(history, "," + ip);
                            LocalData.getInstance().setIpHistoryHttp(newIp);
                        }
                    }
                    showHistoryIp(newIp, false);
                }
            });

            // Picking a suggestion fills the address field and closes the drop-down.
            historyIpAdapter.setItemData(new HistoryIpAdapter.ItemData() {
                @Override
                public void getItemData(String ip) {
                    etIp.setText(ip);
                    etIp.dismissDropDown();
                }
            });
        } else {
            ipHistory.clear();
            final HistoryIpAdapter historyIpAdapter = new HistoryIpAdapter(this);
            historyIpAdapter.setmList(ipHistory);
            etIp.setAdapter(historyIpAdapter);
            if (isDismiss) {
                etIp.dismissDropDown();
            }
        }

    }

    @Override
    public void loginSuccess() {
        // nextStep only saves state and requests stations; the screen change waits for
        // getStationListData.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        nextStep();
    }

    private void nextStep() {
        //登陆成功后调用
        if (LocalData.getInstance().getRightString().contains("app_operation")) {
            Intent intent = new Intent(MyApplication.getContext(), LocationService.class);
            MyApplication.getContext().startService(intent);
        }


        // Credentials and flags are saved only after the server accepts the login, so the next
        // onResume can log in with them automatically.
        LocalData.getInstance().setLoginName(name);
        LocalData.getInstance().setLoginPsw(password);
        localData.setIsShowGuide(true);
        LocalData.getInstance().setAutomaticLogin(true);
        localData.setIsLogin(true);

        // Requests the first page of 20 stations with no name filter. Only the total count of the
        // reply is used afterwards.
        Map<String, String> parms = new HashMap<>();
        parms.put("page", "1");
        parms.put("pageSize", "20");
        parms.put("stationName", "");
        stationListPresenter.requestStationList(parms);
    }

    @Override
    public void loginOnlyCreateStationSuccess() {
        LocalData.getInstance().setLoginName(name);
        LocalData.getInstance().setLoginPsw(password);
        LocalData.getInstance().setFristTimeLogin(true);
        LocalData.getInstance().setIsOnlyCreateStation(true);
        SysUtils.startActivity(LoginActivity.this, CreateStationWithOnlyCreateStationActivity.class);
        LocalData.getInstance().setAutomaticLogin(true);
        localData.setIsLogin(true);
        finish();
    }
    
    @Override
    public void back() {

    }

    @Override
    public void loginFailed(String msg) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (localData.getIsShowGuide()){
            closeGuide();
            cancelGuideTimer();
        }
        localData.setIsShowGuide(false);
        LocalData.getInstance().setAutomaticLogin(false);
        localData.setIsLogin(false);
        loginBtn.setEnabled(true);
        if ("netError".equals(msg)) {
            msg = getResources().getString(R.string.net_error_need_check);
            ToastUtil.showMessage(msg);
        } else {
            ToastUtil.showMessage(msg);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void getLogoAndTitleSuccess(BaseEntity entity) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // A null entity falls back to the app name and the bundled logo and clears the stored user
        // flag. In the checks below, "N/A" from the server counts as missing too.
        if (entity == null) {
            loginTitleTv.setText(R.string.app_name);
            Uri uri = Uri.parse("res://" + "com.obsatro.pinnengenterprise" + "/" + imgResId);
            logoView.setImageURI(uri);

            LocalData.getInstance().setIsHuaWeiUser(false);
            return;
        } else if (entity instanceof LogoAndTitle) {
            LogoAndTitle logoAndTitle = (LogoAndTitle) entity;
            logoPath = logoAndTitle.getLogo();
            titleText = logoAndTitle.getTitle();
            logoUpdataTime = logoAndTitle.getLogoUpdataTime();
            installerRegister = logoAndTitle.getInstallerRegister();
        }

        if (!"N/A".equals(logoPath) && logoPath != null) {
            // The server sends a path, which is appended to the base address held by NetRequest.
            Uri uri = Uri.parse(NetRequest.getInstance().IP + logoPath);
            logoView.setImageURI(uri);
        } else {
            Uri uri = Uri.parse("res://" + "com.obsatro.pinnengenterprise" + "/" + imgResId);
            logoView.setImageURI(uri);
        }

        if (!"N/A".equals(titleText) && titleText != null) {
            loginTitleTv.setText(titleText);
        } else {
            loginTitleTv.setText(R.string.app_name);
        }
        // Only the exact string "true" sets the stored user flag; any other value, including null,
        // clears it.
        if ("true".equals(installerRegister)) {
            LocalData.getInstance().setIsHuaWeiUser(true);
        } else {
            LocalData.getInstance().setIsHuaWeiUser(false);
        }
    }

    @Override
    public void getLogoAndTitleFailed(String msg) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // A "demo" message leaves the current logo and title as they are.
        if ("demo".equals(msg)) {
            return;
        } else {
            loginTitleTv.setText(R.string.app_name);
            Uri uri = Uri.parse("res://" + "com.obsatro.pinnengenterprise" + "/" + imgResId);
            logoView.setImageURI(uri);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Login needs a stored server address first; without one the user only sees a
                // prompt.
                if ("".equals(LocalData.getInstance().getIp())) {
                    ToastUtil.showMessage(getString(R.string.please_input_addr_ip_str));
                    return;
                }
                logining();
                break;
            case R.id.installer_registration:
                Intent intent = new Intent(this, HouserRegistrationActivity.class);
                startActivity(intent);
                break;
            // Leaves for the signed-out home screen and removes this activity.
            case R.id.new_back_imageview:
                Intent notLoginIntent = new Intent(this, NotLoginMainActivity.class);
                notLoginIntent.putExtra("isGetLogin",true);
                notLoginIntent.putExtra("isCheckStationTab",false);
                startActivity(notLoginIntent);
                finish();
                break;
            // Switches between visible and masked password input, then moves the cursor back to
            // the end of the text.
            case R.id.show_password_iv:
                if (!isShowPassword){
                    ivShowPassword.setImageResource(R.drawable.mmxs);
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPassword = true;
                }else {
                    ivShowPassword.setImageResource(R.drawable.mmyc);
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isShowPassword = false;
                }
                passwordEt.setSelection(passwordEt.length());
                break;
            default:
                break;
        }
    }

    private void logining() {
        // Both mode flags are cleared so a previous account's mode does not carry into this
        // attempt.
        LocalData.getInstance().setIsOnlyCreateStation(false);
        LocalData.getInstance().setIsPnloggerB(false);

        // An invalid stored address stops the attempt here, and the button is left as it was.
        if (NetRequest.isInvalidUrl(LocalData.getInstance().getIp())) {//输入的ip格式不正确时报错
            ToastUtil.showMessage(getString(R.string.ip_error));
        } else {//点击登录按一次后登录按钮变成不可点击，登录失败后还原
            // The button stays disabled while the request runs. The empty-field path below,
            // loginFailed and an empty station reply enable it again.
            loginBtn.setEnabled(false);
            if (checkLogin()) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(LoginActivity.this);
                }
                showLoadingDialog();
                // Lowering the counter, normally from 0 to -1, makes a Back press during the
                // request reach case -1 in dispatchKeyEvent. That press cancels the login instead
                // of showing the exit notice.
                keyBackClickCount--;
                loginBtn.requestFocus();
                // A name equal to the stored forbidden username is refused on the device: a toast
                // is shown and loginFailed("") resets state without sending a request.
                if (LocalData.getInstance().getForbiddenUsername("").equals(name)) {
                    ToastUtil.showToastMsg(this, "账户不存在！");
                    loginFailed("");
                    return;
                }
                // The MD5 hash of the typed password is stored and sent. The plain text stays in
                // password for nextStep to save.
                LocalData.getInstance().setPsw(MD5Util.encrypt(password));
                presenter.doLogin(name, LocalData.getInstance().getPsw());
            } else {
                loginBtn.setEnabled(true);
            }
        }
    }

    private boolean checkLogin() {
        // Both fields are copied into name and password before validation, so they update even
        // when the check fails. An empty value shows an error dialog and returns false.
        name = userNameEt.getText().toString();
        password = passwordEt.getText().toString();
        
        if (TextUtils.isEmpty(name)) {
            DialogUtil.showErrorMsg(this, getString(R.string.enter_one_user_name));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtil.showErrorMsg(this, getString(R.string.please_input_a_password));
            return false;
        }
        return true;
    }

    /**
     * 需要进行检测的权限数组
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };

    private String TAG = "RongIM";
    /**
     * Request code linking onRequestPermissionsResult to the request made in checkPermissions.
     */
    private static final int PERMISSON_REQUESTCODE = 10001;

    /**
     * 判断是否需要检测，防止不停的弹框
     */
    private boolean isNeedCheck = true;

    /**
     * Shared with logining: 0 means the next Back shows the exit notice, 1 means it exits, and -1
     * means a login is running and Back cancels it.
     */
    int keyBackClickCount = 0;//捕捉返回监听器次数
    private boolean isLoginButton = false;
    private boolean isShowPassword=false;

    //自动登录时用由此判断
    LocalData localData = LocalData.getInstance();
    /**
     * 按返回键时的处理方法，退出整个应用
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            
            // Each Back press reads the counter, then increments it. The first press shows a
            // notice and resets the counter to 0 after 2 s, so only a second press within that
            // window exits: it finishes, stops the push service and calls the application exit.
            switch (keyBackClickCount++) {
                case 0:
                    Toast.makeText(this, R.string.exit_notice, Toast.LENGTH_LONG)
                            .show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyBackClickCount = 0;
                        }
                    }, 2000);
                    break;
                case 1:
                    localData.setIsLogin(false);
                    finish();
                    
                    overridePendingTransition(R.anim.push_in_left,
                            R.anim.push_out_right);
                    stopService(new Intent(this, PushService.class));
                    MyApplication.getApplication().exit();

                    break;

                // After this case the counter is back to 0, so the next Back shows the exit
                // notice. When the dialog is not showing, nothing is cancelled.
                case -1:
                    if (loadingDialog.isShowing()) {
                        presenter.cancelLg();
                        loadingDialog.dismiss();
                    }
            }
            // Every Back key-down is consumed here, so the default Back behaviour never runs.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * @param permissions
     */
    @Override
    public void checkPermissions(String... permissions) {
        //获取没有同意的权限
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        // Nothing is requested when the list is empty.
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE);
        }
    }


    /**
     * 获取权限集中，没有被授予权限的权限
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is listed when it is not granted, or when the system reports that a
            // rationale should be shown for it.
            if (ContextCompat.checkSelfPermission(this, perm) !=
                    PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }


    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty result array returns true.
        for (int result : grantResults) {
            if (result !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] results) {
        // Only the request from checkPermissions is handled. A full grant stops future checks; any
        // refusal opens the settings prompt.
        if (requestCode == PERMISSON_REQUESTCODE) {

            if (!verifyPermissions(results)) {
                showMissingPermissionDialog();

            } else {
                isNeedCheck = false;
            }
        }
    }

    /**
     * Cancel only closes the dialog. Settings opens this app's details page, where permissions can
     * be granted by hand.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        startAppSettings();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void clearEditTextContent(View editText) {
        
        //清空账号时同时清除保存的账号和密码
        if (editText.getId() == userNameEt.getId()) {   
            LocalData.getInstance().setLoginName("");
            LocalData.getInstance().setLoginPsw("");
            passwordEt.setText("");
        }
    }
    
    public void showGuide(){
        // Recorded so onDestroy knows the timer tasks were created and must be cancelled.
        showedGuide = true;
        guideLayout.setVisibility(View.VISIBLE);
        // One animation instance fades in the first page, then the second.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(2500);
        alphaAnimation.setFillAfter(false);
        gtv1.startAnimation(alphaAnimation);

        // TimerTask bodies run on the timer's background thread, so view changes are posted to the
        // UI thread. This task ends the guide and cancels the login request still running.
        closeGuideTask = new TimerTask() {//引导结束，取消登录请求并关闭引导
            @Override
            public void run() {
                presenter.cancelLg();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeGuide();
                    }
                });
                localData.setIsShowGuide(false);
            }
        };
        secondPageTask = new TimerTask() {//显示第二面
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gtv1.clearAnimation();
                        gtv2.startAnimation(alphaAnimation);
                        gtv2.setVisibility(View.VISIBLE);
                    }
                });
                // Scheduled from inside the first task, so the guide closes 2.5 s after the second
                // page appears, 5 s after showGuide.
                guideTimer.schedule(closeGuideTask,2500);//显示后2.5秒去删除
            }
        };
        guideTimer.schedule(secondPageTask,2500);//2.5秒后去显示第2面
    }

    /**
     * 引导页面
     */
    public void closeGuide(){
        guideLayout.setVisibility(View.GONE);
    }

    /**
     * Drops every pending guide task; once cancelled, the Timer takes no new tasks.
     */
    public void cancelGuideTimer(){
        guideTimer.cancel();
    }

    private boolean showedGuide = false;
    @Override
    protected void onDestroy() {
        // The tasks exist only after showGuide has run; otherwise both fields are null.
        if (showedGuide){
            cancelGuideTimer();
            closeGuideTask.cancel();
            secondPageTask.cancel();
        }
        super.onDestroy();
    }

    private void showLoadingDialog() {
        // While the guide is marked as showing, it stands in for the loading dialog.
        if (!localData.getIsShowGuide()){
            loadingDialog.show();
        }
    }

    @Override
    public void getStationMapListData(BaseEntity entity) {

    }

    @Override
    public void getStationListData(StationList entity) {
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        cancelGuideTimer();
        overridePendingTransition(0,0);
        // Last step of login. A total of 0 opens the signed-out home on its station tab, and any
        // other total opens the main screen. A null reply keeps this screen, clears the auto-login
        // flags and re-enables the button.
        if(entity!=null){
            if(entity.getTotal()==0){
                Intent notLoginIntent = new Intent(this, NotLoginMainActivity.class);
                notLoginIntent.putExtra("isGetLogin", true);
                notLoginIntent.putExtra("isCheckStationTab", true);
                startActivity(notLoginIntent);
                
            }else{
                Intent i = new Intent(this,MainActivity.class);
                startActivity(i);
            }
            finish();
        }else{
            closeGuide();
            localData.setIsShowGuide(false);
            LocalData.getInstance().setAutomaticLogin(false);
            localData.setIsLogin(false);
            loginBtn.setEnabled(true);
        }
        
    }

    @Override
    public void jumpToMap() {

    }
}
