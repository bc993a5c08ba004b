/*
 * Handles company certification. On open it fetches the user's submitted details and review
 * status, fills the form, stores the status locally and shows it. Submit checks that all four
 * fields are filled and sends them with the user id. On success it marks the local status as under
 * review and closes the screen. Field keys and view ids are paired by position.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.personal.DataAuthenPresenter;
import com.obsatro.pinnengenterprise.presenter.personal.IDataAuthenView;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.DialogUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业认证：显示已提交的资料与审核状态，提交认证资料（各项必填）。
 * extra "dialog" 为 true 时，审核中或未通过的状态另以对话框提示
 */
public class DataAuthenticationActivity extends BaseActivity<DataAuthenPresenter> implements IDataAuthenView, View.OnClickListener {

    /**
     * KEYS and IDS are parallel arrays: entry i of each names the same field.
     */
    private static final String[] KEYS = {"enterpriseName", "creditCode", "legalPerson", "contactTel"};
    private static final int[] IDS = {R.id.et_enterprise_name, R.id.et_credit_code, R.id.et_legal_person, R.id.et_contact_tel};
    /**
     * Indexed by the numeric status code: "0" not certified, "1" under review, "2" certified, "3"
     * rejected.
     */
    private static final String[] STATUS = {"未认证", "审核中", "已认证", "认证未通过"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_authentication;
    }

    @Override
    protected DataAuthenPresenter setPresenter() {
        return new DataAuthenPresenter();
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("企业认证");
        findViewById(R.id.btn_submit).setOnClickListener(this);
        presenter.getIdentification(LocalData.getInstance().getUserId());
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        // This request uses the key userid, not userId.
        map.put("userid", String.valueOf(LocalData.getInstance().getUserId()));
        for (int i = 0; i < KEYS.length; i++) {
            String value = ((EditText) findViewById(IDS[i])).getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                // Validation stops at the first empty field in array order, and the message names
                // it by the field's hint.
                ToastUtil.showMessage("请填写" + ((EditText) findViewById(IDS[i])).getHint());
                return;
            }
            map.put(KEYS[i], value);
        }
        presenter.submitMessage(map);
    }

    @Override
    public void dealFailCode(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void submitMessageSuccess() {
        // Status "1" is stored at once so other screens see the review as pending without fetching
        // it again.
        LocalData.getInstance().setAccountReviewStatus("1");
        ToastUtil.showMessage("提交成功，请等待审核");
        finish();
    }

    @Override
    public void getData(String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            // Invalid JSON returns silently, leaving the form and stored status untouched.
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            ((EditText) findViewById(IDS[i])).setText(json.optString(KEYS[i]));
        }
        String status = json.optString("status");
        // Whatever status the reply holds is stored, even an empty string when the key is missing
        // or a value outside 0 to 3.
        LocalData.getInstance().setAccountReviewStatus(status);
        // The label is set only for a single digit 0 to 3, which keeps the STATUS index in range;
        // for example "2" shows the certified text.
        if (status.matches("[0-3]")) {
            ((TextView) findViewById(R.id.tv_review_status)).setText("认证状态：" + STATUS[Integer.parseInt(status)]);
        }
        // Only screens opened with this extra show the dialog, and only for statuses 1 and 3.
        if (getIntent().getBooleanExtra("dialog", false)) {
            if ("1".equals(status)) {
                DialogUtil.showErrorMsg(this, "企业认证正在审核");
            } else if ("3".equals(status)) {
                DialogUtil.showErrorMsg(this, "企业认证失败，请修改后重新提交");
            }
        }
    }
}
