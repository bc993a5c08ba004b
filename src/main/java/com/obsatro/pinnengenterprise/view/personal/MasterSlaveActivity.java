/*
 * Lists the current user's subordinate accounts and opens AccountOptionsActivity for the tapped
 * one. The class extends the raw BaseActivity and builds its own MyInfoPresenter, attaching it in
 * initView and detaching it in onDestroy. The list is requested again in every onResume, so coming
 * back from the create screen or the options screen refreshes it. users and the adapter rows are
 * rebuilt together, so a row position indexes users.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.SubordinateUser;
import com.obsatro.pinnengenterprise.bean.personmanagement.SubordinateUserBean;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主从账号：下属账号列表；右上角新建，点击一行进入该账号的操作
 */
public class MasterSlaveActivity extends BaseActivity implements IMyInfoView, View.OnClickListener {

    /**
     * Runs in parallel with the adapter rows, and the click handler indexes it by row position.
     */
    private final List<SubordinateUserBean> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private MyInfoPresenter myInfoPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_master_slave;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.tv_master_slave_yun);
        tv_right.setText(R.string.create_master_code_title);
        tv_right.setOnClickListener(this);
        ListView listView = findViewById(R.id.lv_master_slave);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MasterSlaveActivity.this, AccountOptionsActivity.class);
                intent.putExtra("userName", users.get(position).getUserName());
                intent.putExtra("userid", users.get(position).getUserid());
                startActivity(intent);
            }
        });
        // The presenter is attached by hand here, so the matching detach in onDestroy is required.
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.onViewAttached(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            startActivity(new Intent(this, CreatMasterSlaveActivity.class));
        }
    }

    @Override
    public void requestData() {
        // Sent with an empty parameter map.
        myInfoPresenter.doSubordinateUserData(new HashMap<String, String>());
    }

    @Override
    public void getData(BaseEntity data) {
        // Any other type, including null from a failed request, shows the network error and leaves
        // the current list untouched.
        if (!(data instanceof SubordinateUser)) {
            ToastUtil.showMessage(getString(R.string.net_error));
            return;
        }
        // Both lists are cleared first, so a null data list empties the screen instead of leaving
        // stale rows.
        users.clear();
        adapter.clear();
        if (((SubordinateUser) data).getDataList() != null) {
            users.addAll(((SubordinateUser) data).getDataList());
        }
        for (SubordinateUserBean user : users) {
            adapter.add(user.getUserName());
        }
    }

    @Override
    public void uploadResult(boolean success) {
    }

    @Override
    protected void onDestroy() {
        myInfoPresenter.onViewDetached();
        super.onDestroy();
    }
}
