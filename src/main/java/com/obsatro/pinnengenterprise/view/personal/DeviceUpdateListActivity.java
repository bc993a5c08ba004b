/*
 * Lists device upgrade tasks and runs upgrades. initView loads the list through the presenter, and
 * a tapped row asks for that task's details. getData routes each reply by its type: a list
 * rebuilds the rows, a successful detail opens a dialog, and a ResultInfo reports an upgrade start
 * and reloads the list. The rows and the updates field are rebuilt together, so a row's position
 * indexes its task.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.bean.update.DeviceUpdateInfo;
import com.obsatro.pinnengenterprise.bean.update.DeviceUpdateList;
import com.obsatro.pinnengenterprise.presenter.personal.DeviceUpdatePresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备升级：账号下设备的升级列表，点击查看详情，待升级的可开始升级
 */
public class DeviceUpdateListActivity extends BaseActivity<DeviceUpdatePresenter> implements IDeviceUpdateView {

    private ArrayAdapter<String> adapter;
    /**
     * Must stay in the same order as the adapter rows, since item clicks index it by position.
     */
    private List<DeviceUpdateInfo> updates = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_list;
    }

    @Override
    protected DeviceUpdatePresenter setPresenter() {
        return new DeviceUpdatePresenter();
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("设备升级");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_plain_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.doRequestDeviceUpdateDetail(updates.get(position).getId());
            }
        });
        // The same arguments are used again to reload after an upgrade request.
        presenter.doRequestDeviceUpdateList(1, 1000);
    }

    @Override
    public void getData(BaseEntity entity) {
        if (entity instanceof DeviceUpdateList && ((DeviceUpdateList) entity).getList() != null) {
            // Replaced, not appended, together with the adapter rows, so positions still match.
            updates = ((DeviceUpdateList) entity).getList();
            adapter.clear();
            for (DeviceUpdateInfo update : updates) {
                adapter.add(update.getDevName() + "\n" + statusName(update.getStatus()));
            }
        } else if (entity instanceof DeviceUpdateInfo && entity.isSuccess()) {
            showDetail((DeviceUpdateInfo) entity);
        } else if (entity instanceof ResultInfo) {
            // On failure the server's message is shown; the list is reloaded either way to show
            // the current states.
            ToastUtil.showMessage(entity.isSuccess() ? "已开始升级" : ((ResultInfo) entity).getRetMsg());
            presenter.doRequestDeviceUpdateList(1, 1000);
        }
    }

    private void showDetail(final DeviceUpdateInfo update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(update.getDevName())
                .setMessage("设备编号：" + update.getDevEsn() + "\n当前版本：" + update.getCurrentVersion()
                        + "\n目标版本：" + update.getTargetVersion() + "\n状态：" + statusName(update.getStatus()))
                .setNegativeButton(R.string.back, null);
        // The upgrade button is offered only for tasks still waiting; others show details and a
        // back button only.
        if ("todo".equals(update.getStatus())) {
            builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.doRequestUpgrade(update.getId());
                }
            });
        }
        builder.show();
    }

    private static String statusName(String status) {
        return "todo".equals(status) ? "待升级" : "upgrading".equals(status) ? "升级中" : "已完成";
    }
}
