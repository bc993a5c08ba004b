/*
 * Lets the user pick one group from the list the presenter returns for the current user, and hands
 * that choice back to the calling screen. Each onResume requests the list with the locally stored
 * user id, and getGroupListSuccess replaces groupItems and clears the selection. The adapter keeps
 * a single selection by updating mSelectedPos and each GroupItem's checked flag together on row
 * taps. The confirm button returns the chosen group's number, name and used station count with
 * result code 202, then closes the activity.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 选择群组
 */

public class GroupOwnManageActivity extends BaseActivity implements View.OnClickListener, IQueryGroupInfoView {
    private QueryGroupInfoPresenter queryGroupInfoPresenter;
    /**
     * The adapter reads this list directly. It is refilled in place on each reply rather than
     * replaced.
     */
    private List<GroupItem> groupItems = new ArrayList<>();
    private GroupListAdapter adapter;
    private RecyclerView groupList;
    private LoadingDialog loadingDialog;
    private String groupNo;
    private String groupName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_own_manage;
    }

    /**
     * -1 means no group is selected; any other value is an index into groupItems. A reload of the
     * list clears it.
     */
    private int mSelectedPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryGroupInfoPresenter = new QueryGroupInfoPresenter();
        queryGroupInfoPresenter.onViewAttached(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also drops any current selection, because getGroupListSuccess
        // resets mSelectedPos.
        requestData();
    }

    private void requestData() {
        Map map = new HashMap<>();
        // The user id is sent as a string, built by concatenating LocalData's stored id with an
        // empty string.
        map.put("userId", LocalData.getInstance().getUserId() + "");
        queryGroupInfoPresenter.listOfUpgradeGroup(map);
    }

    @Override
    protected void initView() {
        tv_title.setText("选择群组");
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        groupList = findViewById(R.id.group_list);
        adapter = new GroupListAdapter();
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void queryInfoSuccess(BaseEntity baseEntity) {

    }

    @Override
    public void getGroupListSuccess(List<GroupItem> groups) {
        // A null list leaves the current rows and the selection untouched.
        if (groups != null) {
            groupItems.clear();
            groupItems.addAll(groups);
            // The selection is reset together with the new list, so mSelectedPos never points into
            // a list it was not taken from.
            mSelectedPos = -1;
            adapter.notifyDataSetChanged();
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            // Taps outside the dialog cannot close it while loading.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // The dialog is dismissed only when it exists and is showing, so a call without an earlier
        // showLoading does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void queryInfoFail(String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Confirming without a selection only shows a prompt and keeps the activity open.
                if (mSelectedPos == -1) {
                    ToastUtil.showMessage("请选择群组");
                    return;
                }
                Intent intent = new Intent();
                // The group number is turned into a string by concatenation before it is put in
                // the result.
                intent.putExtra("groupNo", groupItems.get(mSelectedPos).getGroupNo() + "");
                intent.putExtra("groupName", groupItems.get(mSelectedPos).getGroupName());
                intent.putExtra("number", groupItems.get(mSelectedPos).getCurrentStationUsedNum());
                // The caller receives result code 202 with the extras groupNo, groupName and
                // number.
                setResult(202, intent);
                finish();
                break;
        }
    }

    class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupListViewHolder> {

        @NonNull
        @Override
        public GroupListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_choose, viewGroup, false);
            return new GroupListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final GroupListViewHolder holder, final int position) {
            final GroupItem groupItem = groupItems.get(position);
            // The current time in the query gives every bind a new URL, so the image loader
            // fetches the picture again instead of reusing a cached copy.
            String url = NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId="+groupItem.getGroupPic()+"&serviceId=2&"+"time="+System.currentTimeMillis();
            holder.groupImg.setImageURI(Uri.parse(url));
            holder.groupName.setText(groupItem.getGroupName() + "(" + groupItem.getGroupNo() + ")");
            // A shared capacity of 0 means the group's own station counts are shown: for example,
            // 3 used of 10 gives "3/10". Otherwise the row shows the shared-group used count over
            // the shared capacity.
            if( groupItem.getShareGroupCapacity()==0){
                holder.groupCap.setText(groupItem.getStationNumUsed()+"/"+groupItem.getStationNum());
            }else {
                holder.groupCap.setText(groupItem.getShareGroupstationNumUsed()+"/"+groupItem.getShareGroupCapacity());
            }
            // The checkbox follows the item's stored flag, so recycled rows show the correct
            // state.
            holder.checkBox.setChecked(groupItem.isChecked());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a different row checks it and clears the previous row's flag and
                    // view. Tapping the selected row again clears the selection. For example,
                    // tapping row 0 and then row 2 leaves mSelectedPos at 2 with only item 2
                    // checked.
                    if (mSelectedPos != position) {
                        holder.checkBox.setChecked(true);
                        groupItem.setChecked(true);
                        if (mSelectedPos != -1) {
                            groupItems.get(mSelectedPos).setChecked(false);
                            // A payload is passed, but this adapter overrides only the
                            // two-argument bind, so the previous row is rebound in full from its
                            // now-cleared flag.
                            notifyItemChanged(mSelectedPos, Integer.valueOf(0));
                        }
                        mSelectedPos = position;

                    } else {
                        holder.checkBox.setChecked(false);
                        groupItem.setChecked(false);
                        mSelectedPos = -1;
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return groupItems.size();
        }

        class GroupListViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView groupImg;
            TextView groupName, groupCap;
            CheckBox checkBox;

            public GroupListViewHolder(@NonNull View itemView) {
                super(itemView);
                groupImg = itemView.findViewById(R.id.group_img);
                groupName = itemView.findViewById(R.id.group_name);
                groupCap = itemView.findViewById(R.id.group_cap);
                checkBox = itemView.findViewById(R.id.checkbox);
            }
        }
    }

}
