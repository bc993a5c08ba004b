package com.obsatro.pinnengenterprise.presenter.maintaince.patrol;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.defect.TodoTaskList;
import com.obsatro.pinnengenterprise.model.maintain.PatrolModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.maintaince.todotasks.ITodoTaskView;

import java.util.Map;

import okhttp3.Call;

/**
 * 待办流程：结果 TodoTaskList（失败为 null）交给 view.getData
 */
public class PatrolPresenter extends BasePresenter<ITodoTaskView, PatrolModel> {

    public PatrolPresenter() {
        setModel(new PatrolModel());
    }

    /**
     * The params map goes to the model unchanged, and the reply is not checked with isSuccess
     * here, so a server rejection still reaches getData as an entity and the view must test it.
     */
    public void doRequestProcess(Map<String, String> params) {
        model.requestProcess(params, new CommonCallback<TodoTaskList>(TodoTaskList.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                // The reply can arrive when no view is set, so the view call is skipped then,
                // while the toast above is still shown.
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
        });
    }
}
