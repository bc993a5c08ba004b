/*
 * Lists the stations linked under one user, whose id comes from the "userid" intent extra, in a
 * paged pull-to-refresh list filled through CreateStationPresenter. onResume and pull-down reload
 * from page 1, pull-up asks for the next page, and getData appends each returned page to the
 * shared list and refreshes the adapter. The delete toggle switches the bottom button between
 * opening DistributionStationActivity and sending a delete for the checked stations, whose codes
 * the adapter's checkboxes collect in stationIds. page, pageCount and list are shared by the
 * request methods and getData, so resetRefreshStatus must run before any reload or rows would be
 * appended twice.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.station.ChangeStationInfo;
import com.obsatro.pinnengenterprise.bean.stationmagagement.StationManagementListInfo;
import com.obsatro.pinnengenterprise.bean.stationmagagement.StationManegementList;
import com.obsatro.pinnengenterprise.presenter.stationmanagement.CreateStationPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.stationmanagement.ICreateStationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HangDownStationListActivity extends BaseActivity implements View.OnClickListener, ICreateStationView {
    private PullToRefreshListView listView;
    private TextView addHangDownStation;
    private StationListAdapter stationListAdapter;
    private CreateStationPresenter createStationPresenter;
    private StationManegementList stationManegementList;
    /**
     * Rows of every page loaded so far; the adapter reads this field directly, and only
     * resetRefreshStatus empties it.
     */
    private List<ChangeStationInfo> list = new ArrayList<>();
    /**
     * 1-based page number sent with the next request.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Zero means the total is not yet known; getData sets it from the first list response.
     */
    private int pageCount = 0;
    private String userId;
    /**
     * Selection mode flag, read by onClick to choose add or delete and by the adapter to show the
     * checkboxes.
     */
    private boolean showCheckBox = false;
    /**
     * Selected station codes joined as "code," with a trailing comma; the delete request strips
     * the last character, and the adapter tests membership of a whole entry with contains.
     */
    private String stationIds = "";

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before any request so its callbacks reach this view.
        createStationPresenter = new CreateStationPresenter();
        createStationPresenter.onViewAttached(this);
        tv_title.setText("下挂电站");
        deleteStation.setOnClickListener(this);
        if (getIntent() != null) {
            // Sent with every list and delete request; stays null if the extra is absent.
            userId = getIntent().getStringExtra("userid");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including back from DistributionStationActivity, so
        // stations added there appear.
        requestStationDataList();
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.station_listview);
        addHangDownStation = findViewById(R.id.add_hang_down_station);
        addHangDownStation.setOnClickListener(this);
        stationListAdapter = new StationListAdapter();
        listView.setAdapter(stationListAdapter);
        listView.getLoadingLayoutProxy(false, true);
        // BOTH turns on pull-down (reload) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_refresh));
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.updating));
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_load));
        listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.load_more));
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.updating));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_load));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Clears every notification this app posted; any failure is swallowed so the
                    // refresh still runs.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                } catch (Exception e) {
                }
                // Unlike onResume, no loading dialog is shown here.
                resetRefreshStatus();
                pullDownGetData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no rows on screen a pull-up sends nothing.
                if (listView.getChildCount() <= 0) {
                    return;
                }
                // The page is advanced before the check: with pageCount 3, a fourth pull makes
                // page 4 and shows the toast.
                page++;
                if (page > pageCount && pageCount != 0) {
                    Toast.makeText(HangDownStationListActivity.this, R.string.no_more_data, Toast.LENGTH_SHORT).show();

                }
                pullDownGetData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_hang_down_station:
                // In selection mode the same button deletes the checked stations instead of
                // adding.
                if (showCheckBox) {
                    if (TextUtils.isEmpty(stationIds)) {
                        ToastUtil.showMessage("请选择电站");
                    } else {
                        Map<String, String> params = new HashMap<>();
                        // Drops the trailing comma, e.g. "A1,B2," is sent as "A1,B2".
                        params.put("stationIds", stationIds.substring(0, stationIds.length() - 1));
                        params.put("slaveUserId", userId);
                        createStationPresenter.deleteStation(params);
                    }
                } else {
                    Intent intent = new Intent(HangDownStationListActivity.this, DistributionStationActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("allStationIds", "");
                    startActivity(intent);
                }
                break;
            case R.id.delete_station:
                showCheckBox = !showCheckBox;
                stationListAdapter.notifyDataSetChanged();
                if (showCheckBox) {
                    // Entering selection mode starts with nothing selected, and the button stays
                    // disabled until the adapter sees a box checked.
                    stationIds = "";
                    addHangDownStation.setEnabled(false);
                    addHangDownStation.setText("删除下挂电站");
                } else {
                    addHangDownStation.setEnabled(true);
                    addHangDownStation.setText("添加下挂电站");
                }
                break;
            default:
                break;
        }
    }

    private void requestStationDataList() {
        showLoading();
        // Reloads from page 1 with the page count cleared, so the list again holds pages 1..page.
        resetRefreshStatus();
        // No station codes and an empty name are sent, so only page, size and userId shape the
        // request.
        StationListRequest stationListRequest = new StationListRequest(page, pageSize, null, "", userId);
        String requestBody = new Gson().toJson(stationListRequest);
        createStationPresenter.requestStationList(requestBody);
    }

    /**
     * Requests the current page without resetting state or showing the dialog; used by both pull
     * directions and after createStationSuccess.
     */
    public void pullDownGetData() {
        StationListRequest stationListRequest = new StationListRequest(page, pageSize, null, "", userId);
        String requestBody = new Gson().toJson(stationListRequest);
        createStationPresenter.requestStationList(requestBody);
    }

    private void resetRefreshStatus() {
        page = 1;
        pageCount = 0;
        list.clear();
    }

    public void showLoading() {
        // The dialog is created once and reused.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Created here too, so dismissLoading can run before showLoading ever has.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void getData(BaseEntity entity) {
        // A null entity means the delete or load failed; selection mode is left and the button
        // returns to adding.
        dismissLoading();
        // Ends whichever pull spinner is showing, whatever the response.
        listView.onRefreshComplete();
        if (entity == null) {
            showCheckBox = false;
            deleteStation.setVisibility(View.GONE);
            addHangDownStation.setEnabled(true);
            addHangDownStation.setText("添加下挂电站");
            stationListAdapter.notifyDataSetChanged();
            return;
        }
        if (entity instanceof StationManagementListInfo) {
            StationManagementListInfo stationManagementListInfo = (StationManagementListInfo) entity;
            if (stationManagementListInfo.getStationManegementList() != null) {
                stationManegementList = stationManagementListInfo.getStationManegementList();
                if (stationManegementList.getData() != null) {
                    // An empty page steps page back so the next pull asks for the same number
                    // again, e.g. page 4 returns no rows and page becomes 3.
                    if (stationManegementList.getData().getList().size() == 0) {
                        page--;
                    }
                    // A page past the known count adds nothing.
                    if (page > pageCount && pageCount != 0) {
                        return;
                    }
                    if (pageCount == 0) {
                        // Integer division plus one, e.g. total 45 with pageSize 20 gives 2 + 1 =
                        // 3 pages.
                        pageCount = stationManegementList.getData().getTotal() / pageSize + 1;
                    }
                    if (stationManegementList.getData().getList() != null) {
                        // Appended, not replaced, so the list holds every page fetched since the
                        // last reset.
                        list.addAll(stationManegementList.getData().getList());
                    }
                    // The delete toggle is shown only while there are rows to delete.
                    deleteStation.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                    stationListAdapter.notifyDataSetChanged();
                }
            }

        }


    }

    @Override
    public void createStationSuccess() {
        // Empties the list and returns to page 1 before fetching again.
        resetRefreshStatus();
        pullDownGetData();
    }

    @Override
    public void createStationFail(int code) {
        ToastUtil.showMessage("删除电站失败");
    }

    /**
     * These step callbacks of ICreateStationView are left empty on this screen.
     */
    @Override
    public void cancelStep() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hang_down_station_list;
    }

    @Override
    public void nextStep() {

    }

    @Override
    public void preStep() {

    }

    @Override
    public void uploadResult(boolean uploadSuccess, String failedMsg) {

    }


    /**
     * Binds rows from the activity's list and reads showCheckBox and stationIds at bind time, so
     * notifyDataSetChanged is enough to reflect either changing.
     */
    class StationListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hang_down_station_item, null);
                viewHolder.name = convertView.findViewById(R.id.tv_station_name);
                viewHolder.chooseDelete = convertView.findViewById(R.id.choose_delete);
                viewHolder.installCapacity = convertView.findViewById(R.id.tv_install_capacity);
                viewHolder.stationAddress = convertView.findViewById(R.id.tv_station_address);
                viewHolder.time = convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                // A recycled row keeps its holder in the view's tag.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ChangeStationInfo listBean = list.get(position);
            viewHolder.chooseDelete.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            // The old listener is removed first so restoring this row's checked state does not
            // fire the listener of the row the view last showed and edit stationIds.
            viewHolder.chooseDelete.setOnCheckedChangeListener(null);
            // Matches a whole "code," entry of the joined string.
            viewHolder.chooseDelete.setChecked(("," + stationIds).contains("," + listBean.getStationCode() + ","));
            viewHolder.chooseDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isDelete) {

                    // Checking appends "code,"; unchecking wraps in commas, swaps the entry for
                    // one comma and drops the leading one, e.g. "A1,B2," minus B2 becomes
                    // ",A1,B2,", then ",A1,", then "A1,".
                    stationIds = isDelete ? stationIds + listBean.getStationCode() + "," : ("," + stationIds).replace("," + listBean.getStationCode() + ",", ",").substring(1);
                    // The delete button is usable only while at least one station is selected.
                    addHangDownStation.setEnabled(!TextUtils.isEmpty(stationIds));

                }
            });
            viewHolder.name.setText(listBean.getStationName());
            // Capacity is shown with a kW suffix.
            viewHolder.installCapacity.setText(listBean.getCapacity() + "kW");
            viewHolder.stationAddress.setText(listBean.getStationAddr());
            viewHolder.time.setText(Utils.getFormatTimeYYMMDD(listBean.getDevoteDate()));
            return convertView;
        }

        class ViewHolder {
            TextView name;
            CheckBox chooseDelete;
            TextView installCapacity;
            TextView stationAddress;
            TextView time;
        }
    }

    /**
     * Gson turns this into the list request body, with field names as JSON keys; null fields such
     * as stationCodes are left out under Gson's default settings.
     */
    public class StationListRequest {
        int page;
        int pageSize;
        String[] stationCodes;
        String stationName;
        String userId;

        public StationListRequest(int page, int pageSize, String[] stationCodes, String stationName, String userId) {
            this.page = page;
            this.pageSize = pageSize;
            this.stationCodes = stationCodes;
            this.stationName = stationName;
            this.userId = userId;
        }
    }
}
