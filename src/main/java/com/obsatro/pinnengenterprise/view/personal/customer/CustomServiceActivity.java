/*
 * Shows the list of customer-service conversations passed in through the launching intent, and
 * opens a chat screen for the one tapped. The initial list comes from the CustomServiceInfo extra.
 * After the user returns from a chat, onResume asks the presenter for fresh data, and getData
 * swaps the list in and toggles between the list and an empty view. The adapter holds the same
 * list object as the datas field, so positions reported by taps index into what is on screen.
 */
package com.obsatro.pinnengenterprise.view.personal.customer;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomServiceBean;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomServiceInfo;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomUserInfo;
import com.obsatro.pinnengenterprise.presenter.personal.CustomServicePresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomServiceActivity extends BaseActivity<CustomServicePresenter> implements ICustomServiceView {

    private RecyclerView mChatList;
    private LinearLayout llEmptyView;
    private CustomServicePresenter mCustomServicePresenter;
    private CustomServiceInfo mCustomServiceInfo;
    private ChatListAdapter mChatListAdapter;
    /**
     * Becomes the adapter's list in initView; setList refills it in place, so it always matches
     * the adapter's contents.
     */
    private List<CustomServiceBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCustomServicePresenter = new CustomServicePresenter();
        mCustomServicePresenter.onViewAttached(this);
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.consultation_message));
        mChatList = findViewById(R.id.rv_chatList);
        mChatList.addItemDecoration(new MyItemDecoration());
        llEmptyView = findViewById(R.id.ll_empty_view);
        // Without this extra, no adapter or layout manager is set up and the list stays empty.
        mCustomServiceInfo = (CustomServiceInfo) getIntent().getSerializableExtra("CustomServiceInfo");
        if (mCustomServiceInfo != null) {
            datas = mCustomServiceInfo.getCustomServiceList();
            mChatListAdapter = new ChatListAdapter(this, datas);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mChatList.setLayoutManager(linearLayoutManager);
            mChatList.setAdapter(mChatListAdapter);
            mChatListAdapter.setOnItemClickListener(new ChatListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The chat partner's details are looked up by the row's pushId; a missing map
                    // or key sends a null CustomUserInfo.
                    Map<String, CustomUserInfo> map = mCustomServiceInfo.getCustomServiceMap();
                    CustomUserInfo customUserInfo = null;
                    if (map != null) {
                        customUserInfo = map.get(datas.get(position).getPushId());
                    }
                    Intent it = new Intent(CustomServiceActivity.this, CustomUserActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("CustomUserInfo", customUserInfo);
                    it.putExtras(bd);
                    it.putExtra("sendToId",datas.get(position).getPushId());
                    it.putExtra("pushName",datas.get(position).getPushName());
                    // Marks the chat screen as opened from this service list.
                    it.putExtra("isService",true);
                    startActivity(it);
                    // Set after leaving for the chat, so the next onResume, on return, reloads the
                    // list.
                    isCallback = true;
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_service;
    }

    @Override
    public void markMessageReadedResult(BaseEntity entity) {

    }

    /**
     * False until a chat has been opened, so the first onResume makes no request and the intent
     * data is shown as it came.
     */
    boolean isCallback = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isCallback) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", LocalData.getInstance().getUserId() + "");
            mCustomServicePresenter.doRequestGetServiceMessage(params);
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void getData(BaseEntity entity) {
        // Replies of any other type are ignored.
        if (entity instanceof CustomServiceInfo) {
            mCustomServiceInfo = (CustomServiceInfo) entity;
            if (mCustomServiceInfo == null) {
                return;
            }
            List<CustomServiceBean> customServiceBeanList =  mCustomServiceInfo.getCustomServiceList();
            if (customServiceBeanList != null) {
                // An empty list shows the empty view; a null list leaves visibility as it was.
                if (customServiceBeanList.size() == 0) {
                    mChatList.setVisibility(View.GONE);
                    llEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mChatList.setVisibility(View.VISIBLE);
                    llEmptyView.setVisibility(View.GONE);
                }
            }
            // setList ignores an empty list, so the old rows stay in the adapter while the
            // RecyclerView is hidden.
            mChatListAdapter.setList(mCustomServiceInfo.getCustomServiceList());
        }

    }

    @Override
    public void sendMessageResult(BaseEntity entity) {

    }

    /**
     * Adds a 1-pixel bottom offset to every row, leaving a thin gap below each one.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 1);
        }
    }

}
