/*
 * Sets a new password for the user whose id arrives in the "userid" intent extra, using two entry
 * fields that must match. Submit validates the entries, then requestData shows a loading dialog
 * and sends the Base64-encoded new password through MyInfoPresenter. getData closes the dialog and
 * reads the UpdataMaserUser reply. Three eye icons switch their fields between visible and masked
 * text, each with its own counter.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.UpdataMaserUser;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.Base64Util;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.HashMap;

public class ChangePswMasterActivity extends BaseActivity implements View.OnClickListener, IMyInfoView {

    private Button btnSubmit;
    private EditText etPsw_1, etPsw_2, etPsw_3;
    /**
     * Own presenter reference; the class extends BaseActivity without a type argument and never
     * sets the base presenter.
     */
    private MyInfoPresenter myInfoPresenter;
    /**
     * Target user id taken from the intent; it stays null if the extra is absent and is sent as is
     * in requestData.
     */
    private String userid;
    /**
     * Each flag only ever holds 0 or 1: even means the field is masked, and a tap moves it to 1
     * (shown) or back to 0 (masked).
     */
    private int flag1 = 0, flag2 = 0, flag3 = 0;
    private ImageView iv_psw_1, iv_psw_2, iv_psw_3;
    private LoadingDialog loadingDialog;
    private RelativeLayout rl_old_pas_yun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.onViewAttached(this);
        Intent intent = getIntent();
        if (intent != null) {
            userid = intent.getStringExtra("userid");
        }
    }

    @Override
    protected void initView() {
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tv_title.setText(R.string.password_modification);
        iv_psw_1 = findViewById(R.id.display_hide_1);
        iv_psw_1.setOnClickListener(this);
        iv_psw_2 = findViewById(R.id.display_hide_2);
        iv_psw_2.setOnClickListener(this);
        iv_psw_3 = findViewById(R.id.display_hide_3);
        iv_psw_3.setOnClickListener(this);
        etPsw_1 = findViewById(R.id.et_psw_1);
        etPsw_2 = findViewById(R.id.et_psw_2);
        etPsw_3 = findViewById(R.id.et_psw_3);
        // Each field's filter list is replaced by just the emoji filter from Utils.
        etPsw_1.setFilters(new InputFilter[]{
                Utils.getEmojiFilter()
        });
        etPsw_2.setFilters(new InputFilter[]{
                Utils.getEmojiFilter()
        });
        etPsw_3.setFilters(new InputFilter[]{
                Utils.getEmojiFilter()
        });
        rl_old_pas_yun = findViewById(R.id.rl_old_pas_yun);
        // This row is hidden on this screen, and the submit checks never read etPsw_1.
        rl_old_pas_yun.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (isPswCheckedOK()) {
                    requestData();
                }
                break;
            case R.id.display_hide_1: {
                // Starting from flag1 = 0, the first tap shows the text and sets 1, and the second
                // tap masks it and returns to 0.
                if (flag1 % 2 == 0) {
                    //文本可见
                    iv_psw_1.setImageResource(R.drawable.mmxs);
                    etPsw_1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    flag1++;
                } else {
                    //文本隐藏
                    iv_psw_1.setImageResource(R.drawable.mmyc);
                    etPsw_1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    flag1--;
                }
                break;
            }

            case R.id.display_hide_2: {
                if (flag2 % 2 == 0) {
                    //文本可见
                    iv_psw_2.setImageResource(R.drawable.mmxs);
                    etPsw_2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    flag2++;
                } else {
                    //文本隐藏
                    iv_psw_2.setImageResource(R.drawable.mmyc);
                    etPsw_2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    flag2--;
                }
                break;
            }
            case R.id.display_hide_3: {
                if (flag3 % 2 == 0) {
                    //文本可见
                    iv_psw_3.setImageResource(R.drawable.mmxs);
                    etPsw_3.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    flag3++;
                } else {
                    //文本隐藏
                    iv_psw_3.setImageResource(R.drawable.mmyc);
                    etPsw_3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    flag3--;
                }
                break;
            }
        }
    }

    private boolean isPswCheckedOK() {
        // Order: either field empty, then Utils.isPswValidation, then Utils.isPswRight, then
        // equality; both rule checks show the same toast. The equality test compares untrimmed
        // text while the rule checks use trimmed text, so entries that differ only in trailing
        // spaces fail the match.
        if (etPsw_2.getText().toString().isEmpty() || etPsw_3.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.pwd_nots_empty, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Utils.isPswValidation(etPsw_2.getText().toString().trim()) || !Utils.isPswValidation(etPsw_3.getText().toString().trim())) {
            Toast.makeText(this, R.string.pwd_len_8_16, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Utils.isPswRight(etPsw_2.getText().toString().trim()) || !Utils.isPswRight(etPsw_3.getText().toString().trim())) {
            Toast.makeText(this, R.string.pwd_len_8_16, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!etPsw_2.getText().toString().equals(etPsw_3.getText().toString())) {
            Toast.makeText(this, R.string.password_surepassword, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void uploadResult(boolean success) {

    }

    @Override
    public void requestData() {
        // The dialog is shown before the request so that getData can close it on any reply.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("mdfUsedid", userid);
        // Only the trimmed second field is sent, encoded once with Base64Util; the third field
        // serves only for the match check.
        map.put("passwd", Base64Util.getBase64(etPsw_2.getText().toString().trim()));
        myInfoPresenter.doUpdatesubuserUser(map);
    }

    @Override
    public void getData(BaseEntity data) {
        // Closing the dialog before the null check means it also closes when no entity comes back.
        dismissLoading();
        if (data == null) {
            return;
        }
        if (data instanceof UpdataMaserUser) {
            UpdataMaserUser result = (UpdataMaserUser) data;
            if (result != null) {
                if (result.isSuccess()) {
                    ToastUtil.showMessage(getString(R.string.email_change_succeed));
                    finish();
                } else if ("403".equals(result.getData())) {
                    ToastUtil.showMessage(getString(R.string.password_equel));
                }
            }
        }
    }

    public void showLoading() {
        // The dialog is created on first use and then reused for later submits.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_psw;
    }
}
