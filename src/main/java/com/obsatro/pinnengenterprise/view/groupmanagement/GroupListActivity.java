/*
 * Lists the current user's groups and lets the user open one or go to create or join a group. Each
 * onResume and each pull-to-refresh asks QueryGroupInfoPresenter for the list, and
 * getGroupListSuccess replaces groupItems in place so the inner adapter shows the new rows. A
 * title-bar button and the dim backdrop both toggle a drop-down menu with a fade, a slide and a
 * 45-degree rotation of the button. show holds the direction of the next toggle, and animFinish
 * blocks toggles while the rotation runs. Tapping a row opens GroupTabActivity with that group's
 * fields as extras.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IQueryGroupInfoView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.QueryGroupInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组
 */
public class GroupListActivity extends BaseActivity implements View.OnClickListener, IQueryGroupInfoView {
    /**
     * True means the next toggle opens the menu; startAllAnimation flips it after starting the
     * animations.
     */
    private boolean show = true;
    /**
     * Cleared when the rotation starts and set again when it ends; startAllAnimation ignores taps
     * in between.
     */
    private boolean animFinish = true;
    private RecyclerView groupList;
    private GroupListAdapter adapter;
    private FrameLayout grayBackground;
    private LinearLayout menuList;
    private TextView createGroup;
    private TextView applyGroup;
    private QueryGroupInfoPresenter queryGroupInfoPresenter;
    /**
     * The single list the adapter reads; it is cleared and refilled, never replaced, so the
     * adapter keeps the same reference.
     */
    private List<GroupItem> groupItems = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grorp_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume follows onCreate, so the presenter exists before the first requestData call.
        queryGroupInfoPresenter = new QueryGroupInfoPresenter();
        queryGroupInfoPresenter.onViewAttached(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every return to the screen, so groups created or joined elsewhere
        // appear.
        requestData();
    }

    @Override
    protected void initView() {
        tv_title.setText("群组");
        groupOperating.setVisibility(View.VISIBLE);
        groupOperating.setOnClickListener(this);
        adapter = new GroupListAdapter();
        groupList = findViewById(R.id.group_list);

        swipeRefreshLayout = findViewById(R.id.effect_evaluation_swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(adapter);
        grayBackground = findViewById(R.id.gray_background);
        menuList = findViewById(R.id.menu_list);
        createGroup = findViewById(R.id.create_group);
        applyGroup = findViewById(R.id.apply_group);
        createGroup.setOnClickListener(this);
        applyGroup.setOnClickListener(this);
        // Black with alpha 0x77, which is 119 of 255 or about 47% opaque.
        grayBackground.setBackgroundColor(0x77000000);
        grayBackground.setOnClickListener(this);
    }

    private void requestData() {
        Map map = new HashMap<>();
        map.put("userId", LocalData.getInstance().getUserId() + "");
        queryGroupInfoPresenter.listOfGroup(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_operating:
                startAllAnimation();
                break;
            case R.id.create_group:
                startActivity(new Intent(this, CreateNewGroupActivity.class));
                break;
            case R.id.apply_group:
                startActivity(new Intent(this, GroupSearchActivity.class));
                break;
            // The backdrop is only visible while the menu is open, so this tap always closes it.
            case R.id.gray_background:
                startAllAnimation();
                break;
        }
    }

    private void startAllAnimation() {
        if (animFinish) {
            grayBackGroundAnimation(show);
            menuListAnimation(show);
            imgOperatingAnimation(show);
            show = !show;
        }
    }

    private void imgOperatingAnimation(boolean up) {
        Animation rotateAnimation;
        if (up) {
            // Rotates about the button's centre; setFillAfter keeps it at 45 degrees until the
            // reverse animation runs.
            rotateAnimation = new RotateAnimation(0f, 45f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(45f, 0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animFinish = true;
            }
        });
        groupOperating.startAnimation(rotateAnimation);
        // Set after startAnimation; onAnimationEnd runs later on the main thread and sets it back
        // to true.
        animFinish = false;
    }

    private void menuListAnimation(boolean show) {
        Animation translateAnimation;
        if (show) {
            // Opening slides the menu down from one own height above into place; closing slides it
            // back up.
            translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
        } else {
            translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f);
        }
        translateAnimation.setDuration(500);
        menuList.startAnimation(translateAnimation);
        // Visibility changes at once while the slide plays.
        menuList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void grayBackGroundAnimation(boolean show) {
        Animation alphaAnimation;
        if (show) {
            // Fades the backdrop in over 500 ms when opening and out when closing.
            alphaAnimation = new AlphaAnimation(0f, 1f);
        } else {
            alphaAnimation = new AlphaAnimation(1f, 0f);
        }
        alphaAnimation.setDuration(500);
        grayBackground.startAnimation(alphaAnimation);
        grayBackground.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty body; this screen only uses the list callback and the failure callback.
     */
    @Override
    public void queryInfoSuccess(BaseEntity entity) {

    }

    @Override
    public void queryInfoFail(String msg) {
        // The refresh spinner is stopped on failure as well as on success, so a failed pull does
        // not keep spinning.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        ToastUtil.showMessage(msg);
    }

    @Override
    public void getGroupListSuccess(List<GroupItem> list) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A null list leaves the old rows on screen.
        if (list != null) {
            groupItems.clear();
            groupItems.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupListViewHolder> {

        @Override
        public GroupListAdapter.GroupListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_list, parent, false);
            return new GroupListViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull GroupListViewHolder holder, int position) {
            GroupItem item = groupItems.get(position);
            // The tag holds the item's picture and update time, so a recycled row reloads its image
            // only when it shows another picture or the group picture changed; the URL's time
            // parameter forces a fresh fetch.
            String imgTag = item.getGroupPic() + "@" + item.getUpdateTime();
            if (!imgTag.equals(holder.groupImg.getTag())) {
                String imgRes = NetRequest.IP + "/fileManager/downloadCompleteInmage" + "?fileId=" + item.getGroupPic() + "&serviceId=2&time=" + System.currentTimeMillis();
                holder.groupImg.setImageURI(Uri.parse(imgRes));
                holder.groupImg.setTag(imgTag);
            }
            holder.groupName.setText(item.getGroupName());
            holder.tvGroupNo.setText("(" + item.getGroupNo() + ")");
            // The badge shows only when the user's permission value is below 3 and there are
            // unread items; 150 shows "99+" and 7 shows "7". INVISIBLE keeps the badge's space in
            // the row.
            if (item.getCurrentUserPermission() < 3 && item.getUnReadNum() > 0) {
                holder.tvNum.setVisibility(View.VISIBLE);
                String num = item.getUnReadNum() > 99 ? "99+" : ""+item.getUnReadNum();
                holder.tvNum.setText(num);
            } else {
                holder.tvNum.setVisibility(View.INVISIBLE);
            }
            // A share capacity of 0 shows the group's own used and total stations, and any other
            // value shows the share numbers; 3 used of 10 displays "(3/10)".
            if (item.getShareGroupCapacity() == 0) {
                holder.tvTime.setText("("+item.getStationNumUsed()+"/"+item.getStationNum()+")");
            } else {
                holder.tvTime.setText("("+item.getShareGroupstationNumUsed()+"/"+item.getShareGroupCapacity()+")");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GroupListActivity.this, GroupTabActivity.class);
                    // groupNo is sent as a String by concatenation; the share counts and unread
                    // number go as they come from the item.
                    intent.putExtra("groupNo", "" + item.getGroupNo());
                    intent.putExtra("groupName", item.getGroupName());
                    intent.putExtra("vip", item.isVipIsOr());
                    intent.putExtra("stationNum", item.getStationNum());
                    intent.putExtra("stationNumUsed", item.getStationNumUsed());
                    intent.putExtra("unRead", item.getUnReadNum());
                    intent.putExtra("share", item.getShareGroupCapacity());
                    intent.putExtra("shareUsed", item.getShareGroupstationNumUsed());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groupItems.size();
        }

        /**
         * Looks up the row's views once so binding does not search the layout each time.
         */
        class GroupListViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView groupImg;
            TextView groupName;
            TextView tvGroupNo;
            TextView tvTime;
            TextView tvNum;

            public GroupListViewHolder(@NonNull View itemView) {
                super(itemView);
                groupImg = itemView.findViewById(R.id.group_img);
                groupName = itemView.findViewById(R.id.group_name);
                tvGroupNo = itemView.findViewById(R.id.group_no);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvNum = itemView.findViewById(R.id.tv_num);
            }
        }
    }
}
