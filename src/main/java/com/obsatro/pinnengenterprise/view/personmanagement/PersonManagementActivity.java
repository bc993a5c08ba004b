/*
 * Loads the current user's domain and station tree directly through NetRequest, with no presenter,
 * and shows it in a ListView through DomainTreeAdapter. The OkHttp callback parses the reply with
 * Gson into RetMsg<List<StationBean>> and passes it to getData. A transport error passes null
 * instead, so getData handles both outcomes in one place.
 */
package com.obsatro.pinnengenterprise.view.personmanagement;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.common.RetMsg;
import com.obsatro.pinnengenterprise.bean.device.StationBean;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 人员管理：本账号的区域与电站树，点击图标展开或折叠
 */
public class PersonManagementActivity extends BaseActivity implements IPersonManagementView {

    private ListView treeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_management;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.person_management);
        treeView = findViewById(R.id.lv_domain_tree);
        requestData();
    }

    @Override
    public void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("mdfUserId", String.valueOf(LocalData.getInstance().getUserId()));
        NetRequest.getInstance().asynPostJson(NetRequest.IP + "/domain/queryUserDomainStaRes", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getData(null);
            }

            @Override
            public void onResponse(String response, int id) {
                // The TypeToken keeps the generic type at runtime, so Gson builds StationBean
                // elements rather than plain maps.
                getData(new Gson().<RetMsg<List<StationBean>>>fromJson(response, new TypeToken<RetMsg<List<StationBean>>>() {
                }.getType()));
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getData(BaseEntity entity) {
        // Both null from onError and an unsuccessful reply end in the same network error toast.
        if (entity == null || !entity.isSuccess()) {
            ToastUtil.showMessage(getString(R.string.net_error));
            return;
        }
        try {
            // The cast matches the type parsed in onResponse; an IllegalAccessException from the
            // adapter constructor also shows the network error.
            treeView.setAdapter(new DomainTreeAdapter<>(treeView, this, ((RetMsg<List<StationBean>>) entity).getData(), 1));
        } catch (IllegalAccessException e) {
            ToastUtil.showMessage(getString(R.string.net_error));
        }
    }
}
