/*
 * Lets the user tick groups they have joined, then either returns the choice to the caller or
 * binds the passed esns to those groups. onCreate reads the "type" and "esns" extras, attaches
 * both presenters and asks for the user's group list. getGroupListSuccess fills groupItems, and
 * the inner adapter draws and toggles those items. The confirm button joins the ticked groups into
 * comma-separated strings. With type 1 they go back as result 200; otherwise esns and group
 * numbers go to installerPredenter.bindStationToGroud. The bind reply reaches getBeanData, which
 * opens RemoveDevToQunActivity on success or shows a failure dialog.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.common.BindStationToGroud;
import com.obsatro.pinnengenterprise.bean.common.BindStationToGroudBase;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IQueryGroupInfoView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.QueryGroupInfoPresenter;
import com.obsatro.pinnengenterprise.presenter.login.InstallerRegisterPredenterIm;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.login.InstallerRegistratView;
import com.obsatro.pinnengenterprise.view.stationmanagement.RemoveDevToQunActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupHaveJoinActivity extends BaseActivity implements View.OnClickListener,
        IQueryGroupInfoView, InstallerRegistratView {

    private RecyclerView groupList;
    private TextView tvSure;
    private QueryGroupInfoPresenter queryGroupInfoPresenter;
    /**
     * Shared by the adapter and onClick; each item's checked flag records the selection, so
     * nothing else tracks which rows are ticked.
     */
    private List<GroupItem> groupItems = new ArrayList<>();
    private GroupListAdapter adapter;
    private int type; //1 选择电站时 选择群    2.传过来网关esn 选择完群之后关联设备和群
    private InstallerRegisterPredenterIm installerPredenter;
    /**
     * Built once and not cancelable; each failing bind reply shows a new dialog from it.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * These four views are reassigned by every getView call, so they always refer to the most
     * recently inflated failure layout.
     */
    private TextView tvTitle;
    private TextView tvButton;
    private TextView tvButtonCancel;
    private TextView tvCauseFailed;
    private LoadingDialog loadingDialog;
    private String esns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because that call runs initView. When no
        // "type" extra is sent, type is -1 and the flow takes the binding branch.
        if (null != getIntent()){
            type = getIntent().getIntExtra("type", -1);
            esns = getIntent().getStringExtra("esns");
        }
        queryGroupInfoPresenter = new QueryGroupInfoPresenter();
        queryGroupInfoPresenter.onViewAttached(this);
        installerPredenter = new InstallerRegisterPredenterIm();
        installerPredenter.onViewAttached(this);

        super.onCreate(savedInstanceState);
        // The user's group list is requested once each time the screen is created; the reply
        // arrives at getGroupListSuccess.
        Map<String, String> params = new HashMap<>();
        params.put("userId", LocalData.getInstance().getUserId()+"");
        queryGroupInfoPresenter.listOfGroup(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_have_join;
    }

    @Override
    protected void initView() {
        tv_title.setText("选择群组");
        adapter = new GroupListAdapter();
        groupList = findViewById(R.id.group_list);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(adapter);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        dialogBuilder = new AlertDialog.Builder(GroupHaveJoinActivity.this);
        dialogBuilder.setCancelable(false);
    }

    @Override
    public void queryInfoSuccess(BaseEntity bean) {

    }

    @Override
    public void queryInfoFail(String message) {

    }

    @Override
    public void getGroupListSuccess(List<GroupItem> beans) {
        // A null reply keeps the current rows; otherwise the list is replaced as a whole and the
        // adapter redraws everything.
        if (null != beans){
            groupItems.clear();
            groupItems.addAll(beans);
            adapter.notifyDataSetChanged();
        }
    }

    private List<String> groupNames = new ArrayList<>();
    private List<Integer> groupNos = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_sure:
                // Example: ticked groups "A" (12) and "B" (34) build "A,B," and "12,34,". The
                // substring calls below cut the trailing comma, giving "A,B" and "12,34".
                String gNames = "";
                String gNos = "";
                for (GroupItem item : groupItems){
                    if (item.isChecked()) {
                        gNames += (item.getGroupName() + ",");
                        gNos += (item.getGroupNo() + ",");
                    }
                }
                // Each ticked item appends at least a comma, so an empty gNames means nothing is
                // ticked.
                if (TextUtils.isEmpty(gNames)){
                    ToastUtil.showMessage("请选择群组");
                    return;
                }
                // Any type other than 1, including the default -1, takes the binding branch.
                if (type == 1){
                    Intent intent = new Intent();
                    intent.putExtra("names", gNames.substring(0, gNames.length()-1));
                    intent.putExtra("numbers", gNos.substring(0, gNos.length()-1));
                    setResult(200, intent);
                    finish();
                }else {
                    // With no esns the tap ends here, with no request and no loading dialog.
                    if (!TextUtils.isEmpty(esns)){
                        showLoading();
                        Map<String, String> params = new HashMap<>();
                        params.put("esns", esns);
                        params.put("groupIds", gNos.substring(0, gNos.length()-1));
                        installerPredenter.bindStationToGroud(params);
                    }
                }
                break;
        }
    }

    @Override
    public void getData(String message) {

    }

    @Override
    public void getDataFiled(String message) {

    }

    @Override
    public void getBeanData(BaseEntity bean) {
        dismissLoading();
        // Only bind replies are handled; any other entity just closes the loading dialog.
        if (bean instanceof BindStationToGroudBase){
            BindStationToGroudBase bindReply = (BindStationToGroudBase) bean;
            if (null !=  bindReply){
                BindStationToGroud bindResult = bindReply.getBindStationToGroud();
                // On success, data holds a JSON string whose station counts decide the flag passed
                // on.
                if (bindResult.isSuccess()){
                    try {
                        JSONObject object = new JSONObject(bindResult.getData());
                        Intent intent = new Intent(this, RemoveDevToQunActivity.class);
                        // Both values are compared as strings, so missing keys give "" on both
                        // sides and count as equal. Example: maxStatNum 3 and statNum 3 give true;
                        // statNum 2 gives false.
                        if (object.optString("maxStatNum").equals(object.optString("statNum"))){
                            intent.putExtra("isHaveThreeStation", true);
                        }else {
                            intent.putExtra("isHaveThreeStation", false);
                        }
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // The dialog is shown first, and then its content is swapped for the layout
                    // inflated by getView according to the returned code.
                    AlertDialog dialog = dialogBuilder.show();
                    if("0".equals(bindResult.getData())){//不能超过三个电站
                        // Code "0" picks one of two messages depending on getMasterIsOr.
                        if(LocalData.getInstance().getMasterIsOr()){

                            dialog.setContentView(getView(getString(R.string.to_beyond_three)));
                        }else{

                            dialog.setContentView(getView(getString(R.string.to_beyond_three_two)));
                        }
                    } else if ("8".equals(bindResult.getData())){// 不能与已绑定过的电站和群绑定
                        dialog.setContentView(getView(getString(R.string.dev_band_station_and_groud)));
                    } else if("9".equals(bindResult.getData())) { //绑定的电站不能超过3个相同电站
                        dialog.setContentView(getView(getString(R.string.more_than_three_user_related_the_same_powerstation)));
                    }else { //其它状态码
                        // For any other code the reason text is empty, so its view is hidden.
                        dialog.setContentView(getView(""));
                        tvCauseFailed.setVisibility(View.GONE);
                    }
                    // The width is set after show, once the window exists; 280 dp is converted to
                    // pixels for the current screen density.
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = Utils.dp2Px(this, 280);
                    // This must run after getView, because tvTitle points to the view inflated by
                    // that call.
                    tvTitle.setText(getResources().getString(R.string.failed_to_station));
                    dialog.getWindow().setAttributes(layoutParams);
                    // The builder is not cancelable, so Back does not close the dialog; this
                    // listener on the confirm button dismisses it.
                    tvButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Inflates the failure layout with no parent, stores its views in the fields for getBeanData
     * to finish setting up, and fills in the reason text.
     */
    private View getView(String causeData) {
        View view = LayoutInflater.from(this).inflate(R.layout.activate_account_failed, null);
        tvCauseFailed = view.findViewById(R.id.cause_failed);
        tvTitle = view.findViewById(R.id.tv_regist_failed);
        tvButton = view.findViewById(R.id.activate_button_failed);
        tvButtonCancel = view.findViewById(R.id.activate_button_cancle);
        tvCauseFailed.setText(causeData);
        return view;
    }

    /**
     * Binds each GroupItem to a row and toggles its checked flag when the row is tapped.
     */
    class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupListViewHolder>{

        @Override
        public GroupListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_choose,
                    parent, false);
            return new GroupListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GroupListViewHolder holder, final int position) {
            final GroupItem item = groupItems.get(position);
            // A time stamp in the URL makes Fresco reload the picture each time the row is bound.
            String url = NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId=" +
                    item.getGroupPic() + "&serviceId=2&time=" + System.currentTimeMillis();
            holder.groupImg.setImageURI(Uri.parse(url));
            holder.groupName.setText(item.getGroupName()+"("+item.getGroupNo()+")");
            // A share capacity of 0 means the group's own counts are shown, for example
            // stationNumUsed 2 and stationNum 3 give "2/3"; otherwise the shared used count and
            // the shared capacity are shown.
            if (item.getShareGroupCapacity() == 0){//shareGroupstationNumUsed  共享群组已用容量 shareGroupCapacity 共享群组总容量
                holder.groupCap.setText(item.getStationNumUsed()+"/"+item.getStationNum());
            }else {
                holder.groupCap.setText(item.getShareGroupstationNumUsed()+"/"+item.getShareGroupCapacity());
            }
            holder.checkBox.setChecked(item.isChecked());
            // The box ignores taps so that only the row listener changes the state, and the state
            // stays on the item.
            holder.checkBox.setClickable(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Full groups are refused only when type is 1. Shared capacity is checked when
                    // it is above 0, and otherwise the group's own station limit is checked.
                    if (type == 1){
                        if (item.getShareGroupCapacity() > 0 ){
                            if (item.getShareGroupCapacity() == item.getShareGroupstationNumUsed()){
                                ToastUtil.showMessage("群电站已满,请联系群主扩容或选择其他群组");
                                return;
                            }
                        }else {
                            if (item.getStationNum() == item.getStationNumUsed()){
                                ToastUtil.showMessage("群电站已满,请联系群主扩容或选择其他群组");
                                return;
                            }
                        }
                    }
                    item.setChecked(!item.isChecked());
                    // Redraws only this row, which rebinds the checkbox from the item's flag.
                    notifyItemChanged(position);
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
     * The dialog is created once and ignores touches outside it.
     */
    public void showLoading(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }
    public void dismissLoading(){
        // Does nothing when the dialog was never created or is already hidden.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
