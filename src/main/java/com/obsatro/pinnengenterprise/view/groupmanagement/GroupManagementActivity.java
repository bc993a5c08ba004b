/*
 * Group-management screen: after super.onCreate it attaches GroupListPresenter and asks it for the
 * group list once. Its one button opens CreateGroupActivity.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.GroupListPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IGroupListView;
import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 群组管理
 */
public class GroupManagementActivity extends BaseActivity implements View.OnClickListener, IGroupListView {
    private RecyclerView groupContent;
    private TextView createGroup;
    private GroupListPresenter groupListPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupListPresenter = new GroupListPresenter();
        groupListPresenter.onViewAttached(this);
        // Runs once per activity creation; there is no refetch on resume.
        groupListPresenter.getGroupList();
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.group_management));
        createGroup = findViewById(R.id.create_group);
        createGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_group:
                startActivity(new Intent(GroupManagementActivity.this, CreateGroupActivity.class));
                break;
        }
    }

    @Override
    public void getDataSuccess() {

    }
}
