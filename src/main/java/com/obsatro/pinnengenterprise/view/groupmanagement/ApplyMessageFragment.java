/*
 * Shows a group's join applications as a list that pages in from the server, and lets a manager
 * approve or reject the pending ones. Every request goes through OperatingGroupPresenter, and
 * every reply comes back into getData or getDataFail on this fragment. getData tells a page of
 * applications from the result of an approve or reject by the entity's type. The fields page,
 * pageCount, isRefreshing and canClick carry state across these asynchronous calls. A reload
 * resets paging before it requests, and a successful approve or reject triggers a full reload from
 * page one.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.ApplyInfo;
import com.obsatro.pinnengenterprise.bean.group.ApplyMsgInfos;
import com.obsatro.pinnengenterprise.bean.group.DataFailCodeResult;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IOperatingGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.OperatingGroupPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.TimeUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyMessageFragment extends Fragment implements IOperatingGroupView{
    private String groupNo;
    private RecyclerView messageList;
    private MessageAdapter adapter;
    private List<ApplyInfo> applyInfos = new ArrayList<>();
    /**
     * Page number, starting at 1, sent with each list request. It is raised before a scroll load
     * and lowered again if there is no such page or if the load fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Zero means the count is not yet known. It is set from the first reply's total and cleared by
     * each reload.
     */
    private int pageCount = 0;//总页数
    /**
     * True from a reload until the next list reply, which then clears applyInfos before adding its
     * own rows.
     */
    private boolean isRefreshing = false;

    /**
     * Adapter position of the last visible row, updated on every scroll and checked when scrolling
     * stops.
     */
    private int lastVisibleItem;

    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    private OperatingGroupPresenter operatingGroupPresenter;

    public ApplyMessageFragment(){

    }
    /**
     * Passes the group number through the arguments bundle so onCreate can read it back, including
     * when the system recreates the fragment.
     */
    public static ApplyMessageFragment newInstance(String groupNo){
        ApplyMessageFragment applyMessageFragment = new ApplyMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupNo",groupNo);
        applyMessageFragment.setArguments(bundle);
        return applyMessageFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            groupNo = getArguments().getString("groupNo");
        }
        // The presenter is created and attached once per fragment instance, not per view, and it
        // reports every reply back to this fragment.
        operatingGroupPresenter = new OperatingGroupPresenter();
        operatingGroupPresenter.onViewAttached(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apply_message,container,false);
        adapter = new MessageAdapter();
        messageList = view.findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageList.setAdapter(adapter);
        swipeRefreshLayout = view.findViewById(R.id.effect_evaluation_swiperefresh);
        // Pull-to-refresh runs the same reload as onResume: reset paging, show the dialog, then
        // fetch page one.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetRefreshStatus();
                showLoading();
                requestData();
            }
        });
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling stops with the last row visible. With
                // pageCount 2 and page 2, page becomes 3, which exceeds 2, so it is put back and
                // the no-more-data message shows. While pageCount is still 0, the request always
                // goes out.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 ==adapter.getItemCount()){
                    page++;
                    if(page > pageCount && pageCount != 0){
                        page--;
                        ToastUtil.showMessage(R.string.no_more_data);
                        return;
                    }else {
                        showLoading();
                        requestData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in onCreateView.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        return view;
    }

    /**
     * Returns paging to its first-request state and empties the list at once, so stale rows
     * disappear before the new reply arrives.
     */
    private void resetRefreshStatus(){
        page = 1;
        pageCount = 0;
        isRefreshing = true;
        applyInfos.clear();
        adapter.notifyDataSetChanged();
    }
    /**
     * Sends the current page and page size with the group number and the logged-in user's id, all
     * as strings. The reply arrives in getData or getDataFail.
     */
    private void requestData(){
        Map<String,String> params = new HashMap<>();
        params.put("groupNo",groupNo);
        params.put("pageSize",pageSize+"");
        params.put("page",page+"");
        params.put("userId",LocalData.getInstance().getUserId()+"");
        operatingGroupPresenter.listOfGroupApplyInfos(params);
    }
    @Override
    public void onResume() {
        super.onResume();
        resetRefreshStatus();
        showLoading();
        requestData();
    }

    /**
     * False while an approve or reject is in flight, which blocks a second one. It is set back on
     * that request's result or on any failure.
     */
    private boolean canClick = true;
    @Override
    public void getData(BaseEntity baseEntity) {
        // Any reply ends a pull-to-refresh spinner, whichever request it answers.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if(baseEntity == null){
            // isAdded is checked before touching the dialog, since a reply may arrive after the
            // fragment has left its activity.
            if(isAdded()) {
                dismissLoading();
            }
            return;
        }else if(baseEntity instanceof ApplyMsgInfos){
            ApplyMsgInfos applyMsgInfos = (ApplyMsgInfos)baseEntity;
            if(isRefreshing){
                applyInfos.clear();
            }
            isRefreshing = false;
            // A reply for a page past the known count is dropped without adding rows.
            if(page > pageCount && pageCount != 0){
                if(isAdded()) {
                    dismissLoading();
                }
                return;
            }
            // Only the first list reply after a reset sets the page count; later pages keep it.
            if(pageCount == 0){
                // Rounded up, at least 1; total 20 gives 2 pages and total 25 gives 3.
                pageCount = Math.max(1, (applyMsgInfos.getTotal() + pageSize - 1) / pageSize);
            }
            // A reply with no list adds nothing, but the adapter is still notified.
            if((applyMsgInfos.getApplyInfos()) != null){
                applyInfos.addAll(applyMsgInfos.getApplyInfos());
            }
            adapter.notifyDataSetChanged();
        }else if(baseEntity instanceof DataFailCodeResult){
            canClick = true;
            DataFailCodeResult dataResult = (DataFailCodeResult)baseEntity;
            // A successful approve or reject reloads from page one, so the handled application
            // shows its new status.
            if(dataResult.isSuccess()){
                resetRefreshStatus();
                showLoading();
                requestData();
            }else {
                // Codes not listed here show no message.
                switch (dataResult.getDataFailCode()){
                    case "2008":
                        ToastUtil.showMessage("审核信息不存在");
                        break;
                    case "2006":
                        ToastUtil.showMessage("加群信息不存在");
                        break;
                    case "2007":
                        ToastUtil.showMessage("操作者无权限");
                        break;
                    case "2013":
                        ToastUtil.showMessage("管理员不存在");
                        break;
                }
            }
        }
        if(isAdded()) {
            dismissLoading();
        }
    }

    @Override
    public void getDataFail(String msg) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // With no approve or reject waiting, the failure is a page's, which the next scroll asks
        // for again.
        if (canClick && page > 1) {
            page--;
        }
        canClick = true;
        dismissLoading();
    }

    /**
     * Binds rows straight from the fragment's applyInfos, so every change to that list must be
     * followed by a notify call.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>{
        class MessageViewHolder extends RecyclerView.ViewHolder{
            private TextView tvMessage;
            private TextView tvTime;
            private TextView tvRefuse;
            private TextView tvAgree;
            private TextView tvIntroduction;
            private LinearLayout menu;
            public MessageViewHolder(View itemView) {
                super(itemView);
                tvMessage = itemView.findViewById(R.id.tv_message);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvRefuse = itemView.findViewById(R.id.tv_refuse);
                tvAgree = itemView.findViewById(R.id.tv_agree);
                tvIntroduction = itemView.findViewById(R.id.tv_introduction);
                menu = itemView.findViewById(R.id.button_menu);
            }
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_message,parent,false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            final ApplyInfo info = applyInfos.get(position);
            //当状态为-1的时候，可以进行操作
            holder.menu.setVisibility(info.getDealStatus() == -1 ? View.VISIBLE : View.GONE);
            //当状态为-1时，如果填写了申请内容，显示
            if(!TextUtils.isEmpty(info.getApplyInformation()) && info.getDealStatus() == -1){
                holder.tvIntroduction.setVisibility(View.VISIBLE);
                holder.tvIntroduction.setText(info.getApplyInformation());
            }else {
                holder.tvIntroduction.setVisibility(View.GONE);
            }
            // Status 1 reads as joined and 3 as approved by the handler. Any status other than -1,
            // 1 and 3 reads as rejected by the handler.
            if(info.getDealStatus() == -1){
                holder.tvMessage.setText(info.getCreatorName() + "申请加入本群");
            }else if(info.getDealStatus() == 1){
                holder.tvMessage.setText(info.getCreatorName() + "已加入本群");
            }else if(info.getDealStatus() == 3){
                holder.tvMessage.setText(info.getHandlePersonName() + "已同意" + info.getCreatorName() + "加入本群");
            }else {
                holder.tvMessage.setText(info.getHandlePersonName() + "已拒绝" + info.getCreatorName() + "加入本群");
            }
            holder.tvTime.setText(TimeUtils.millis2String(info.getCreateTime(),TimeUtils.DATE_FORMAT_DATE_HOME_PAGE_ONE_ZH));
            // Listeners are set again on every bind, replacing the recycled holder's old ones, so
            // each click acts on the row's current applicant.
            holder.tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allowToJoin("1"  , "" + info.getCreatePerson());
                }
            });
            holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allowToJoin("0",info.getCreatePerson()+"");
                }
            });
        }

        /**
         * isAgree is "1" to approve and "0" to reject, and createPerson is the applicant's id. A
         * click while canClick is false is ignored, so a double tap sends only one request.
         */
        public void allowToJoin(String isAgree,String createPerson){
            if(canClick) {
                canClick = false;
                Map<String,String> params = new HashMap<>();
                params.put("groupNo",groupNo);
                params.put("userId",""+LocalData.getInstance().getUserId());
                params.put("agree",isAgree);
                params.put("createPerson",createPerson);
                operatingGroupPresenter.allowToJoinGroup(params);
            }
        }

        @Override
        public int getItemCount() {
            return applyInfos.size();
        }
    }
    /**
     * The dialog is created lazily from the host activity and reused afterwards.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * Creates the dialog if needed, so dismissing before any show never reaches a null field.
     */
    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.dismiss();
    }
}
