/*
 * Edits either the display name or the login name, as chosen by the "tag" extra, and resends the
 * phone, email and the other name unchanged from the intent. onCreate reads the extras, fills in
 * the single field and the title for the chosen tag, and forces the soft keyboard open. The editor
 * action calls requestData, which sends all four values through MyInfoPresenter and shows a
 * loading dialog. getData closes the dialog and handles the ResultInfo reply. A saved display name
 * returns result code 101 to the caller, while a saved login name logs out and starts a fresh
 * login.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.HashMap;

public class ChangeUserNameYunActivity extends BaseActivity implements TextView.OnEditorActionListener, IMyInfoView {


    private LoadingDialog loadingDialog;
    private ImageView ivClear;
    private EditText etName;
    private String userName;
    private String loginName;
    private String phone;
    private String eMail;
    /**
     * Either "userName" or "loginName"; any other value leaves the field and title unset and sends
     * neither name in requestData.
     */
    private String tag;

    private MyInfoPresenter myInfoPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.onViewAttached(this);
        Intent intent = getIntent();
        if (intent != null) {
            userName = intent.getStringExtra("userName");
            loginName = intent.getStringExtra("loginName");
            phone = intent.getStringExtra("phone");
            eMail = intent.getStringExtra("eMail");
            tag = intent.getStringExtra("tag");
        }
        if ("userName".equals(tag)) {
            // Fills in the current value so the user edits it in place.
            etName.setText(userName);
            tv_title.setText(getResources().getString(R.string.set_user_name));
        } else if ("loginName".equals(tag)) {
            etName.setText(loginName);
            tv_title.setText(getResources().getString(R.string.set_login_name));
        }
        etName.setFocusable(true);
        etName.setFocusableInTouchMode(true);
        etName.requestFocus();
        etName.findFocus();
        // Keeps the keyboard shown on entry so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_name_yun;
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        etName = findViewById(R.id.et_change_user_name);

        etName.setOnEditorActionListener(this);
        etName.setFilters(new InputFilter[]{
                Utils.getEmojiFilter()
        });
        ivClear = findViewById(R.id.iv_change_user_name_clear);
        // Clearing only empties the text; saving an empty field is blocked in requestData.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etName.setText("");
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter reports its key down and its key up; only the down submits.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            requestData();
        }
        // Returning true consumes every editor action, including the key-up that does not submit.
        return true;
    }

    @Override
    public void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // tel and mail come straight from the extras, so the change request carries the unchanged
        // contact details alongside the edited name.
        params.put("tel", phone);
        params.put("mail", eMail);
        params.put("userid", LocalData.getInstance().getUserId() + "");
        // Only the trimmed text is checked for emptiness; the value sent below is untrimmed, so
        // leading or trailing spaces reach the server.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtil.showMessage(getResources().getString(R.string.please_inpt_content));
            return;
        }
        if ("userName".equals(tag)) {
            params.put("userName", etName.getText().toString());
            params.put("loginName", loginName);
        } else if ("loginName".equals(tag)) {
            params.put("userName", userName);
            params.put("loginName", etName.getText().toString());
        }
        myInfoPresenter.doRequestChangeUserInfo(params);
        showLoading();
    }

    @Override
    public void getData(BaseEntity data) {
        dismissLoading();
        if (data == null) {
            return;
        }
        if (data instanceof ResultInfo) {
            ResultInfo result = (ResultInfo) data;
            if (result.isSuccess()) {
                if ("userName".equals(tag)) {
                    Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Result code 101 tells the calling screen that the display name was saved.
                    setResult(101, intent);
                    finish();
                } else if ("loginName".equals(tag)) {
                    // Changing the login name ends the session: the presenter logs out and the
                    // application forces a new login with a success message.
                    myInfoPresenter.doRequestLoginOut();
                    MyApplication.getApplication().reLogin(MyApplication.getContext().getResources().getString(R.string.massage_modify_success));
                }
            } else {
                // A failCode of 0 shows a fixed name-taken toast. Otherwise an empty retMsg gives
                // the generic failure text, "N/A" gives a fixed toast listing the name rules, and
                // any other retMsg is shown as is.
                if (result.getFailCode() == 0) {
                    Toast.makeText(this, "该用户名已被使用", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(result.getRetMsg())) {
                    Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                } else if ("N/A".equals(result.getRetMsg())) {
                    Toast.makeText(this, "请输入1-64位姓名，不能为：null，不能输入：|、’、 <、 >、,、?、&、\"", Toast.LENGTH_SHORT).show();
                } else  {
                    Toast.makeText(this, result.getRetMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void uploadResult(boolean success) {

    }

    public void showLoading() {
        // Built once on first use and reused across submits.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
