/*
 * Assigns stations to a subordinate account through DistributionStationModel and reports the
 * outcome to IDistributionStationView as success or as a failure message.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.model.personal.DistributionStationModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;

import java.util.Map;

import okhttp3.Call;

/**
 * 把电站分配给下属账号
 */
public class DistributionStationPresenter extends BasePresenter<IDistributionStationView, DistributionStationModel> {

    public DistributionStationPresenter() {
        setModel(new DistributionStationModel());
    }

    public void distributionStation(Map<String, String> params) {
        model.distributionStation(params, new CommonCallback<ResultInfo>(ResultInfo.class) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view == null) {
                    return;
                }
                // A reply with isSuccess true calls distributionStationSuccess; otherwise the
                // server's retMsg is passed, and the cast to ResultInfo relies on this callback
                // being built for ResultInfo.class.
                if (response.isSuccess()) {
                    view.distributionStationSuccess();
                } else {
                    view.distributionStationFail(((ResultInfo) response).getRetMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures reuse distributionStationFail with the localized net_error
                // text, so the view shows both kinds of failure the same way.
                super.onError(call, e, id);
                if (view != null) {
                    view.distributionStationFail(MyApplication.getContext().getString(R.string.net_error));
                }
            }
        });
    }
}
