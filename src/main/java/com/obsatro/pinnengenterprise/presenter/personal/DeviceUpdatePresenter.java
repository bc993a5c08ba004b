/*
 * Requests the device upgrade list, one device's detail and an upgrade through DeviceUpdateModel;
 * all three share one callback shape, so IDeviceUpdateView.getData receives a DeviceUpdateList,
 * DeviceUpdateInfo or ResultInfo and must tell them apart by type, with null after a network
 * error.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.bean.update.DeviceUpdateInfo;
import com.obsatro.pinnengenterprise.bean.update.DeviceUpdateList;
import com.obsatro.pinnengenterprise.model.personal.DeviceUpdateModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.personal.IDeviceUpdateView;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 设备升级：列表（DeviceUpdateList）、详情（DeviceUpdateInfo）、升级一个设备（ResultInfo），失败为 null
 */
public class DeviceUpdatePresenter extends BasePresenter<IDeviceUpdateView, DeviceUpdateModel> {

    public DeviceUpdatePresenter() {
        setModel(new DeviceUpdateModel());
    }

    /**
     * Builds a map with Integer values, e.g. page 1 and pageSize 20 give page=1 and pageSize=20;
     * neither value is checked here.
     */
    public void doRequestDeviceUpdateList(int page, int pageSize) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        model.requestDeviceUpdateList(params, callback(DeviceUpdateList.class));
    }

    public void doRequestDeviceUpdateDetail(long id) {
        model.requestDeviceUpdateDetail(idParams(id), callback(DeviceUpdateInfo.class));
    }

    public void doRequestUpgrade(long id) {
        model.requestDeviceUpdateStatus(idParams(id), callback(ResultInfo.class));
    }

    /**
     * Detail and upgrade both send a single "id" entry as a Long, e.g. id 42 gives {"id": 42}.
     */
    private static HashMap<String, Long> idParams(long id) {
        HashMap<String, Long> params = new HashMap<>();
        params.put("id", id);
        return params;
    }

    /**
     * Each call makes a new callback that parses into clazz; the server reply goes to getData
     * unchecked, even when unsuccessful, while a network error shows the net_error toast and then
     * passes null.
     */
    private <T extends BaseEntity> CommonCallback<T> callback(Class<T> clazz) {
        return new CommonCallback<T>(clazz) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                if (view != null) {
                    view.getData(null);
                }
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view != null) {
                    view.getData(response);
                }
            }
        };
    }
}
