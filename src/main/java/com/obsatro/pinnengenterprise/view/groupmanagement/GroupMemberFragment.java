/*
 * Lists every member of one group, owners and administrators first, and lets a higher-ranked user
 * swipe a plain member's row to remove them. The group number comes from the arguments that
 * newInstance sets. onCreateView and pull-to-refresh both call requestData, which shows the
 * loading dialog and asks OperatingGroupPresenter for the list. Replies arrive in getData: a
 * member list refills memberEntities, which the adapter and GroupIndexView share, and a successful
 * removal triggers another fetch. getDataFail passes null to getData to stop the spinners. Tapping
 * a row opens MemberInfoActivity with that member's details.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.BaseResult;
import com.obsatro.pinnengenterprise.bean.group.GroupMemberInfos;
import com.obsatro.pinnengenterprise.bean.group.MemberEntity;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IOperatingGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.OperatingGroupPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.CustomViews.GroupIndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:群组成员管理
 */

public class GroupMemberFragment extends Fragment implements IOperatingGroupView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private String groupNo;
    private OperatingGroupPresenter operatingGroupPresenter;
    /**
     * This one list instance is shared with the adapter and GroupIndexView, so it is only ever
     * cleared and refilled, never replaced.
     */
    private List<MemberEntity> memberEntities = new ArrayList<>();
    private MemberListAdapter adapter;
    private GroupIndexView groupIndexView;
    /**
     * This is the current user's type from the last reply. The adapter compares it numerically
     * with each row's type, and a smaller number counts as more rights.
     */
    private int ownUserType;

    public GroupMemberFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GroupMemberFragment.
     */
    public static GroupMemberFragment newInstance(String groupNo) {
        // groupNo is stored in the arguments Bundle instead of a field, so the framework restores
        // it when it recreates the fragment.
        GroupMemberFragment fragment = new GroupMemberFragment();
        Bundle args = new Bundle();
        args.putString("groupNo", groupNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupNo = getArguments().getString("groupNo");
        }
        operatingGroupPresenter = new OperatingGroupPresenter();
        operatingGroupPresenter.onViewAttached(this);
    }

    /**
     * The dialog is created lazily against getActivity() by whichever of showLoading or
     * dismissLoading runs first.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group_member, container, false);
        swipeRefreshLayout = view.findViewById(R.id.effect_evaluation_swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down runs the same request as the first load, so the dialog and the
                // refresh spinner are both visible until a reply arrives.
                requestData();
            }
        });
        adapter = new MemberListAdapter();
        groupIndexView = view.findViewById(R.id.group_index_view);
        groupIndexView.setAdapterAndData(adapter, memberEntities);
        // The first load starts as soon as the view exists. onResume does not fetch again.
        requestData();
        return view;
    }

    private void requestData() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("groupNo", groupNo);
        operatingGroupPresenter.getListOfGroupMember(map);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void getData(BaseEntity baseEntity) {
        // Any reply, including the null that getDataFail sends, ends a pull-to-refresh that is in
        // progress.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (baseEntity == null) {
            // isAdded guards the dialog, which needs the host activity, in case a reply lands
            // after the fragment has been detached.
            if (isAdded()) {
                dismissLoading();
            }
            return;
        }
        if (baseEntity instanceof GroupMemberInfos) {
            GroupMemberInfos result = (GroupMemberInfos) baseEntity;
            memberEntities.clear();
            if (result.getGroupMaster() != null) {
                // Masters are added before ordinary members, so they head the list in the order
                // the server returned them.
                memberEntities.addAll(result.getGroupMaster());
            }
            if (result.getGroupMember() != null) {
                memberEntities.addAll(result.getGroupMember());
            }
            ownUserType = result.getCurUserType();
            adapter.notifyDataSetChanged();
            groupIndexView.hideNoExistIndex(true);
            if (isAdded()) {
                dismissLoading();
            }
        } else if (baseEntity instanceof BaseResult) {
            // After a successful removal the whole list is fetched again instead of deleting the
            // row locally. A failed removal does nothing here.
            if (((BaseResult) baseEntity).isSuccess()) {//移除群组成功
                requestData();
            }
        }
    }

    @Override
    public void getDataFail(String error) {
        // Stops the spinner and the dialog as a reply without data does.
        getData(null);
        // The error text is shown after the spinners stop, so a failed pull-to-refresh does not
        // stay stuck refreshing.
        ToastUtil.showMessage(error);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.dismiss();
    }


    /**
     * RecyclerSwipeAdapter provides mItemManger, which tracks the swipe layouts by position.
     */
    class MemberListAdapter extends RecyclerSwipeAdapter<MemberListAdapter.MemberViewHolder> {

        @NonNull
        @Override
        public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_member_list, viewGroup, false);

            return new MemberViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MemberViewHolder memberViewHolder, int position) {
            final MemberEntity entity = memberEntities.get(position);
            memberViewHolder.name.setText(entity.getUserName());
            String url = NetRequest.IP + "/user/getImage?userId=" + entity.getUserId();
            // The cached avatar is evicted first, so every bind downloads the picture again and a
            // changed avatar appears without a restart.
            Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
            memberViewHolder.headImg.setImageURI(Uri.parse(url));
            if (entity.getUserType() == 3) {
                memberViewHolder.role.setVisibility(View.GONE);
                // userType 3 is a plain member: no role badge and a different name colour; 1 gets
                // the "群主" badge, anything else "管理员".
                memberViewHolder.name.setTextColor(getActivity().getResources().getColor(R.color.danzhan_color));
            } else {
                memberViewHolder.role.setVisibility(View.VISIBLE);
                memberViewHolder.role.setText(entity.getUserType() == 1 ? "群主" : "管理员");
                memberViewHolder.name.setTextColor(getActivity().getResources().getColor(R.color.status_abnormal));
            }

            // The delete button sits behind the swipe. Its listener sends this row's user id for
            // removal.
            memberViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeGroupUsers(entity.getUserId() + "");
                }
            });
            // Rows are recycled, so each bind closes the swipe without animation and an open state
            // never carries over to another member.
            memberViewHolder.swipeLayout.close(false);
            memberViewHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
                    intent.putExtra("name", entity.getUserName());
                    intent.putExtra("phone", entity.getTel());
                    intent.putExtra("userId", entity.getUserId() + "");
                    intent.putExtra("userType", entity.getUserType());
                    startActivity(intent);
                }
            });
            //只有普通成员可被移除，且当前用户的权限须高于该成员
            if (entity.getUserType() == 3 && ownUserType < entity.getUserType()) {
                // For example, ownUserType 2 on a type-3 row enables swipe. ownUserType 3 on the
                // same row does not, because 3 < 3 is false.
                memberViewHolder.swipeLayout.setSwipeEnabled(true);

            } else {
                memberViewHolder.swipeLayout.setSwipeEnabled(false);
            }
            if (ownUserType < entity.getUserType()) {
                // This uses the looser test of ownUserType below the row's type alone. So when the
                // owner views an administrator row, the row is bound here even though its swipe
                // stays disabled.
                mItemManger.bindView(memberViewHolder.swipeLayout, position);
            }
        }

        private void removeGroupUsers(String members) {
            // The "users" value carries one user id as a string. No loading dialog is shown for a
            // removal, and the reply returns through getData as a BaseResult.
            Map<String, String> map = new HashMap<>();
            map.put("groupNo", groupNo);
            map.put("users", members);
            operatingGroupPresenter.removeGroupUsers(map);
        }

        @Override
        public int getItemCount() {
            return memberEntities.size();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // This id must match the one MemberViewHolder looks up for swipeLayout, because the
            // item manager locates each row's swipe layout by it.
            return R.id.swip;
        }

        class MemberViewHolder extends RecyclerView.ViewHolder {

            public TextView name, role, tvDelete;
            SwipeLayout swipeLayout;
            LinearLayout llContent;
            SimpleDraweeView headImg;


            public MemberViewHolder(@NonNull final View itemView) {
                super(itemView);
                swipeLayout = itemView.findViewById(R.id.swip);
                llContent = itemView.findViewById(R.id.ll_content);
                name = itemView.findViewById(R.id.name);
                role = itemView.findViewById(R.id.role);
                tvDelete = itemView.findViewById(R.id.tv_delete);
                headImg = itemView.findViewById(R.id.head_img);
            }
        }
    }
}
