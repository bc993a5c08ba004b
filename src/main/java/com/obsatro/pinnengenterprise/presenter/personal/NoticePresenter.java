/*
 * Requests information lists, notice lists, one notice's content and the mark-message call through
 * NoticeModel; every result goes to INoticeView.getData as the parsed entity, or null after a
 * network error, so the view tells them apart by type.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.bean.notice.InforMationInfo;
import com.obsatro.pinnengenterprise.bean.notice.InforMationList;
import com.obsatro.pinnengenterprise.model.personal.NoticeModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.personal.INoticeView;

import java.util.Map;

import okhttp3.Call;

/**
 * 系统通知与推送消息：结果（InforMationList、InforMationInfo、ResultInfo，失败为 null）交给 view.getData
 */
public class NoticePresenter extends BasePresenter<INoticeView, NoticeModel> {

    public NoticePresenter() {
        setModel(new NoticeModel());
    }

    /**
     * The caller builds these params, while the other requests use the stored user id instead.
     */
    public void doRequestInforMationList(Map<String, String> params) {
        model.requestInforMationList(params, callback(InforMationList.class));
    }

    public void doRequestNoticeList(int page, int pageSize) {
        // Passes the user id, then fixed null, null, 0, 0 arguments before the paging values; only
        // page and pageSize vary per call.
        model.requestNoticeList(userId(), null, null, 0, 0, page, pageSize, callback(InforMationList.class));
    }

    public void doRequestNoticeContent(String noteid) {
        model.requestNoticeContent(noteid, userId(), callback(InforMationInfo.class));
    }

    public void doRequestMarkMessage() {
        model.requestMarkMessage(userId(), callback(ResultInfo.class));
    }

    /**
     * Reads the stored id on each call, so a changed login is picked up; with no id stored this
     * gives "0".
     */
    private static String userId() {
        return String.valueOf(LocalData.getInstance().getUserId());
    }

    /**
     * Each request gets its own callback parsing into clazz; replies reach getData unchecked, even
     * unsuccessful ones, while a network error shows the net_error toast and then passes null.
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
