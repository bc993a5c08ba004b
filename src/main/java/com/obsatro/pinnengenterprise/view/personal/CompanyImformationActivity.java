/*
 * Shows and edits the company profile. On open it asks the presenter for the profile and fills
 * four fields from the JSON reply. Save sends the user id with the trimmed field values, and a
 * successful update closes the screen. Field keys and view ids are paired by position in two
 * arrays.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.view.View;
import android.widget.EditText;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.personal.IPimformationView;
import com.obsatro.pinnengenterprise.presenter.personal.PimformationPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业资料：查看并修改企业名称、地址、联系人与电话，右上角保存
 */
public class CompanyImformationActivity extends BaseActivity<PimformationPresenter> implements IPimformationView {

    /**
     * KEYS and IDS are parallel: entry i of each names the same field, so both must keep the same
     * order and length.
     */
    private static final String[] KEYS = {"enterpriseName", "address", "linkman", "tel"};
    private static final int[] IDS = {R.id.et_company_name, R.id.et_company_address, R.id.et_company_linkman, R.id.et_company_tel};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_imformation;
    }

    @Override
    protected PimformationPresenter setPresenter() {
        return new PimformationPresenter();
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.imformation_qiye);
        tv_right.setText(R.string.personal_save);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The user id comes from local storage, not from the form.
                map.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                for (int i = 0; i < KEYS.length; i++) {
                    // Values are trimmed, and empty fields are still sent, as empty strings.
                    map.put(KEYS[i], ((EditText) findViewById(IDS[i])).getText().toString().trim());
                }
                presenter.updateImformation(map);
            }
        });
        presenter.getCompanyImformation();
    }

    @Override
    public void getData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            for (int i = 0; i < KEYS.length; i++) {
                ((EditText) findViewById(IDS[i])).setText(json.optString(KEYS[i]));
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is reported as a network error and leaves the fields
            // unchanged.
            ToastUtil.showMessage(getString(R.string.net_error));
        }
    }

    @Override
    public void updateSuccess() {
        ToastUtil.showMessage(getString(R.string.save_success));
        finish();
    }

    @Override
    public void dealFailCode(String msg) {
        ToastUtil.showMessage(msg);
    }
}
