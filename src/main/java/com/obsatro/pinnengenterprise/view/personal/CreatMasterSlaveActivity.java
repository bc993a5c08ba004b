/*
 * A screen for creating a master account from a login name and a password entered twice, with a
 * show/hide toggle for each password field. The create button first runs toCheck, which trims the
 * inputs into fields and validates them. Only then does requestData send the values through
 * MyInfoPresenter, so requestData depends on toCheck having run first. The result comes back to
 * getData: on success it opens DistributionStationActivity with the returned user id and closes
 * this screen, and otherwise it maps codes 401 and 402 to messages.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.CreateMaserUser;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.Base64Util;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.HashMap;

public class CreatMasterSlaveActivity extends BaseActivity implements View.OnClickListener, IMyInfoView {
    private EditText etMasterCode;//申请的主账号
    private EditText etMasterNewPsw;//申请新的主账号密码
    private EditText etMasterTwoPass;//再次输入的密码
    private Button btnCreateMaterUser;
    private ImageView ivHide1;
    private ImageView ivHide2;
    /**
     * True means the field is masked. Each tap on that field's eye icon flips its flag.
     */
    private boolean newPswHidden = true;
    private boolean twoPassHidden = true;
    private String stringCode, stringNewPsw, stringTwoPsw;
    private MyInfoPresenter myInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.onViewAttached(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_master;
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.create_master_code_title);

        etMasterCode = findViewById(R.id.et_enter_master_code);
        //1.表情
        etMasterCode.setFilters(new InputFilter[]{Utils.getEmojiFilter()});
        etMasterNewPsw = findViewById(R.id.et_enter_master_new_psw);
        etMasterNewPsw.setFilters(new InputFilter[]{Utils.getEmojiFilter()});
        ivHide1 = findViewById(R.id.iv_display_hide_1);
        ivHide1.setOnClickListener(this);
        ivHide2 = findViewById(R.id.iv_display_hide_2);
        ivHide2.setOnClickListener(this);
        etMasterTwoPass = findViewById(R.id.et_enter_new_master_two_pass);
        etMasterTwoPass.setFilters(new InputFilter[]{Utils.getEmojiFilter()});
        btnCreateMaterUser = findViewById(R.id.btn_create_mater_user);
        btnCreateMaterUser.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_mater_user:
                if (!toCheck()) {
                    return;
                }
                requestData();
                break;
            case R.id.iv_display_hide_1:
                // The icon and the input type change together, and the flag records the current
                // state so the next tap reverses it.
                if (newPswHidden) {
                    ivHide1.setImageResource(R.drawable.mmxs);
                    etMasterNewPsw.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPswHidden = false;
                } else {
                    ivHide1.setImageResource(R.drawable.mmyc);
                    etMasterNewPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPswHidden = true;
                }
                break;
            case R.id.iv_display_hide_2:
                // The confirmation field has its own flag, so the two fields are shown or hidden
                // independently.
                if (twoPassHidden) {
                    ivHide2.setImageResource(R.drawable.mmxs);
                    etMasterTwoPass.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    twoPassHidden = false;
                } else {
                    ivHide2.setImageResource(R.drawable.mmyc);
                    etMasterTwoPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    twoPassHidden = true;
                }
                break;
        }
    }

    /**
     * 点击时候检查输入
     */
    private boolean toCheck() {
        stringCode = etMasterCode.getText().toString().trim();
        stringNewPsw = etMasterNewPsw.getText().toString().trim();
        stringTwoPsw = etMasterTwoPass.getText().toString().trim();
        // The checks run in order and stop at the first failure. For example, an empty name
        // together with an empty password flags only the name field.
        if (TextUtils.isEmpty(stringCode)) {
            etMasterCode.setError(getResources().getString(R.string.input_account_houser));
            etMasterCode.setFocusable(true);
            etMasterCode.setFocusableInTouchMode(true);
            etMasterCode.requestFocus();
            etMasterCode.findFocus();
            return false;
        }
        if (TextUtils.isEmpty(stringNewPsw)) {
            etMasterNewPsw.setError(getResources().getString(R.string.password_not_null));
            etMasterNewPsw.setFocusable(true);
            etMasterNewPsw.setFocusableInTouchMode(true);
            etMasterNewPsw.requestFocus();
            etMasterNewPsw.findFocus();
            return false;
        }
        if (TextUtils.isEmpty(stringTwoPsw)) {
            etMasterTwoPass.setError(getResources().getString(R.string.sure_password_not_null));
            etMasterTwoPass.setFocusable(true);
            etMasterTwoPass.setFocusableInTouchMode(true);
            etMasterTwoPass.requestFocus();
            etMasterTwoPass.findFocus();
            return false;
        }
        // Both Utils checks must accept the new password. If either one fails, the same error
        // appears on the password field.
        boolean pswRight = Utils.isPswValidation(stringNewPsw);
        boolean pswLenght = Utils.isPswRight(stringNewPsw);
        if (!pswRight || !pswLenght) {
            etMasterNewPsw.setError(getResources().getString(R.string.pwd_len_8_16));
            etMasterNewPsw.setFocusable(true);
            etMasterNewPsw.setFocusableInTouchMode(true);
            etMasterNewPsw.requestFocus();
            etMasterNewPsw.findFocus();
            return false;
        }

        // The comparison uses the trimmed values, so "abc1 " and "abc1" count as equal.
        if (!stringNewPsw.equals(stringTwoPsw)) {
            ToastUtil.showMessage(getString(R.string.password_twice_not_equ));
            return false;
        }
        return true;
    }

    @Override
    public void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", stringCode);
        // Only the password is Base64-encoded. The login name is sent as trimmed.
        params.put("passwd", Base64Util.getBase64(stringNewPsw));
        myInfoPresenter.toCreateSubusserData(params);
    }

    @Override
    public void getData(BaseEntity data) {
        // Entities of any type other than CreateMaserUser are ignored.
        if (data == null || !(data instanceof CreateMaserUser)) {
            return;
        }
        CreateMaserUser bean = (CreateMaserUser) data;
        if (bean == null) return;
        if (bean.isSuccess()) {
            Intent intent = new Intent(this, DistributionStationActivity.class);
            // On success the bean's data carries the new user id. The allStationIds extra is set
            // to an empty string.
            intent.putExtra("userId", bean.getData());
            intent.putExtra("allStationIds", "");
            startActivity(intent);
            finish();
        } else if ("401".equals(bean.getData())) {
            ToastUtil.showMessage(getString(R.string.have_two_master));
        } else if ("402".equals(bean.getData())) {
            ToastUtil.showMessage(getString(R.string.username_used));
        }
    }

    /**
     * An empty method: this screen has no upload step.
     */
    @Override
    public void uploadResult(boolean success) {
    }
}
