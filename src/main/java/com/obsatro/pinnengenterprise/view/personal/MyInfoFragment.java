package com.obsatro.pinnengenterprise.view.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomServiceInfo;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomUserInfo;
import com.obsatro.pinnengenterprise.bean.update.UpdateCountInfo;
import com.obsatro.pinnengenterprise.presenter.personal.CustomServicePresenter;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.personal.customer.ICustomServiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心：各入口的网格；消息入口的角标为待办的设备升级数，售后咨询的角标为与客服之间的未读消息数
 */
public class MyInfoFragment extends Fragment implements IMyInfoView, ICustomServiceView {

    /**
     * TITLES and PHOTOS are parallel. Entry i of each forms grid cell i. PHOTOS must be at least
     * as long as TITLES, or onCreateView throws ArrayIndexOutOfBoundsException. Both currently
     * hold 10 entries.
     */
    private static final int[] TITLES = {R.string.personal_details_core, R.string.message,
            R.string.tv_after_sale_consultation_yun, R.string.station_info, R.string.create_station_string,
            R.string.tv_master_slave_yun, R.string.my_info_group, R.string.my_info_conversation,
            R.string.imformation_qiye, R.string.about};
    private static final int[] PHOTOS = {R.drawable.my_info_person, R.drawable.my_info_message,
            R.drawable.my_info_service, R.drawable.my_info_station, R.drawable.my_info_create_station,
            R.drawable.my_info_sub_account, R.drawable.my_info_group, R.drawable.my_info_conversation,
            R.drawable.my_info_company, R.drawable.my_info_about};

    private MyInfoGridViewAdapter adapter;
    private MyInfoPresenter presenter;
    private CustomServicePresenter customServicePresenter;

    public static MyInfoFragment newInstance() {
        return new MyInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_info, container, false);
        List<String> titles = new ArrayList<>();
        List<Integer> photos = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            titles.add(getString(TITLES[i]));
            photos.add(PHOTOS[i]);
        }
        adapter = new MyInfoGridViewAdapter(getActivity());
        // 96 dp is converted to pixels for this screen's density before being passed to the
        // adapter.
        adapter.setList(titles, photos, Utils.dp2Px(getActivity(), 96));
        ((GridView) root.findViewById(R.id.gv_my_info)).setAdapter(adapter);
        presenter = new MyInfoPresenter();
        presenter.onViewAttached(this);
        customServicePresenter = new CustomServicePresenter();
        customServicePresenter.onViewAttached(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge counts are refetched on every resume, so reads done on other screens are
        // reflected.
        requestData();
    }

    @Override
    public void requestData() {
        presenter.requestTodoUpgradeCount();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
        // When getcustServiceOr() is true the service-side message request is sent, otherwise the
        // user-side one. Both send the same userId.
        if (LocalData.getInstance().getcustServiceOr()) {
            customServicePresenter.doRequestGetServiceMessage(params);
        } else {
            customServicePresenter.doRequestGetUserMessage(params);
        }
    }

    @Override
    public void getData(BaseEntity data) {
        // Null or unrelated results are ignored, so the existing badges stay.
        if (data instanceof UpdateCountInfo) {
            // The cast narrows the count to int for the adapter.
            adapter.setCountTodo((int) ((UpdateCountInfo) data).getTodoUpgradeCount());
        } else if (data instanceof CustomServiceInfo) {
            adapter.setCustomServiceData((CustomServiceInfo) data);
        } else if (data instanceof CustomUserInfo) {
            adapter.setCustomUserData((CustomUserInfo) data);
        }
    }

    @Override
    public void markMessageReadedResult(BaseEntity entity) {
    }

    @Override
    public void sendMessageResult(BaseEntity entity) {
    }

    @Override
    public void uploadResult(boolean success) {
    }
}
