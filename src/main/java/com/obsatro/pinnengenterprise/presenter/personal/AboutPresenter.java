/*
 * Queries the system version and sends logout for the about screen; the version entity goes to
 * IAboutView.getSystemVersionData, while logout results are only logged and never reach the view.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.SystemVersionBean;
import com.obsatro.pinnengenterprise.model.personal.AboutModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.obsatro.pinnengenterprise.view.personal.IAboutView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 关于界面：查询系统版本、退出登录
 */
public class AboutPresenter extends BasePresenter<IAboutView, AboutModel> {

    public static final String TAG = AboutPresenter.class.getSimpleName();

    public AboutPresenter() {
        setModel(new AboutModel());
    }

    /**
     * Only onResponse is overridden, so on a network error the view is not called and only the
     * base CommonCallback handling applies.
     */
    public void doGetSystemVersion() {
        model.getSystemVersion(new CommonCallback<SystemVersionBean>(SystemVersionBean.class) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view != null) {
                    view.getSystemVersionData(response);
                }
            }
        });
    }

    /**
     * Sends an empty parameter map; the raw String reply or the exception goes to the log under
     * TAG.
     */
    public void doRequestLoginOut() {
        model.requestLoginOut(new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.e(TAG, "loginOut failed: " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                L.d(TAG, "loginOut: " + response);
            }
        });
    }
}
