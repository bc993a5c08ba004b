package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * Lets the user pick members of the group given by the "groupNo" extra and submits them as
 * managers.
 */
public class AddGroupMasterActivity extends BaseActivity implements View.OnClickListener, IOperatingGroupView {

    private GroupIndexView groupIndexView;
    private List<MemberEntity> memberEntities = new ArrayList<>();
    private AddMasterAdapter adapter;
    private OperatingGroupPresenter operatingGroupPresenter;
    private String groupNo;
    private List<Integer> idList = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // groupNo is read before super.onCreate, so it is already set when the base class runs
        // initView.
        if (getIntent() != null){
            groupNo = getIntent().getStringExtra("groupNo");
        }
        super.onCreate(savedInstanceState);
        operatingGroupPresenter = new OperatingGroupPresenter();
        operatingGroupPresenter.onViewAttached(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group_master;
    }

    @Override
    protected void initView() {
        tv_title.setText("添加管理员");
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        adapter = new AddMasterAdapter();
        groupIndexView = findViewById(R.id.group_index_view);
        // The adapter and the view share the memberEntities instance. It must be cleared and
        // refilled, never reassigned, for the view to see updates.
        groupIndexView.setAdapterAndData(adapter, memberEntities);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the member list on every resume. The checked ids in idList are kept across
        // reloads.
        requestData();
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("groupNo", groupNo);
        operatingGroupPresenter.getListOfGroupMember(map);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right){
            // An empty selection shows a prompt instead of sending a request.
            if (idList.size() > 0){
                String userIdString = "";
                for (Integer idItem : idList) {
                    userIdString += idItem + ",";
                }
                showLoading();
                Map<String, String> map = new HashMap<>();
                // Drops the trailing comma, so ids 5 and 9 become "5,9". This is only reached when
                // at least one id exists, so substring never sees an empty string.
                map.put("userId", userIdString.substring(0, userIdString.length() - 1));
                map.put("groupNo", groupNo);
                operatingGroupPresenter.addManager(map);
            }else {
                ToastUtil.showMessage("请选择成员");
            }
        }
    }

    @Override
    public void getData(BaseEntity baseEntity) {
        // Dismisses the dialog for any reply. dismissLoading creates a dialog if none exists, so
        // it never hits null.
        dismissLoading();
        if (baseEntity instanceof  GroupMemberInfos){
            GroupMemberInfos data = (GroupMemberInfos) baseEntity;
            // Group masters are listed before ordinary members. Either list may be null and is
            // then skipped.
            memberEntities.clear();
            if (data.getGroupMaster() != null){
                memberEntities.addAll(data.getGroupMaster());
            }
            if (data.getGroupMember() != null){
                memberEntities.addAll(data.getGroupMember());
            }
            adapter.notifyDataSetChanged();
            groupIndexView.hideNoExistIndex(true);
        }else if (baseEntity instanceof  DataFailCodeResult){
            DataFailCodeResult result = (DataFailCodeResult) baseEntity;
            if (result.isSuccess()){
                finish();
            }else {
                String code = result.getDataFailCode();
                // Only "2012", too many managers, shows a message. Any other failure code shows
                // nothing.
                switch (code){
                    case "2012":
                        ToastUtil.showMessage("管理员数量超过限制");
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

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    class AddMasterAdapter extends RecyclerView.Adapter<AddMasterAdapter.AddMasterViewHolder> {

        @Override
        public AddMasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_add_master,parent,false);
            return new AddMasterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddMasterViewHolder holder, int position) {
            final MemberEntity entity = memberEntities.get(position);
            holder.name.setText(entity.getUserName());
            String url = NetRequest.IP + "/user/getImage?userId=" + entity.getUserId();
            // Evicting the cached image first makes each bind fetch the current avatar instead of
            // a cached one.
            Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
            holder.headImg.setImageURI(Uri.parse(url));
            // Only type 3 gets a checkbox. Type 1 is labelled as owner and any other type as
            // manager.
            if (entity.getUserType() == 3){
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.role.setVisibility(View.GONE);
                holder.name.setTextColor(getResources().getColor(R.color.danzhan_color));
            }else {
                holder.checkBox.setVisibility(View.GONE);
                holder.role.setVisibility(View.VISIBLE);
                holder.role.setText(entity.getUserType() == 1 ? "群主" : "管理员");
                holder.name.setTextColor(getResources().getColor(R.color.status_abnormal));
            }
            // The listener is replaced on every bind, after the box shows whether idList holds this
            // row's id; it is cleared first so that showing the state changes no id.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(idList.contains(Integer.valueOf(entity.getUserId())));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        idList.add(Integer.valueOf(entity.getUserId()));
                    }else {
                        // removes the id value, not the element at that index
                        idList.remove(Integer.valueOf(entity.getUserId()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return memberEntities.size();
        }

        class AddMasterViewHolder extends RecyclerView.ViewHolder{

            CheckBox checkBox;
            TextView name;
            TextView role;
            SimpleDraweeView headImg;

            public AddMasterViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb_choose);
                name = itemView.findViewById(R.id.name);
                role = itemView.findViewById(R.id.role);
                headImg = itemView.findViewById(R.id.head_img);
            }
        }
    }
}
