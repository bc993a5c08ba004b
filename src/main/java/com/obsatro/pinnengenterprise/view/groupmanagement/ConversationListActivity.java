/*
 * Shows the chat conversation list and opens a group screen when a group conversation is tapped.
 * onCreate registers this activity for list taps and fetches the user's groups through the
 * presenter, and each group tap records the group id and fetches the list again. notFirstRequest
 * separates the first response, which only caches the groups, from later ones, which open the
 * tapped group. If the user is not in that group, the activity calls inGroupOr and shows a toast
 * instead.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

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

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListActivity extends BaseActivity implements RongIM.ConversationListBehaviorListener, IQueryGroupInfoView {
    private LoadingDialog loadingDialog;
    private QueryGroupInfoPresenter queryGroupInfoPresenter;
    private List<GroupItem> groupItems = new ArrayList<>();
    private String groupId;
    private boolean notFirstRequest = false;//是否已完成第一次群列表请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is static in the library; onDestroy removes it.
        RongIM.setConversationListBehaviorListener(this);
        queryGroupInfoPresenter = new QueryGroupInfoPresenter();
        queryGroupInfoPresenter.onViewAttached(this);
        requestData();
    }

    @Override
    protected void initView() {
        tv_title.setText("会话");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIM.setConversationListBehaviorListener(null);
    }

    private void requestData(){
        // The loading dialog cannot be cancelled by the user; it closes only when a presenter
        // callback dismisses it.
        showLoading();
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("userId", "" + LocalData.getInstance().getUserId());
        queryGroupInfoPresenter.listOfGroup(mapParams);
    }

    public void showLoading(){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dismissLoading(){
        // A dialog is created before dismissing if none exists yet, so this never dismisses
        // through a null reference.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        // Returning false leaves this event to the library's default handling; the same applies to
        // the other handlers that return false.
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Group conversations are matched by the enum's numeric value. Returning true takes over
        // the tap, and the group opens only after the refreshed list arrives in
        // getGroupListSuccess.
        if(uiConversation.getConversationType().getValue() == Conversation.ConversationType.GROUP.getValue()){
            groupId = uiConversation.getConversationTargetId();
            requestData();
            return true;
        }
        return false;
    }

    private void startGroupChat(){
        GroupItem groupItem = getGroupItem(groupId);
        if(groupItem != null){
            // Sends the group's number, name, VIP flag, station and share counts and unread count
            // as extras, with groupChat set to true.
            Intent intent = new Intent(ConversationListActivity.this, GroupTabActivity.class);
            intent.putExtra("groupNo", "" + groupItem.getGroupNo());
            intent.putExtra("groupName", groupItem.getGroupName());
            intent.putExtra("vip", groupItem.isVipIsOr());
            intent.putExtra("stationNum", groupItem.getStationNum());
            intent.putExtra("stationNumUsed", groupItem.getStationNumUsed());
            intent.putExtra("unRead", groupItem.getUnReadNum());
            intent.putExtra("share", groupItem.getShareGroupCapacity());
            intent.putExtra("shareUsed", groupItem.getShareGroupstationNumUsed());
            intent.putExtra("groupChat", true);
            startActivity(intent);
        }else {
            Map<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("groupNo", groupId);
            mapParams.put("userId", "" + LocalData.getInstance().getUserId());
            // The membership query's reply goes to queryInfoSuccess or queryInfoFail;
            // queryInfoSuccess only dismisses the loading dialog.
            queryGroupInfoPresenter.inGroupOr(mapParams);

            ToastUtil.showMessage("你不在该群组中");
        }
    }

    private GroupItem getGroupItem(String groupNo) {
        for (GroupItem groupItem : groupItems) {
            // groupNo is parsed as an int for each item, so a non-numeric id throws
            // NumberFormatException, and the first item with an equal number is returned.
            if (Integer.valueOf(groupNo) == groupItem.getGroupNo()) {
                return groupItem;
            }
        }
        return null;
    }

    @Override
    public void queryInfoSuccess(BaseEntity baseEntity) {
        dismissLoading();
    }

    @Override
    public void queryInfoFail(String msg) {
        dismissLoading();
        // A failed request also ends the first request, so the next list response opens the group
        // that was tapped.
        notFirstRequest = true;
        ToastUtil.showMessage(msg);
    }

    @Override
    public void getGroupListSuccess(List<GroupItem> groupItemList) {
        dismissLoading();
        // A null list leaves the cache unchanged; it still ends the first request, as a failed one
        // does, so that the next response opens the tapped group.
        if(groupItemList != null){
            groupItems.clear();
            groupItems.addAll(groupItemList);
            for(GroupItem groupItem : groupItemList){
                // The group cache gets an image URL built from the group's picture id, and the
                // current time makes the URL different on each refresh.
                RongIM.getInstance().refreshGroupInfoCache(new Group(""+groupItem.getGroupNo(), groupItem.getGroupName(), Uri.parse(NetRequest.IP+"/fileManager/downloadCompleteInmage?fileId="+groupItem.getGroupPic()+"&serviceId=2&time="+System.currentTimeMillis())));
            }
            // The response to the request from onCreate has no tapped group, so only later
            // responses open one.
            if(notFirstRequest){
                startGroupChat();
            }
        }
        notFirstRequest = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
