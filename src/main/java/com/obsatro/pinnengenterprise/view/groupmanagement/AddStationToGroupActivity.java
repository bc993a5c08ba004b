/*
 * Lists the stations that can join a group, one page at a time, and submits either the ticked
 * stations or all of them to that group. requestData builds a query from the shared paging and
 * search state (page, pageSize, stationName, groupNo) and passes it to OperatingGroupPresenter.
 * The presenter answers through getData with either a StationStateListInfo page, which is appended
 * to stationStateInfos, or a DataFailCodeResult for an add request. Pull-to-refresh and search
 * first call resetRefreshStatus and then request page 1, while scrolling to the bottom requests
 * the next page. The adapter records ticks in stationIds and picIds, and on a successful add the
 * picture keys go back to the caller.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.DataFailCodeResult;
import com.obsatro.pinnengenterprise.bean.station.StationStateInfo;
import com.obsatro.pinnengenterprise.bean.station.StationStateListInfo;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IOperatingGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.OperatingGroupPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.DialogUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddStationToGroupActivity extends BaseActivity implements IOperatingGroupView, View.OnClickListener {
    private RecyclerView groupStationContent;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AddStationAdapter adapter;
    /**
     * 1-based page number sent with each request; it is stepped back when the next page would pass
     * pageCount or a response comes back null.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Total page count; 0 means not known yet, so the end-of-list check is skipped until the first
     * page sets it.
     */
    private int pageCount = 0;
    /**
     * Adapter position of the last visible row, kept current by onScrolled and read when scrolling
     * stops.
     */
    private int lastVisibleItem;
    /**
     * Set by resetRefreshStatus so the next list response replaces the rows instead of appending
     * to them.
     */
    private boolean isRefreshing = false;
    private StationStateListInfo stationStateListInfo = new StationStateListInfo();
    /**
     * Backing list of the adapter; each page's rows are appended, so it grows across pages until a
     * refresh clears it.
     */
    private List<StationStateInfo> stationStateInfos = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private EditText searchView;
    private OperatingGroupPresenter operatingGroupPresenter;
    private String groupNo;
    private TextView tvSure;
    /**
     * Station codes of the ticked rows, in the order they were ticked; joined with commas by
     * addStationToGroup.
     */
    private List<String> stationIds = new ArrayList<>();
    /**
     * One picture key per ticked row: the station's picture id, or "no" plus the row position when
     * it has none. It is returned to the caller as "imgIds".
     */
    private ArrayList<String> picIds = new ArrayList<>();
    /**
     * Name filter sent with every request; the empty string means no filter.
     */
    private String stationName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // groupNo is read before super.onCreate, which calls initView; it must be set
        // before requestData builds the first query.
        if (getIntent() != null) {
            groupNo = getIntent().getStringExtra("groupNo");
        }
        super.onCreate(savedInstanceState);
        operatingGroupPresenter = new OperatingGroupPresenter();
        operatingGroupPresenter.onViewAttached(this);
        requestData();
    }

    /**
     * Every request carries the current page and the current name filter, so paging keeps the
     * active search.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + LocalData.getInstance().getUserId());
        map.put("stationAddr", "");
        // 分页请求数据
        map.put("pageSize", pageSize + "");
        map.put("page", page + "");
        map.put("searchType", "2");
        map.put("groupNo", groupNo);
        map.put("stationName", stationName);
        operatingGroupPresenter.doRequestStationStateList(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_station_to_group;
    }

    @Override
    protected void initView() {
        // tv_title and tv_right are inherited header views; the right one becomes the select-all
        // button.
        tv_title.setText("添加电站");
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        groupStationContent = findViewById(R.id.group_station_content);
        groupStationContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddStationAdapter();
        groupStationContent.setAdapter(adapter);

        swipeRefreshLayout = findViewById(R.id.effect_evaluation_swiperefresh);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("全选");
        tv_right.setOnClickListener(this);

        // Refresh drops the loaded rows and the ticks before asking for page 1 again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetRefreshStatus();
                showLoading();
                requestData();
            }
        });
        searchView = findViewById(R.id.et_search);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on the keyboard's search action or on any key-down event, such as Enter on
                // a hardware keyboard; returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String nameQuery = searchView.getText().toString();
                    // Clearing the box and searching again removes the filter.
                    if (!TextUtils.isEmpty(nameQuery)) {
                        stationName = nameQuery;
                    } else {
                        stationName = "";
                    }
                    resetRefreshStatus();
                    showLoading();
                    requestData();
                    return true;
                }
                return false;
            }
        });

        groupStationContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //移动到了底部
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisibleItem + 1 == adapter.getItemCount())) {
                    page = page + 1;
                    //当前页已经是总页了
                    if (page > pageCount && pageCount != 0) {
                        page = page - 1;
                        ToastUtil.showMessage(R.string.no_more_data);
                        return;
                    }
                    showLoading();
                    requestData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initView installs a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //最后一个可见项的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        });
    }



    @Override
    public void getData(BaseEntity baseEntity) {
        dismissLoading();
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        //无数据
        if (baseEntity == null) {
            // A failed page is asked for again by the next scroll.
            if (page > 1) {
                page = page - 1;
            }
            return;
        }
        //电站列表数据
        if (baseEntity instanceof StationStateListInfo) {
            // Rows are cleared here as well as in resetRefreshStatus, so rows appended between the
            // reset and this response are dropped.
            if (isRefreshing) {
                stationStateInfos.clear();
            }
            isRefreshing = false;
            stationStateListInfo = (StationStateListInfo) baseEntity;
            //当前页已经是总页数了
            if (page > pageCount && pageCount != 0) {
                return;
            }
            // pageCount is computed once per refresh cycle from the first response, at least 1.
            // For example, total 25 with pageSize 10 gives 3 and total 20 gives 2.
            if (pageCount == 0) {
                pageCount = Math.max(1, (stationStateListInfo.getTotal() + this.pageSize - 1) / this.pageSize);
            }
            if (stationStateInfos == null) {
                stationStateInfos = new ArrayList<>();
            }
            if (stationStateListInfo.getStationStateInfos() != null) {
                stationStateInfos.addAll(stationStateListInfo.getStationStateInfos());
            }
            // Rows only grow or reset, so the whole list is rebound.
            adapter.notifyDataSetChanged();
            //添加电站结果
        } else if (baseEntity instanceof DataFailCodeResult) {
            // Result of allowStationToGroup, from either the ticked or the select-all path.
            DataFailCodeResult dataFailCodeResult = (DataFailCodeResult) baseEntity;
            if (dataFailCodeResult.isSuccess()) {
                Intent intent = new Intent();
                // The caller receives the picture keys of the ticked rows with result code 200.
                intent.putStringArrayListExtra("imgIds", picIds);
                setResult(200, intent);

                finish();
            } else {
                // Failure codes without a case here show no message.
                switch (dataFailCodeResult.getDataFailCode()) {
                    case "2001":
                        ToastUtil.showMessage("当前群组无可用容量");
                        break;
                    case "2002":
                        ToastUtil.showMessage("当前群组无可用容量");
                        break;
                    case "2003":
                        ToastUtil.showMessage("当前用户不能分配某些电站");
                        break;
                    case "2004":
                        ToastUtil.showMessage("共享群组不存在");
                        break;
                    case "2005":
                        ToastUtil.showMessage("当前群组不存在");
                        break;
                    case "0":
                        ToastUtil.showMessage("当前群组无可用容量");
                        break;

                }

            }

        }
    }

    @Override
    public void getDataFail(String msg) {
        // Only shows the message.
        ToastUtil.showMessage(msg);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                addAllStationToGroup();
                break;
            case R.id.tv_sure:
                addStationToGroup();
                break;
            default:
                break;
        }
    }

    /**
     * 添加所有电站到群组
     */
    private void addAllStationToGroup() {
        // The request is sent only after the user confirms in the dialog.
        DialogUtil.showReverseChooseDialog(this, null, "是否全部加入群组",
                "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("groupNo", groupNo);
                        map.put("userId", "" + LocalData.getInstance().getUserId());
                        // Sends -1 in place of a list of station codes.
                        map.put("stationCodes", "-1");
                        operatingGroupPresenter.allowStationToGroup(map);
                    }
                }, null);
    }


    /**
     * 添加选中的电站到群组
     */
    private void addStationToGroup() {
        // Nothing is sent while no row is ticked, which also keeps the substring below from
        // getting a negative length.
        if (stationIds.size() > 0) {
            String stationCodes = "";
            for (String id : stationIds) {
                stationCodes = stationCodes + id + ",";
            }
            Map<String, String> map = new HashMap<>();
            map.put("groupNo", groupNo);
            map.put("userId", "" + LocalData.getInstance().getUserId());
            // The loop leaves a trailing comma, which is cut off here: ["A1", "B2"] builds
            // "A1,B2," and sends "A1,B2".
            map.put("stationCodes", stationCodes.substring(0, stationCodes.length() - 1));
            operatingGroupPresenter.allowStationToGroup(map);
        } else {
            ToastUtil.showMessage("请选择电站");
        }

    }


    /**
     * Resets paging and the selection for a fresh first page, whose rows come unchecked.
     * isRefreshing makes getData clear the list again when the response arrives.
     */
    private void resetRefreshStatus() {
        page = 1;
        pageCount = 0;
        isRefreshing = true;
        stationStateInfos.clear();
        stationIds.clear();
        picIds.clear();
        // Rebinds at once so the emptied list shows while page 1 loads.
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each entry of stationStateInfos to a row. Each row's tick is stored on its
     * StationStateInfo, so a recycled holder shows the right state.
     */
    class AddStationAdapter extends RecyclerView.Adapter<AddStationAdapter.StationViewHolder> {

        @Override
        public AddStationAdapter.StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_station_to_group, parent, false);
            return new StationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddStationAdapter.StationViewHolder holder, int position) {
            StationStateInfo stationStateInfo = stationStateInfos.get(position);
            if (stationStateInfo != null) {
                holder.name.setText(stationStateInfo.getStationName());
                holder.deviceWarn.setText(stationStateInfo.getDevAlarm() + "");
                holder.installCapacity.setText(getString(R.string.guihuarongliang) + Utils.handlePowerUnit(stationStateInfo.getCapacity()));
                holder.nowElec.setText(Utils.round(stationStateInfo.getCurGeneration(), 3));
                holder.perPower.setText(Utils.round(stationStateInfo.getPerMWPower(), 3));
                holder.power.setText(Utils.round(stationStateInfo.getRealTimePower(), 3));
                holder.validHours.setText(Utils.round(stationStateInfo.getEquHours(), 3));
                holder.warning.setText(stationStateInfo.getIntelligentAlarm() + "");
                Uri uri;
                // A station without a picture gets a bundled resource URI; otherwise the image is
                // downloaded from NetRequest.IP with the picture id as fileId.
                if (TextUtils.isEmpty(stationStateInfo.getStationPic())) {
                    uri = Uri.parse("res://com.obsatro.pinnengenterprise/2131232035");
                } else {
                    uri = Uri.parse(NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId=" + stationStateInfo.getStationPic() + "&serviceId=1");
                }
                holder.stationPic.setImageURI(uri);
                // Status codes "3", "1" and "2" each pick a status icon.
                if ("3".equals(stationStateInfo.getStationStatus())) {
                    holder.icon.setImageResource(R.drawable.img_health);
                } else if ("1".equals(stationStateInfo.getStationStatus())) {
                    holder.icon.setImageResource(R.drawable.img_outline);
                } else if ("2".equals(stationStateInfo.getStationStatus())) {
                    holder.icon.setImageResource(R.drawable.img_malfunction);
                }

                // 复用的 holder 上旧的监听不能被 setChecked 触发
                holder.pkCheckBox.setOnCheckedChangeListener(null);
                holder.pkCheckBox.setChecked(stationStateInfo.isPkChecked());
                holder.pkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking adds the station code and the picture key; for a row at position
                        // 4 with no picture the key is "no4". List.remove(Object) removes only the
                        // first equal entry.
                        if (isChecked) {
                            if (TextUtils.isEmpty(stationStateInfo.getStationPic())) {
                                picIds.add("no" + position);
                            } else {
                                picIds.add(stationStateInfo.getStationPic());
                            }
                            stationIds.add(stationStateInfo.getStationCode());
                        } else {
                            if (TextUtils.isEmpty(stationStateInfo.getStationPic())) {
                                picIds.remove("no" + position);
                            } else {
                                picIds.remove(stationStateInfo.getStationPic());
                            }
                            stationIds.remove(stationStateInfo.getStationCode());
                        }
                        // Stores the tick on the row so that rebinding restores it.
                        stationStateInfo.setIsPkChecked(isChecked);
                    }

                });

            }
        }

        @Override
        public int getItemCount() {
            return stationStateInfos.size();
        }


        /**
         * Holds the row's views, looked up once when the holder is created.
         */
        class StationViewHolder extends RecyclerView.ViewHolder {

            private TextView warning, deviceWarn, nowElec, validHours, perPower, installCapacity, name, power;
            private View viewStatus;
            private ImageView icon;
            private CheckBox pkCheckBox;
            private SimpleDraweeView stationPic;

            public StationViewHolder(View itemView) {
                super(itemView);
                warning = itemView.findViewById(R.id.warning_num);
                deviceWarn = itemView.findViewById(R.id.device_num);
                nowElec = itemView.findViewById(R.id.now_elec);
                validHours = itemView.findViewById(R.id.valid_hours);
                perPower = itemView.findViewById(R.id.per_power);
                installCapacity = itemView.findViewById(R.id.install_capacity);
                name = itemView.findViewById(R.id.station_name);
                power = itemView.findViewById(R.id.now_power);
                pkCheckBox = itemView.findViewById(R.id.pk_checkbox);
                viewStatus = itemView.findViewById(R.id.station_status_icon);
                icon = itemView.findViewById(R.id.icon);
                stationPic = itemView.findViewById(R.id.station_pic);
            }
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }
    /**
     * Creates a dialog if none exists yet, so dismiss always has an instance to act on.
     */
    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }
}
