/*
 * Lets the user pick one other group to share capacity with the group passed in the groupNo extra.
 * Each onResume asks QueryGroupInfoPresenter for the candidate groups. getGroupListSuccess fills
 * groupItems, which GroupListAdapter renders with a single-choice check mark tracked by
 * mSelectedPos. The confirm label in the title bar sends the chosen group's number to
 * OperatingGroupPresenter. getData finishes with result code 203 and a share flag on success, or
 * shows a message for the known failure codes.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.obsatro.pinnengenterprise.bean.group.DataFailCodeResult;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IOperatingGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IQueryGroupInfoView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.OperatingGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.QueryGroupInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupShareActivity extends BaseActivity implements View.OnClickListener, IOperatingGroupView, IQueryGroupInfoView {
    private RecyclerView groupList;
    private GroupListAdapter adapter;
    private List<GroupItem> groupItems = new ArrayList<>();
    /**
     * Index into groupItems of the selected row, or -1 when nothing is selected. It is reset when
     * the list reloads on resume, since the reloaded groups come unchecked.
     */
    private int mSelectedPos = -1;

    /**
     * Read before super.onCreate and null if the extra is missing. It is sent with both the list
     * request and the share request.
     */
    private String groupNo;
    private OperatingGroupPresenter operatingGroupPresenter;
    private QueryGroupInfoPresenter queryGroupInfoPresenter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            groupNo = getIntent().getStringExtra("groupNo");
        }
        super.onCreate(savedInstanceState);
        // Presenters are created after super.onCreate but before onResume, which is the first
        // place they are used.
        operatingGroupPresenter = new OperatingGroupPresenter();
        operatingGroupPresenter.onViewAttached(this);
        queryGroupInfoPresenter = new QueryGroupInfoPresenter();
        queryGroupInfoPresenter.onViewAttached(this);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, and no loading dialog is shown for this request.
        super.onResume();
        requestData();
    }

    private void requestData(){
        Map<String, String> map = new HashMap<>();
        map.put("userId", LocalData.getInstance().getUserId()+"");
        map.put("groupNo", groupNo);
        queryGroupInfoPresenter.listOfShareGroup(map);
    }

    @Override
    protected void initView() {
        tv_title.setText("共享群组容量");
        // The right title label acts as the confirm button, and its clicks land in onClick under
        // R.id.tv_right.
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        groupList = findViewById(R.id.group_list);
        adapter = new GroupListAdapter();
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                // Confirming with no selection only shows a prompt to choose a group and sends
                // nothing.
                if (mSelectedPos == -1) {
                    ToastUtil.showMessage("请选择群组");
                }else {
                    shareGroup();
                }
                break;
        }
    }

    /**
     * Precondition: mSelectedPos must be a valid index, which onClick checks first. getGroupNo is
     * concatenated with an empty string so the map holds strings. Only this request raises the
     * dialog, and getData or getDataFail close it.
     */
    public void shareGroup(){
        showLoading();
        Map map = new HashMap();
        map.put("groupNo", groupNo);
        map.put("shareGroupNo", groupItems.get(mSelectedPos).getGroupNo() + "");
        map.put("userId", LocalData.getInstance().getUserId() + "");
        operatingGroupPresenter.shareGroupCapacity(map);
    }

    @Override
    public void getData(BaseEntity baseEntity) {
        dismissLoading();
        // Results of any other type only close the dialog.
        if (baseEntity instanceof DataFailCodeResult) {
            DataFailCodeResult entity = (DataFailCodeResult) baseEntity;
            if (entity.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("share", true);
                // Hands the caller result code 203 with share set to true, then shows a success
                // message and finishes.
                setResult(203, intent);
                ToastUtil.showMessage("下挂群组成功");
                finish();
            } else {
                // Only codes 2004 (shared group missing) and 2005 (current group missing) produce
                // a message. Any other failure code closes the dialog without a message and keeps
                // the screen open.
                String dataFailCode = entity.getDataFailCode();
                switch (dataFailCode) {
                    case "2004":
                        ToastUtil.showMessage("共享群组不存在");
                        break;
                    case "2005":
                        ToastUtil.showMessage("当前群组不存在");
                        break;
                }
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    @Override
    public void getGroupListSuccess(List<GroupItem> items) {
        // A null list is ignored and keeps the current rows and selection. A non-null list, even
        // an empty one, replaces them.
        if (items != null) {
            groupItems.clear();
            groupItems.addAll(items);
            mSelectedPos = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Required by IQueryGroupInfoView. This screen requests only the share-group list, so these
     * two callbacks have no work.
     */
    @Override
    public void queryInfoSuccess(BaseEntity baseEntity) {

    }

    @Override
    public void queryInfoFail(String msg) {

    }

    /**
     * Reads groupItems from the activity directly, and mSelectedPos indexes the same list.
     */
    class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupListViewHolder> {
        @Override
        public GroupListAdapter.GroupListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupListAdapter.GroupListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(final GroupListAdapter.GroupListViewHolder holder, final int position) {
            final GroupItem item = groupItems.get(position);
            String uri = NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId=" + item.getGroupPic() + "&serviceId=2&time="
                    + System.currentTimeMillis();
            holder.groupImg.setImageURI(Uri.parse(uri));
            holder.groupName.setText(item.getGroupName() + "(" + item.getGroupNo() + ")");
            // A zero shared capacity means the display uses the group's own station numbers; for
            // example, 3 used of 10 gives 3/10. Otherwise the shared numbers are shown, for
            // example 5/20.
            if (item.getShareGroupCapacity() == 0) {
                holder.groupCap.setText(item.getStationNumUsed() + "/" + item.getStationNum());
            } else {
                holder.groupCap.setText(item.getShareGroupstationNumUsed() + "/" + item.getShareGroupCapacity());
            }
            // The checked state comes from the item, which a tap keeps in step with mSelectedPos,
            // so a recycled or rebound row shows the right check mark.
            holder.checkBox.setChecked(item.isChecked());
            // Tapping a new row checks it and unchecks the previous item and its row. Tapping the
            // selected row clears the selection. For example, with row 1 selected, tapping row 4
            // unchecks item 1, rebinds row 1 and sets mSelectedPos to 4; tapping row 4 again sets
            // it back to -1. The tapped row's own checkbox is set directly, so that row needs no
            // rebind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedPos != position) {
                        holder.checkBox.setChecked(true);
                        item.setChecked(true);
                        if (mSelectedPos != -1) {
                            groupItems.get(mSelectedPos).setChecked(false);
                            // The payload 0 is not read by this adapter. RecyclerView's default
                            // payload bind falls through to the full onBindViewHolder, which
                            // redraws the row from the now unchecked item.
                            notifyItemChanged(mSelectedPos, 0);
                        }
                        mSelectedPos = position;
                    } else {
                        holder.checkBox.setChecked(false);
                        item.setChecked(false);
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
            TextView groupName;
            TextView groupCap;
            CheckBox checkBox;

            public GroupListViewHolder(View itemView) {
                super(itemView);
                groupImg = itemView.findViewById(R.id.group_img);
                groupName = itemView.findViewById(R.id.group_name);
                groupCap = itemView.findViewById(R.id.group_cap);
                checkBox = itemView.findViewById(R.id.checkbox);
            }
        }
    }

    /**
     * 显示进度
     */
    public void showLoading() {
        // Created once and reused. Touches outside do not close it, so a stray tap does not hide
        // it while the share request runs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.show();
    }


    /**
     * 消失进度
     */
    public void dismissLoading() {
        // Unlike showLoading, this never creates a dialog and only dismisses one that is showing,
        // so extra calls with no dialog up do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
