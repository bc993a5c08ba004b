/*
 * Sends device detail, real-time signal and alarm requests through the model. Each uses a callback
 * that parses the reply into its bean class and passes the entity to the view, whether the server
 * reported success or not.
 */
package com.obsatro.pinnengenterprise.presenter.devicemanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.device.CurrencySignalDataInfoList;
import com.obsatro.pinnengenterprise.bean.device.DevAlarmBean;
import com.obsatro.pinnengenterprise.bean.device.DevDetailBean;
import com.obsatro.pinnengenterprise.model.devicemanagement.DevManagementModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.view.devicemanagement.IDevManagementView;

import java.util.Map;

/**
 * 设备详情、实时信号和设备告警：每个结果都交给界面的 getData
 */
public class DevManagementPresenter extends BasePresenter<IDevManagementView, DevManagementModel> {

    public DevManagementPresenter() {
        setModel(new DevManagementModel());
    }

    public void doRequestCurrencySignalData(Map<String, String> params) {
        // The class argument decides which entity type parseNetworkResponse builds.
        model.requestCurrencySignalData(params, toView(CurrencySignalDataInfoList.class));
    }

    public void doRequestDevAlarm(Map<String, String> params) {
        model.requestDevAlarmQuery(params, toView(DevAlarmBean.class));
    }

    public void doRequestDevDetail(Map<String, String> params) {
        model.requestDevDetail(params, toView(DevDetailBean.class));
    }

    /**
     * The view check drops results that arrive after the view has detached; onError is not
     * overridden, so transport and parse failures are only logged and the view hears nothing.
     */
    private <T extends BaseEntity> CommonCallback<T> toView(Class<T> clazz) {
        return new CommonCallback<T>(clazz) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view != null) {
                    view.getData(response);
                }
            }
        };
    }
}
