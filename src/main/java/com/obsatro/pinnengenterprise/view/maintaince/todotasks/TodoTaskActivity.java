package com.obsatro.pinnengenterprise.view.maintaince.todotasks;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.defect.TodoTaskList;
import com.obsatro.pinnengenterprise.presenter.maintaince.patrol.PatrolPresenter;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 待办任务列表：每行为流程名称与所属电站
 */
public class TodoTaskActivity extends BaseActivity<PatrolPresenter> implements ITodoTaskView {

    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_list;
    }

    @Override
    protected PatrolPresenter setPresenter() {
        return new PatrolPresenter();
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("待办任务");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_plain_list)).setAdapter(adapter);
        // Loads on open; there is no refresh control, so requestData is the only trigger shown.
        requestData();
    }

    @Override
    public void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        // One page of up to 1000 tasks; tasks beyond that are not fetched.
        params.put("pageSize", "1000");
        presenter.doRequestProcess(params);
    }

    @Override
    public void getData(BaseEntity entity) {
        if (!(entity instanceof TodoTaskList) || ((TodoTaskList) entity).getList() == null) {
            // A failed or empty reply returns before clear, so rows from an earlier load stay on
            // screen.
            return;
        }
        adapter.clear();
        for (TodoTaskList.TodoTask task : ((TodoTaskList) entity).getList()) {
            adapter.add(task.getProcName() + "\n" + task.getStationName());
        }
    }
}
