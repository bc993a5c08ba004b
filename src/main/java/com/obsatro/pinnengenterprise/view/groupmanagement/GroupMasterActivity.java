/*
 * Shows a group's owner and administrators, and lets the owner remove administrators or open the
 * screen that adds one. The group number comes from the launching intent. Every onResume asks
 * OperatingGroupPresenter for the member list, so the list is fetched again after returning from
 * the add screen. Replies come back through getData: a member list rebuilds memberEntities, which
 * the nested adapter and GroupIndexView share, and a DataFailCodeResult reports how a removal
 * went. The edit button flips the delete flag, and the adapter reads that flag on each bind to
 * decide which rows show a delete icon.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.DataFailCodeResult;
import com.obsatro.pinnengenterprise.bean.group.GroupMemberInfos;
import com.obsatro.pinnengenterprise.bean.group.MemberEntity;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IOperatingGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.OperatingGroupPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.CustomViews.GroupIndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:查看群组管理员
 */

public class GroupMasterActivity extends BaseActivity implements View.OnClickListener, IOperatingGroupView {
    private LinearLayout addMaster;
    private String groupNo;
    private OperatingGroupPresenter operatingGroupPresenter;
    /**
     * These are the rows the adapter shows. The list is cleared and refilled in place on each
     * reply, because GroupIndexView was given this same list instance in initView.
     */
    private List<MemberEntity> memberEntities = new ArrayList<>();
    private MasterAdapter adapter;
    private GroupIndexView groupIndexView;
    /**
     * This is the current user's type from the last list reply. Only the value 1 unlocks the add
     * row and the edit button.
     */
    private int ownUserType;
    private LoadingDialog loadingDialog;
    /**
     * Edit mode, toggled by the title-bar button. While it is true, every row except the owner's
     * shows a delete icon.
     */
    private boolean delete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // groupNo is read before super.onCreate, so it is already set for anything the base class
        // runs during its own onCreate.
        if (getIntent() != null) {
            groupNo = getIntent().getStringExtra("groupNo");
        }
        super.onCreate(savedInstanceState);
        operatingGroupPresenter = new OperatingGroupPresenter();
        // Once attached, the presenter delivers every reply to this activity through getData or
        // getDataFail.
        operatingGroupPresenter.onViewAttached(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_master;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up administrators added in AddGroupMasterActivity
        // without needing a result callback.
        requestData();
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("groupNo", groupNo);
        operatingGroupPresenter.getListOfGroupMember(map);
    }

    @Override
    protected void initView() {
        tv_title.setText("管理员");
        tv_right.setText("编辑");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        adapter = new MasterAdapter();
        groupIndexView = findViewById(R.id.group_index_view);
        groupIndexView.setAdapterAndData(adapter, memberEntities);
        addMaster = findViewById(R.id.add_master);
        addMaster.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Each tap flips edit mode. The full notifyDataSetChanged rebinds every row so the
                // delete icons match the new state.
                delete = !delete;
                if (delete) {
                    tv_right.setText("取消");
                } else {
                    tv_right.setText("编辑");
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.add_master:
                Intent intent = new Intent(this, AddGroupMasterActivity.class);
                intent.putExtra("groupNo", groupNo);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void getData(BaseEntity baseEntity) {
        // List replies and removal replies both end up here, so the dialog that deleteManager
        // shows is dismissed in either case.
        dismissLoading();
        if (baseEntity instanceof GroupMemberInfos) {
            GroupMemberInfos result = (GroupMemberInfos) baseEntity;
            memberEntities.clear();
            if (result.getGroupMaster() != null) {
                List<MemberEntity> groupMaster = result.getGroupMaster();
                for (MemberEntity item : groupMaster) {
                    // The owner (userType 1) is added first and labelled 群主. Entities of any type
                    // other than 1 or 2 are never added to the list.
                    if (item.getUserType() == 1) {
                        item.setGroupName("群主");
                        memberEntities.add(item);
                    }
                }
                // The administrator label counts every entry after the first. For example, a
                // groupMaster of three entries gives 管理员(2/3). With a single entry, the
                // administrator pass is skipped and only the owner row remains.
                if (groupMaster.size() > 1) {
                    for (MemberEntity item : groupMaster) {
                        if (item.getUserType() == 2) {
                            item.setGroupName("管理员" + "(" + (groupMaster.size() - 1) + "/3" + ")");
                            memberEntities.add(item);
                        }
                    }
                }
            }
            ownUserType = result.getCurUserType();
            adapter.notifyDataSetChanged();
            groupIndexView.hideNoExistIndex(true);
            // Only the owner sees the add row and the edit button. For anyone else both are
            // hidden, even if edit mode is on.
            if (ownUserType == 1) {
                addMaster.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.VISIBLE);
            } else {
                addMaster.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
            }
        } else if (baseEntity instanceof DataFailCodeResult) {
            DataFailCodeResult result = (DataFailCodeResult) baseEntity;
            // A successful removal closes this screen instead of reloading the list.
            if (result.isSuccess()) {
                finish();
            } else {
                String dataFailCode = result.getDataFailCode();
                // Only failure code 2012 produces a message. Any other failure code is ignored
                // without feedback.
                switch (dataFailCode) {
                    case "2012":
                        ToastUtil.showMessage("管理员数量超过限制");
                        break;
                }
            }
        }
    }

    @Override
    public void getDataFail(String error) {
        dismissLoading();
        ToastUtil.showMessage(error);
    }

    class MasterAdapter extends RecyclerView.Adapter<MasterAdapter.MasterViewHolder> {

        @NonNull
        @Override
        public MasterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_member_master, viewGroup, false);
            return new MasterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MasterViewHolder masterViewHolder, int position) {
            final MemberEntity entity = memberEntities.get(position);
            String url = NetRequest.IP + "/user/getImage?userId=" + entity.getUserId();
            // The cached avatar is evicted before loading, so each bind fetches the image from the
            // server again and a changed picture shows up.
            Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
            masterViewHolder.headImg.setImageURI(Uri.parse(url));
            // The owner row never gets a delete icon, even in edit mode.
            if (delete && entity.getUserType() != 1) {
                masterViewHolder.imgDelete.setVisibility(View.VISIBLE);
            } else {
                masterViewHolder.imgDelete.setVisibility(View.GONE);
            }
            // The listener is set on every bind, but a GONE icon cannot receive taps, so removal
            // is only reachable in edit mode.
            masterViewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteManager(entity.getUserId());
                }
            });
            masterViewHolder.name.setText(entity.getUserName());


        }

        public void deleteManager(int userId) {
            // Removal shows the dialog first. The reply arrives in getData, which dismisses the
            // dialog and finishes the activity on success.
            showLoading();
            Map<String, String> map = new HashMap<>();
            map.put("groupNo", groupNo);
            map.put("userId", userId + "");
            operatingGroupPresenter.deleteManager(map);
        }


        @Override
        public int getItemCount() {
            return memberEntities.size();
        }

        class MasterViewHolder extends RecyclerView.ViewHolder {

            ImageView imgDelete;
            TextView name;
            SimpleDraweeView headImg;


            public MasterViewHolder(@NonNull final View itemView) {
                super(itemView);
                imgDelete = itemView.findViewById(R.id.img_delete);
                name = itemView.findViewById(R.id.name);
                headImg = itemView.findViewById(R.id.head_img);
            }
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // The dialog is created here if needed, so dismissLoading can run before any showLoading
        // without a null check by the caller.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }
}
