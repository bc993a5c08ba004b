/*
 * Shows one device's detail screen as a scrolling list whose header holds collapsible real-time
 * signal and device-information sections, and whose rows are the device's alarms. Intent extras
 * pick the device and which of the three sections appear. onCreate attaches a
 * DevManagementPresenter, and requestData asks it only for the enabled sections. Responses come
 * back through getData, which chooses a resolve method by each response's runtime type to fill the
 * header views or the two alarm lists. Header icons collapse or restore sections, and
 * dispatchTouchEvent shows or hides a back-to-top button from the direction of vertical swipes.
 */
package com.obsatro.pinnengenterprise.view.devicemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.bean.device.CurrencySignalDataInfo;
import com.obsatro.pinnengenterprise.bean.device.CurrencySignalDataInfoList;
import com.obsatro.pinnengenterprise.bean.device.DevAlarmBean;
import com.obsatro.pinnengenterprise.bean.device.DevAlarmInfo;
import com.obsatro.pinnengenterprise.bean.device.DevDetailBean;
import com.obsatro.pinnengenterprise.bean.device.DevDetailInfo;
import com.obsatro.pinnengenterprise.bean.device.DevHistorySignalData;
import com.obsatro.pinnengenterprise.bean.device.SignalData;
import com.obsatro.pinnengenterprise.presenter.devicemanagement.DevManagementPresenter;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrencyDevrActivity extends BaseActivity implements View.OnClickListener,IDevManagementView {

    /**
     * Each of the three section flags, read from the intent in initView, both hides its header
     * section and skips its request in requestData; a missing extra defaults to true.
     */
    private boolean deviceInformation;

    private boolean devRealTimeInformation;

    private boolean alarmInformation;

    private ListView listView;

    private ImageView ivBackTop;

    private RelativeLayout rlCurrencyData;

    private ImageView ivCurrencyData;

    private LinearLayout llCurrencyData;

    private RelativeLayout rlCurrencyDevInfo;

    private ImageView ivCurrencyDevInfo;

    private LinearLayout llCurrencyDevInfo;

    private LinearLayout layoutAlarmName;

    private ImageView ivErrorList;

    /**
     * Position of the previous touch event, updated on every down and move event, so offsets are
     * measured between consecutive events rather than from where the gesture began.
     */
    private float lastX = 0f;
    private float lastY = 0f;

    private String devId,devTypeId,devEsn;

    private TextView tvDevName;

    private TextView tvManufacturerName;

    private TextView tvIpAddress;

    private TextView tvVersionName;

    private TextView tvLng;

    private TextView tvLat;

    private TextView tvType;

    private TextView tvEsn;

    private TextView tvChangeHistory;

    private TextView tvClassInfo;

    private TextView tvDevAddress;

    private TextView tvStationCode;

    /**
     * Rows the adapter shows; it is emptied to collapse the alarm section.
     */
    private List<Entity> alarmList;

    /**
     * Holds the same Entity objects as alarmList, so that collapsing by clearing alarmList can be
     * undone by copying these back.
     */
    private List<Entity> alarmListTempList;

    private DeviceAlarmAdapter adapter;

    private RelativeLayout rlTitle;

    private boolean mIsBackTopHidden = false;

    private DevManagementPresenter devManagementPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_currency_dev;
    }

    @Override
    protected void initView() {
        // Without an intent, the else branch leaves the ids empty and turns on all three sections.
        Intent intent = getIntent();
        if(intent != null){
            devId = intent.getStringExtra("devId");
            devTypeId = intent.getStringExtra("devTypeId");
            devEsn = intent.getStringExtra("devEsn");
            deviceInformation = intent.getBooleanExtra("deviceInformation", true);
            devRealTimeInformation = intent.getBooleanExtra("devRealTimeInformation", true);
            alarmInformation = intent.getBooleanExtra("alarmInformation", true);
        }else {
            devId = "";
            devTypeId = "";
            devEsn = "";
            deviceInformation = true;
            devRealTimeInformation = true;
            alarmInformation = true;
        }

        alarmList = new ArrayList<>();
        alarmListTempList = new ArrayList<>();
        adapter = new DeviceAlarmAdapter();

        // tv_left comes from BaseActivity; onClick finishes the activity when it is pressed.
        tv_left.setOnClickListener(this);

        ivBackTop = findViewById(R.id.back_to_the_top_currency);
        ivBackTop.setOnClickListener(this);

        listView = findViewById(R.id.list_currency);
        // The header is inflated without a parent because the ListView takes ownership of it
        // through addHeaderView below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_currency_info, null, false);

        rlCurrencyData = headerView.findViewById(R.id.rl_currency_data);
        ivCurrencyData = headerView.findViewById(R.id.iv_currency_data);
        ivCurrencyData.setOnClickListener(this);

        llCurrencyData = headerView.findViewById(R.id.ll_currency_data);
        // The title row and the body are hidden together, so a disabled section leaves no empty
        // heading behind.
        if(devRealTimeInformation){
            rlCurrencyData.setVisibility(View.VISIBLE);
            llCurrencyData.setVisibility(View.VISIBLE);
        }else {
            rlCurrencyData.setVisibility(View.GONE);
            llCurrencyData.setVisibility(View.GONE);
        }
        rlCurrencyDevInfo = headerView.findViewById(R.id.rl_currency_dev_info);
        ivCurrencyDevInfo = headerView.findViewById(R.id.iv_currency_dev_info);
        ivCurrencyDevInfo.setOnClickListener(this);

        llCurrencyDevInfo = headerView.findViewById(R.id.ll_currency_dev_info);
        if(deviceInformation){
            rlCurrencyDevInfo.setVisibility(View.VISIBLE);
            llCurrencyDevInfo.setVisibility(View.VISIBLE);
        }else {
            rlCurrencyDevInfo.setVisibility(View.GONE);
            llCurrencyDevInfo.setVisibility(View.GONE);
        }

        tvDevName = headerView.findViewById(R.id.tv_currency_dev_name);
        tvManufacturerName = headerView.findViewById(R.id.tv_currency_manufacturer_name);
        tvIpAddress = headerView.findViewById(R.id.tv_currency_ip_address);
        tvVersionName = headerView.findViewById(R.id.tv_currency_version_name);
        tvLng = headerView.findViewById(R.id.tv_currency_lng);
        tvLat = headerView.findViewById(R.id.tv_currency_lat);
        tvType = headerView.findViewById(R.id.tv_currency_type);
        tvEsn = headerView.findViewById(R.id.tv_currency_esn);
        tvChangeHistory = headerView.findViewById(R.id.tv_currency_change_history);
        tvClassInfo = headerView.findViewById(R.id.tv_class_info);
        tvDevAddress = headerView.findViewById(R.id.tv_currency_dev_address);
        tvStationCode = headerView.findViewById(R.id.tv_currency_station_code);

        layoutAlarmName = headerView.findViewById(R.id.layout_alarm_name);
        ivErrorList = headerView.findViewById(R.id.iv_error_list);
        ivErrorList.setOnClickListener(this);

        rlTitle = headerView.findViewById(R.id.rlTitle);
        if(alarmInformation){
            rlTitle.setVisibility(View.VISIBLE);
        }else {
            rlTitle.setVisibility(View.GONE);
        }

        // The header is added before setAdapter, an order some older ListView versions require. It
        // then sits at position 0, which is where the back-to-top button scrolls.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(getResources().getString(R.string.currency_dev_type));

        // requestData calls the presenter, so the presenter must be created and attached before
        // that call.
        devManagementPresenter = new DevManagementPresenter();
        devManagementPresenter.onViewAttached(this);
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_to_the_top_currency:
                // Position 0 is the header view, so this scrolls to the very top of the screen.
                listView.smoothScrollToPositionFromTop(0,0);
                break;
            case R.id.iv_currency_data:
                // A collapsed section shows the expand_less icon and an expanded one shows
                // expand_more; the dev-info and error-list cases use the same convention.
                if(llCurrencyData.getVisibility() == View.VISIBLE){
                    llCurrencyData.setVisibility(View.GONE);
                    ivCurrencyData.setImageResource(R.drawable.ic_expand_less_black_36dp);
                }else {
                    llCurrencyData.setVisibility(View.VISIBLE);
                    ivCurrencyData.setImageResource(R.drawable.ic_expand_more_black_36dp);
                }
                break;
            case R.id.iv_currency_dev_info:
                if(llCurrencyDevInfo.getVisibility() == View.VISIBLE){
                    llCurrencyDevInfo.setVisibility(View.GONE);
                    ivCurrencyDevInfo.setImageResource(R.drawable.ic_expand_less_black_36dp);
                }else {
                    llCurrencyDevInfo.setVisibility(View.VISIBLE);
                    ivCurrencyDevInfo.setImageResource(R.drawable.ic_expand_more_black_36dp);
                }
                break;
            case R.id.iv_error_list:
                // A non-empty alarmList means the alarm section is expanded, and clearing it
                // collapses the rows while alarmListTempList keeps them. With no listed alarms,
                // both lists are empty, so every press takes the else branch and only the icon
                // changes.
                if (alarmList.size() != 0) {
                    alarmList.clear();
                    adapter.notifyDataSetChanged();
                    ivErrorList.setImageResource(R.drawable.ic_expand_less_black_36dp);
                } else {
                    alarmList.addAll(alarmListTempList);
                    adapter.notifyDataSetChanged();
                    ivErrorList.setImageResource(R.drawable.ic_expand_more_black_36dp);
                }
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * Toggles the back-to-top button on mostly vertical moves: shown when the
     * finger moves down, hidden when it moves up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super is called first so that every event still reaches the views; the method returns
        // false on every path.
        super.dispatchTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = Math.abs(x - lastX);
                float offsetY = Math.abs(y - lastY);
                // movesDown is true when the finger moves down the screen (y grows downward), which
                // is the direction that brings the back-to-top button back.
                boolean movesDown = y > lastY;
                lastX = x;
                lastY = y;
                // Example: x moving from 200 to 202 and y from 300 to 312 gives offsetX 2 and
                // offsetY 12 moving downward, so a hidden button is shown. Horizontal moves, moves
                // of 5 pixels or less, and moves that match the current state fall through to the
                // else branch.
                if (offsetX < 5 && offsetY > 5 && mIsBackTopHidden && movesDown) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else if (offsetX < 5 && offsetY > 5 && !mIsBackTopHidden && !movesDown) {
                    ivBackTop.setVisibility(View.GONE);
                } else {
                    return false;

                }
                // mIsBackTopHidden tracks the button state: true means hidden. It flips only when
                // one of the two branches above changed visibility.
                mIsBackTopHidden = !mIsBackTopHidden;
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void requestData() {
        // One map holding only devId serves both the signal request and the detail request.
        HashMap<String,String> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put("devId", devId);
        if(devRealTimeInformation){
            devManagementPresenter.doRequestCurrencySignalData(deviceInfoMap);
        }

        HashMap<String,String> alarmMap = new HashMap<>();
        alarmMap.put("devId",devId);
        // Only the first page, with a page size of 1000, is requested.
        alarmMap.put("page","1");
        alarmMap.put("pageSize","1000");
        if(alarmInformation){
            devManagementPresenter.doRequestDevAlarm(alarmMap);
        }

        if(deviceInformation){
             devManagementPresenter.doRequestDevDetail(deviceInfoMap);
        }
    }


    @Override
    public void getData(BaseEntity data) {
        if (data == null) {
            return;
        }

        // Responses are told apart by their runtime type, and data matching none of the three
        // types is ignored.
        if ((data instanceof DevAlarmBean)){
            DevAlarmBean devAlarmBean = (DevAlarmBean) data;
            if (devAlarmBean != null) {
                resolveAlarmList(devAlarmBean);
            }
        }

       else if (data instanceof CurrencySignalDataInfoList){
            CurrencySignalDataInfoList devSignalDataBean = (CurrencySignalDataInfoList) data;
            // Signal data is used without a ServerRet check; a null list is skipped.
            List<CurrencySignalDataInfo> signalDataInfoList = devSignalDataBean.getList();
            if (signalDataInfoList != null){
                resolveSignalData(signalDataInfoList);
            }

        }else if ((data instanceof DevDetailBean)){
            DevDetailBean devDetailBean = (DevDetailBean) data;
            if (devDetailBean != null) {
                // Device details are applied only when the server return is OK and the info object
                // is non-null.
                if (devDetailBean.getServerRet() == ServerRet.OK) {
                    DevDetailInfo devDetailInfo = devDetailBean.getDevDetailInfo();
                    if (devDetailInfo != null) {
                        resolveDevInfoData(devDetailInfo);
                    }
                }
            }

        }
    }

    /**
     * These history callbacks belong to IDevManagementView and do nothing on this screen.
     */
    @Override
    public void getHistoryData(List<SignalData> list) {

    }

    @Override
    public void getOptHistoryData(List<List<SignalData>> list) {

    }

    @Override
    public void getHistorySignalData(List<DevHistorySignalData> list) {

    }

    /**
     * Builds one horizontal row per signal, in list order, and appends it to llCurrencyData after
     * any views it already holds.
     */
    private void resolveSignalData(List<CurrencySignalDataInfo> signalDataList){
        for (int i = 0; i < signalDataList.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackground(this.getResources().getDrawable(R.drawable.ll_back));

            TextView textViewKey = new TextView(this);
            // Both cells have zero width and share the row by weight, 1 to 1.5, so the name takes
            // 40% and the value 60% of the width. The name cell is 40dp tall and the value cell
            // 20dp.
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(Utils.dp2Px(this,0), Utils.dp2Px(this,40));
            keyParams.weight = 1;
            textViewKey.setLayoutParams(keyParams);
            textViewKey.setTextColor(getResources().getColor(R.color.danzhan_color));
            textViewKey.setTextSize(12);
            textViewKey.setText(signalDataList.get(i).getSignalName());
            textViewKey.setGravity(Gravity.CENTER);
            textViewKey.setBackgroundColor(ContextCompat.getColor(this,R.color.ll_back));


            TextView textView = new TextView(this);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(Utils.dp2Px(this,0), Utils.dp2Px(this,20));
            valueParams.weight = 1.5f;
            textView.setLayoutParams(valueParams);
            textView.setTextColor(getResources().getColor(R.color.danzhan_color));
            textView.setTextSize(12);

            // The three unit checks pick the value text. Unit "V" with value "230" shows "230 V",
            // unit "Time" shows a formatted timestamp, and an empty or null unit shows the raw
            // value.
            if (!"Time".equals(signalDataList.get(i).getSignalUnit()) && !TextUtils.isEmpty(signalDataList.get(i).getSignalUnit())) {
                textView.setText(signalDataList.get(i).getSignalValue() + " " + signalDataList.get(i).getSignalUnit());
            }

            if ("Time".equals(signalDataList.get(i).getSignalUnit())) {
                // For the "Time" unit, the signal value must parse as a long.
                textView.setText(Utils.getFormatTimeYYMMDDHHmmss2(Long.valueOf(signalDataList.get(i).getSignalValue())));
            }

            // TextUtils.isEmpty treats both null and "" as empty, so a missing unit cannot reach
            // the concatenation above.
            if (TextUtils.isEmpty(signalDataList.get(i).getSignalUnit())) {
                textView.setText(signalDataList.get(i).getSignalValue());
            }
            textView.setGravity(Gravity.CENTER);

            linearLayout.addView(textViewKey);
            linearLayout.addView(textView);
            llCurrencyData.addView(linearLayout);
        }
    }

    /**
     * Copies the detail fields straight into the header text views; coordinates are the only
     * values reformatted.
     */
    private void resolveDevInfoData(DevDetailInfo devDetailInfo){
        tvDevName.setText(devDetailInfo.getDevName());
        tvManufacturerName.setText(devDetailInfo.getManufacturer());
        tvIpAddress.setText(devDetailInfo.getDevIP());
        tvVersionName.setText(devDetailInfo.getSoftWareVersion());

        // An empty or null longitude gives "". Any other value must parse as a double, is passed
        // with 6 to Utils.round, and the result is turned into a string by concatenation. Latitude
        // below follows the same path.
        String lng = TextUtils.isEmpty(devDetailInfo.getDevLongitude()) ? "" : Utils.round(Double.parseDouble(devDetailInfo.getDevLongitude()), 6) + "";
        tvLng.setText(lng);

        String lat = TextUtils.isEmpty(devDetailInfo.getDevLatitude()) ? "" : Utils.round(Double.parseDouble(devDetailInfo.getDevLatitude()), 6) + "";
        tvLat.setText(lat);

        // Only type id "16" sets the type label; for any other type, tvType keeps its current
        // text.
        if("16".equals(devDetailInfo.getDevTypeId())){
            tvType.setText(getResources().getString(R.string.currency_dev_type));
        }

        tvEsn.setText(devDetailInfo.getDevESN());
        tvChangeHistory.setText(devDetailInfo.getDevChangeESN());
        tvClassInfo.setText(devDetailInfo.getDevLocation());
        tvDevAddress.setText(devDetailInfo.getDevAddr());
        tvStationCode.setText(devDetailInfo.getStationCode());
    }

    /**
     * Flattened alarm row built by resolveAlarmList and read by the adapter. alarmState holds the
     * status id and levId the severity level.
     */
    class Entity {
        String alarmName;
        String alarmCreateTime;
        int alarmState;
        String alarmCauseCode;
        long levId;
    }

    /**
     * Rebuilds both alarm lists from a successful response. A non-OK return or any null level
     * leaves the current lists untouched.
     */
    private void resolveAlarmList(DevAlarmBean devAlarmBean){
        if (devAlarmBean != null) {
            if (devAlarmBean.getServerRet() == ServerRet.OK) {
                DevAlarmInfo devAlarmInfo = devAlarmBean.getDevAlarmInfo();
                if (devAlarmInfo != null) {
                    List<DevAlarmInfo.ListBean> devAlarmInfoList = devAlarmInfo.getList();
                    if (devAlarmInfoList != null) {
                        // Clearing both lists before refilling makes a repeated response replace
                        // the rows instead of duplicating them. Because alarmList is refilled too,
                        // a collapsed section shows rows again.
                        alarmList.clear();
                        alarmListTempList.clear();
                        for (DevAlarmInfo.ListBean listBean : devAlarmInfoList) {
                            Entity alarmEntity = new Entity();
                            alarmEntity.alarmName = listBean.getAlarmName();
                            // A non-negative offset gets a "+" prefix, so 8 becomes "+8" and 0
                            // becomes "+0", while a negative offset such as -5 keeps its own minus
                            // sign.
                            String timeZone = listBean.getTimeZone() >= 0 ? "+" + listBean.getTimeZone() : listBean.getTimeZone() + "";
                            alarmEntity.alarmCreateTime = Utils.getFormatTimeYYMMDDHHmmss2(listBean.getRaiseDate(), timeZone);
                            alarmEntity.alarmState = listBean.getStatusId();
                            alarmEntity.alarmCauseCode = String.valueOf(listBean.getCauseId());
                            alarmEntity.levId = listBean.getLevId();

                            // Cleared (5) and restored (6) alarms are not listed
                            if (5 != listBean.getStatusId() &&
                                    6 != listBean.getStatusId()) {
                                alarmList.add(alarmEntity);
                                alarmListTempList.add(alarmEntity);
                            }
                        }
                        // The adapter is notified once, after the whole list has been rebuilt.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    private class DeviceAlarmAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null guard returns zero rows if the list is not yet created.
            return alarmList == null ? 0 : alarmList.size();
        }

        @Override
        public Object getItem(int position) {
            return alarmList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceAlarmAdapter.ViewHolder viewHolder;
            // Each inflated row keeps its looked-up child views in a ViewHolder tag, so a recycled
            // row skips findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(CurrencyDevrActivity.this).inflate(R.layout.device_manager_alarm_item, null);
                viewHolder.alarmName = convertView.findViewById(R.id.tv_alarm_name);
                viewHolder.alarmCreateTime = convertView.findViewById(R.id.tv_create_time);
                viewHolder.alarmState = convertView.findViewById(R.id.tv_alarm_state);
                viewHolder.alarmCauseCode = convertView.findViewById(R.id.tv_alarm_cause_code);
                viewHolder.tv_alarm_state_levid = convertView.findViewById(R.id.tv_alarm_state_levid);
                viewHolder.iv_severity = convertView.findViewById(R.id.iv_severity);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CurrencyDevrActivity.Entity entity = alarmList.get(position);

            String alarmName = entity.alarmName;

            viewHolder.alarmCreateTime.setText(entity.alarmCreateTime);
            long level = entity.levId;

            // Levels 1 to 4 each choose a severity drawable, a name colour and a suffix string
            // appended to the alarm name.
            if (level == 1) {
                viewHolder.iv_severity.setBackground(getResources().getDrawable(R.drawable.device_alarm_item_major_my));
                viewHolder.alarmName.setTextColor(getResources().getColor(R.color.device_alarm_item_major_my));
                viewHolder.alarmName.setText(alarmName + getString(R.string.device_alarm_serious));

            } else if (level == 2) {
                viewHolder.iv_severity.setBackground(getResources().getDrawable(R.drawable.device_alarm_item_major_im));
                viewHolder.alarmName.setTextColor(getResources().getColor(R.color.device_alarm_item_major_im));
                viewHolder.alarmName.setText(alarmName + getString(R.string.device_alarm_important));

            } else if (level == 3) {
                viewHolder.iv_severity.setBackground(getResources().getDrawable(R.drawable.device_alarm_item_major_sub));
                viewHolder.alarmName.setTextColor(getResources().getColor(R.color.device_alarm_item_major_sub));
                viewHolder.alarmName.setText(alarmName + getString(R.string.device_alarm_subordinate));

            } else if (level == 4) {
                viewHolder.iv_severity.setBackground(getResources().getDrawable(R.drawable.device_alarm_item_major_sug));
                viewHolder.alarmName.setTextColor(getResources().getColor(R.color.device_alarm_item_major_sug));
                viewHolder.alarmName.setText(alarmName + getString(R.string.device_alarm_sug));

            } else {
                // Any other level shows the plain name with the level-4 drawable and leaves the
                // text colour unchanged.
                viewHolder.alarmName.setText(alarmName);
                viewHolder.iv_severity.setBackground(getResources().getDrawable(R.drawable.device_alarm_item_major_sug));
            }

            int alarmStateInt = entity.alarmState;

            String alarmStateStr = "";
            // Status ids 1 to 6 map to state labels, and any other id leaves the label empty.
            // resolveAlarmList already drops statuses 5 and 6, so those two cases are not reached
            // through it.
            switch (alarmStateInt) {
                case 1:

                    alarmStateStr = getString(R.string.activation);
                    break;
                case 2:

                    alarmStateStr = getString(R.string.pvmodule_alarm_sured);
                    break;
                case 3:

                    alarmStateStr = getString(R.string.in_hand);
                    break;
                case 4:

                    alarmStateStr = getString(R.string.handled);
                    break;
                case 5:

                    alarmStateStr = getString(R.string.cleared);
                    break;
                case 6:

                    alarmStateStr = getString(R.string.restored);
                    break;
            }

            viewHolder.alarmState.setText(alarmStateStr);
            viewHolder.alarmCauseCode.setText(entity.alarmCauseCode);
            return convertView;
        }

        /**
         * Caches the child views of one recycled alarm row.
         */
        class ViewHolder {
            TextView alarmName;
            TextView alarmCreateTime;
            TextView alarmState;
            TextView alarmCauseCode;
            TextView tv_alarm_state_levid;
            ImageView iv_severity;
        }
    }
}
