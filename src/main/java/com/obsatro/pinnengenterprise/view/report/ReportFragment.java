/*
 * Shows a station KPI report for a day, month, year or multi-year period as a combined chart above
 * a two-column table. Each change of period or time runs requestReportData, which asks
 * ReportPresenter for a KPI list and a KPI chart. Both replies come back through getReportData,
 * which fills the adapters' shared data and calls generateData, then closes the loading dialog
 * once both replies are counted. Table columns follow spinnerList, which is built from defaults or
 * from lists stored per user and period. An enterprise check picks between two indicator sets and
 * layouts, and the share icon stitches the report into one image.
 */
package com.obsatro.pinnengenterprise.view.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.report.Indicator;
import com.obsatro.pinnengenterprise.bean.report.StationKpiChartList;
import com.obsatro.pinnengenterprise.bean.report.StationReportKipInfos;
import com.obsatro.pinnengenterprise.bean.report.StationReportKpiList;
import com.obsatro.pinnengenterprise.bean.report.StationReportModel;
import com.obsatro.pinnengenterprise.presenter.report.ReportPresenter;
import com.obsatro.pinnengenterprise.utils.ImageFactory;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.TimeUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.DatePiker.DatePikerDialog;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.obsatro.pinnengenterprise.utils.mp.MPChartHelper;
import com.obsatro.pinnengenterprise.view.CustomViews.MyHorizontalScrollView;
import com.obsatro.pinnengenterprise.view.CustomViews.pickerview.TimePickerView;
import com.obsatro.pinnengenterprise.view.CustomViews.pickerview.listener.OnDismissListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves as its own radio-group, click and share listener, and as the IReportView that
 * ReportPresenter calls back. The presenter is attached in onCreate and detached in onDestroy, so
 * its callbacks only reach this object between those two calls.
 */
public class ReportFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, IReportView, View.OnClickListener, UMShareListener {
    private static final String TAG = "ReportFragment";
    private View rootView;
    public TextView reportTimeShow;
    private TextView stateTypeName;
    private TextView use_power_title;
    private Spinner stateTypeSelect;
    private TextView report_tv_notion;
    private TextView report_yuan_xiangqing;
    private TextView rank_unit_2;
    private TextView powerGenerationUnit;
    private TextView userPowerUnit;
    private TextView rankUnit;
    private TextView report_power_unit_kwh;
    private ReportAdapter adapter;
    private ReportRightAdapter rightAdapter;
    private ReportPresenter reportPresenter;
    private ListView rightListView;
    private ListView liftlistView;
    /**
     * Instant in milliseconds whose day, month or year is on screen. onResume resets it to now.
     * The arrows, the picker and onCheckedChanged read it to build both requests and the label
     * text.
     */
    private long selectedTime;
    private ImageView iv_zidingyi;
    private MyHorizontalScrollView title_horizontalScrollView;
    private LoadingDialog loadingDialog;
    private ScrollView report_scrollview;
    private StationKpiChartList stationKpiChartList;
    private List<StationReportModel> stationReportKpiInfo;
    private CombinedChart combineChart;
    private final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};//月件数据
    /**
     * Filled in onCreateView with "1" up to the number of days in the device's current month, as
     * getCurrentMonthDay returns it.
     */
    public String[] days;
    /**
     * Filled in onCreateView with the hour strings "0" to "23".
     */
    public String[] times = new String[24];//小时数据
    private final String[] years = {"2011", "2012", "2013", "2014", "2015", "2016", "2017"};//年数据
    /**
     * Id of the checked period button. It chooses the request dimension, the label format, the
     * chart mode string passed to generateData and the day-only time split in ReportAdapter. It
     * starts on the day button so the first onResume loads a day.
     */
    private int checkId = R.id.radio_day;
    /**
     * barValues, usePower and lineValues hold the raw chart series, with Float.MIN_VALUE marking a
     * "-" point. The wan lists hold the same series after generateData divides them for display,
     * and the sentinel passes through them unchanged.
     */
    private List<Float> barValues;
    private List<Float> lineValues;
    private List<String> xAxisValues;
    private List<Float> wanlineValues;
    private List<Float> wanBarValues;
    private List<Float> wanUserPower;
    private TimeZone tz;
    private int timeZone;
    private Bitmap topBitmap;
    private Bitmap targetBitmap;
    /**
     * Exactly one of these four flags is true after any requestReportData call.
     * initializeSpinnerList and setSpinnerList use that flag to pick which stored indicator list
     * to read or write.
     */
    private boolean dateTime;
    private boolean motheTime;
    private boolean yearTime;
    private boolean yearsTime;
    /**
     * hasMeter comes from the chart reply and chooses between the two-bar chart and the one-bar
     * chart. hasMeterList comes from the list reply and decides whether the indicator at index 14
     * (enterprise) or index 2 (personal) is added to or removed from spinnerList.
     */
    private boolean hasMeter;
    private boolean hasMeterList;
    private String currencyUnit;
    private LocalData localData;
    private long userId;
    /**
     * Captured once in onCreate. The label watcher compares the shown text against it to hide the
     * forward arrow, so the comparison point stays fixed while this fragment instance lives.
     */
    private long nowTime;
    /**
     * Indicator entries with their checked state, shared by the popup, both visibility loops and
     * storage. Position 0 is never read by the visibility loops, and an entry's index i selects
     * the column layout at slot i - 1.
     */
    private LinkedList<Indicator> spinnerList;
    /**
     * Names of all indicators, from one of two string arrays picked in onCreate. The array
     * position is the Indicator index used throughout, and toCheckMeter also matches entries by
     * these exact strings.
     */
    private String indicators[];
    /**
     * Table title column layouts in indicator order, starting at index 1. Slot i - 1 belongs to
     * indicator i, so the add order in initLinearLayout must match the string array order.
     */
    private List<LinearLayout> llReportList;
    private LinearLayout reportTitle;
    private List<Float> usePower;
    private LinearLayout reportTitlePersonal;
    private TextView tv_title;
    private TextView tv_left;
    private ImageView ivReportShare;
    private ImageView imgRetreat;
    private ImageView imgAdvance;
    private LinearLayout llSigalAddDev;
    /**
     * Sent as statType in both requests and compared in ReportAdapter.getView, where 1 selects the
     * time label from fmtCollectTimeStr.
     */
    private int stateType = 1;
    private RadioGroup radioGroup;
    /**
     * Counts replies for the current request pair. requestReportData resets it to 0, and
     * getReportData closes the loading dialog when it reaches 2.
     */
    private int dataComeBack = 0;
    private LinearLayout ll_report_set;
    private MyHorizontalScrollView content_horizontalScrollView;
    private RelativeLayout rlReportTimeShow;
    //创建一个日期时间选择器对象
    private TimePickerView dayTimePickerView;
    private TimePickerView monthTimePickerView;
    private TimePickerView yearTimePickerView;
    /**
     * Created on the first picker open and reused for all three picker views. Each picker build
     * sets its own column flags and text offsets on this same builder first.
     */
    private TimePickerView.Builder builder;
    RadioButton radioDay;
    RadioButton radioMonth;
    RadioButton radioYear;
    RadioButton radioTotal;
    private RadioButton radioButtons[];
    private DatePikerDialog datePikerDialog;

    public ReportFragment() {
    }

    /**
     * Attaches an empty argument bundle so that getArguments returns a non-null Bundle for this
     * instance.
     */
    public static ReportFragment newInstance() {
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts with an empty chart list so generateData can run from onCreateView before any
        // reply. In that case it clears the series and returns early if getKpiChartList is null.
        stationKpiChartList = new StationKpiChartList();
        stationReportKpiInfo = new ArrayList<>();
        reportPresenter = new ReportPresenter();
        // The presenter keeps this fragment as its view until onDestroy detaches it. Requests only
        // start in onResume, after onCreateView has bound the views that the callbacks touch.
        reportPresenter.onViewAttached(this);
        usePower = new ArrayList<>();
        xAxisValues = new ArrayList<>();
        wanlineValues = new ArrayList<>();
        wanBarValues = new ArrayList<>();
        wanUserPower = new ArrayList<>();
        lineValues = new ArrayList<>();
        barValues = new ArrayList<>();
        wanBarValues = new ArrayList<>();
        wanUserPower = new ArrayList<>();

        // getActivity is already non-null here because a fragment is attached to its activity
        // before onCreate runs.
        loadingDialog = new LoadingDialog(getActivity());
        tz = TimeZone.getDefault();
        // getOffset is in milliseconds and includes daylight saving now. Integer division by 3600000
        // gives whole hours and drops any fraction. For example, +5:30 becomes 5.
        timeZone = tz.getOffset(System.currentTimeMillis()) / 3600000;//时区
        Log.d(TAG, "onCreate: " + timeZone);
        // Enterprise check used throughout: isEnterprise together with account review status "2"
        // selects the longer indicator array, the enterprise title row and the enterprise row
        // layout. Any other combination uses the personal set.
        if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
            indicators = getContext().getResources().getStringArray(R.array.fragment_report_indicators);
        } else {
            indicators = getContext().getResources().getStringArray(R.array.fragment_report_indicators_personal);
        }
        spinnerList = new LinkedList<>();
        llReportList = new ArrayList<>();
        localData = LocalData.getInstance();
        userId = localData.getUserId();
        nowTime = TimeUtils.getNowMills();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground jumps back to the present and reloads the current mode.
        // The label format follows checkId, with the year and total modes both shown as a year.
        selectedTime = System.currentTimeMillis();
        requestReportData(checkId);
        reportTimeShow.setText(checkId == R.id.radio_day ? Utils.getFormatTimeYYMMDD(selectedTime)
                : checkId == R.id.radio_month ? Utils.getFormatTimeYYYYMM(selectedTime)
                : Utils.getFormatTimeYYYY(selectedTime));
        // Scrolls the title row back to its first column. The content scroll view is handed to it
        // in onCreateView.
        title_horizontalScrollView.scrollTo(0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept because initLinearLayout and saveScreenImg look up views from
        // it later.
        rootView = inflater.inflate(R.layout.fragment_report, container, false);
        stateTypeName = rootView.findViewById(R.id.tv_state_type);
        use_power_title = rootView.findViewById(R.id.use_power_title);
        // userPowerUnit and report_power_unit_kwh are both bound to R.id.report_power_unit_kwh, so
        // they refer to the same view. generateData writes the kWh unit through userPowerUnit.
        userPowerUnit = rootView.findViewById(R.id.report_power_unit_kwh);
        report_tv_notion = rootView.findViewById(R.id.report_tv_white_notion);
        report_yuan_xiangqing = rootView.findViewById(R.id.report_yuan_xiangqing);
        rank_unit_2 = rootView.findViewById(R.id.rank_unit_2);
        report_power_unit_kwh = rootView.findViewById(R.id.report_power_unit_kwh);
        ll_report_set = rootView.findViewById(R.id.ll_report_set);
        reportTitle = rootView.findViewById(R.id.report_right_list_title);
        reportTitlePersonal = rootView.findViewById(R.id.report_right_list_title_personal);
        powerGenerationUnit = rootView.findViewById(R.id.power_generation_unit);
        rankUnit = rootView.findViewById(R.id.rank_unit);
        imgRetreat = rootView.findViewById(R.id.imgRetreat);
        imgAdvance = rootView.findViewById(R.id.imgAdvance);
        iv_zidingyi = rootView.findViewById(R.id.iv_zidingyi);
        llSigalAddDev = rootView.findViewById(R.id.ll_sigal_add_dev);
        llSigalAddDev.setVisibility(View.VISIBLE);
        ivReportShare = rootView.findViewById(R.id.icon_report_share_yun);
        ivReportShare.setOnClickListener(this);
        imgRetreat.setOnClickListener(this);
        imgAdvance.setOnClickListener(this);
        // Only one of the two title rows is shown. It matches the row layout that
        // ReportRightAdapter makes visible for each row, so titles and cells come from the same
        // indicator set.
        if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
            reportTitle.setVisibility(View.VISIBLE);
            reportTitlePersonal.setVisibility(View.GONE);
        } else {
            reportTitle.setVisibility(View.GONE);
            reportTitlePersonal.setVisibility(View.VISIBLE);
        }
        // The host activity must be a ReportActivity, or the cast fails. The popup receives the
        // live spinnerList, and edited selections come back through setSpinnerList.
        ll_report_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReportActivity) getContext()).setShowPopupWindow(spinnerList);
            }
        });
        // The currency code from LocalData picks the symbol used in the profit labels: "2" gives
        // $, "3" gives ¥, "4" gives €, and "5" gives ￡. Any other value, including null, falls
        // back to ¥ because the literal-first equals never throws.
        String currency = LocalData.getInstance().getCurrency();
        if ("2".equals(currency)) {
            currencyUnit = "$";
            rank_unit_2.setText(getString(R.string.profit) + "\n($)");
        } else if ("3".equals(currency)) {
            currencyUnit = "¥";
            rank_unit_2.setText(getString(R.string.profit) + "\n(¥)");
        } else if ("4".equals(currency)) {
            currencyUnit = "€";
            rank_unit_2.setText(getString(R.string.profit) + "\n(€)");
        } else if ("5".equals(currency)) {
            currencyUnit = "￡";
            rank_unit_2.setText(getString(R.string.profit) + "\n(￡)");
        } else {
            currencyUnit = "¥";
            rank_unit_2.setText(getString(R.string.profit) + "\n(¥)");
        }
        // Must run after reportTitlePersonal is bound, because the personal branch looks up two
        // title columns inside that view.
        initLinearLayout(rootView);
        title_horizontalScrollView = rootView.findViewById(R.id.horizontalscrollview_title);
        content_horizontalScrollView = rootView.findViewById(R.id.content_horsv);
        report_scrollview = rootView.findViewById(R.id.report_scrollview);
        reportTimeShow = rootView.findViewById(R.id.report_time_show);
        // Whenever the label text changes, the forward arrow hides if the text equals nowTime in
        // the format of the current mode and shows otherwise. The year and total modes both
        // compare by year only.
        reportTimeShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (checkId) {
                    case R.id.radio_day:
                        if (Utils.getFormatTimeYYMMDD(nowTime).equals(s.toString())) {
                            imgAdvance.setVisibility(View.GONE);
                        } else {
                            imgAdvance.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.radio_month:
                        if (Utils.getFormatTimeYYYYMM(nowTime).equals(s.toString())) {
                            imgAdvance.setVisibility(View.GONE);
                        } else {
                            imgAdvance.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.radio_total:
                        if (Utils.getFormatTimeYYYY(nowTime).equals(s.toString())) {
                            imgAdvance.setVisibility(View.GONE);
                        } else {
                            imgAdvance.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.radio_year:
                        if (Utils.getFormatTimeYYYY(nowTime).equals(s.toString())) {
                            imgAdvance.setVisibility(View.GONE);
                        } else {
                            imgAdvance.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
        // Each horizontal scroll view is handed the other through setmView, so the title row and
        // the table body are tied to each other.
        title_horizontalScrollView.setmView(content_horizontalScrollView);
        content_horizontalScrollView.setmView(title_horizontalScrollView);
        combineChart = rootView.findViewById(R.id.chart_line);
        rlReportTimeShow = rootView.findViewById(R.id.rl_report_time_show);
        // The custom-time icon opens the picker for the current mode. The new request is sent when
        // that picker is dismissed, not when a time is selected.
        iv_zidingyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerView();
            }
        });

        liftlistView = rootView.findViewById(R.id.lift_listview);
        rightListView = rootView.findViewById(R.id.right_container_listview);
        // Both adapters read the shared stationReportKpiInfo list, so their row counts always
        // match and row i on each side shows the same record.
        adapter = new ReportAdapter();
        liftlistView.setAdapter(adapter);
        rightAdapter = new ReportRightAdapter();
        rightListView.setAdapter(rightAdapter);

        // Based on the device's current month, not on selectedTime. In a 30-day month, days
        // becomes "1" to "30".
        days = new String[getCurrentMonthDay()];
        for (int i = 0; i < days.length; i++) {
            days[i] = String.valueOf(i + 1);
        }
        for (int i = 0; i < times.length; i++) {
            times[i] = String.valueOf(i);
        }
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_left = rootView.findViewById(R.id.tv_left);
        // Enterprise mode shows the share icon and a back text that finishes the activity.
        // Personal mode hides both and uses the other title string and the report_head_text style.
        if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
            ivReportShare.setVisibility(View.VISIBLE);
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(getString(R.string.back));
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            tv_title.setText(getActivity().getResources().getString(R.string.capacity_report));
        } else {
            ivReportShare.setVisibility(View.GONE);
            tv_left.setVisibility(View.GONE);
            tv_title.setText(getActivity().getResources().getString(R.string.report_form));
            tv_title.setTextAppearance(getActivity(), R.style.report_head_text);
        }
        radioGroup = rootView.findViewById(R.id.switch_icon);
        radioGroup.setOnCheckedChangeListener(this);
        radioDay = rootView.findViewById(R.id.radio_day);
        radioMonth = rootView.findViewById(R.id.radio_month);
        radioYear = rootView.findViewById(R.id.radio_year);
        radioTotal = rootView.findViewById(R.id.radio_total);
        // The order must stay day, month, year, total, because setRadioBackChange picks corner
        // shapes by these positions.
        radioButtons = new RadioButton[]{radioDay, radioMonth, radioYear, radioTotal};
        // Draws day mode from the chart data already held. At this point that is still the empty
        // object created in onCreate.
        generateData("day");
        return rootView;
    }

    /**
     * 根据权限显示不同的UI 1、云联系人  2、普通联系人
     *
     * @param rootView
     */
    private void initLinearLayout(View rootView) {
        // The enterprise list has 26 column layouts. initTiltIsShow reads slot i - 1 for every i
        // below indicators.length, so the enterprise indicator array can have at most 27 entries.
        if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
            //云联系人
            llReportList.add(rootView.findViewById(R.id.ll_installed_capacity_report));
            llReportList.add(rootView.findViewById(R.id.ll_radiation_report));
            llReportList.add(rootView.findViewById(R.id.ll_horizontal_radiation));
            llReportList.add(rootView.findViewById(R.id.ll_sunshine_hours));
            llReportList.add(rootView.findViewById(R.id.ll_temperature));
            llReportList.add(rootView.findViewById(R.id.ll_theory_Power_report));
            llReportList.add(rootView.findViewById(R.id.ll_user_power));
            llReportList.add(rootView.findViewById(R.id.ll_totle_power));
            llReportList.add(rootView.findViewById(R.id.ll_plan_power));
            llReportList.add(rootView.findViewById(R.id.ll_ongrid_power));
            llReportList.add(rootView.findViewById(R.id.ll_perpower_ratio));
            llReportList.add(rootView.findViewById(R.id.ll_buypower));
            llReportList.add(rootView.findViewById(R.id.ll_powercuts));
            llReportList.add(rootView.findViewById(R.id.ll_user_power_hu));
            llReportList.add(rootView.findViewById(R.id.ll_powerseandproduchouse));
            llReportList.add(rootView.findViewById(R.id.ll_pselfusepowerratio));
            llReportList.add(rootView.findViewById(R.id.ll_poweruseandproducfactory));
            llReportList.add(rootView.findViewById(R.id.ll_syfactoryuserd));
            llReportList.add(rootView.findViewById(R.id.ll_synstatusepowerratio));
            llReportList.add(rootView.findViewById(R.id.ll_acpeakpower));
            llReportList.add(rootView.findViewById(R.id.ll_performanceratio));
            llReportList.add(rootView.findViewById(R.id.ll_re_total_CO2_report));
            llReportList.add(rootView.findViewById(R.id.ll_re_total_coal));
            llReportList.add(rootView.findViewById(R.id.ll_reduction_total_tree));
            llReportList.add(rootView.findViewById(R.id.ll_rank_unit));
            llReportList.add(rootView.findViewById(R.id.ll_fulfilment_ratio));
        } else {
            //普通联系人
            llReportList.add(rootView.findViewById(R.id.ll_power));
            llReportList.add(rootView.findViewById(R.id.ll_use_power_consumption));
            llReportList.add(rootView.findViewById(R.id.ll_rank));
            llReportList.add(rootView.findViewById(R.id.ll_theory_power_report));
            // The personal list has eight slots, so the personal indicator array can have at most
            // nine entries. These two lookups are limited to reportTitlePersonal because the
            // enterprise list above uses the same ids.
            llReportList.add(reportTitlePersonal.findViewById(R.id.ll_installed_capacity_report));
            llReportList.add(rootView.findViewById(R.id.ll_performance_ratio_report));
            llReportList.add(reportTitlePersonal.findViewById(R.id.ll_radiation_report));
            llReportList.add(rootView.findViewById(R.id.ll_perpower_ratio_report));
        }
    }

    /**
     * 生成图表数据
     */
    private void generateData(String dataType) {
        // All series are emptied first, so a reply with no usable data leaves nothing from the
        // previous period in them.
        xAxisValues.clear();
        wanlineValues.clear();
        wanBarValues.clear();
        wanUserPower.clear();
        lineValues.clear();
        barValues.clear();
        usePower.clear();
        wanBarValues.clear();
        wanUserPower.clear();

        // Returns when there is no chart object. The chart view itself is not touched on this
        // path.
        if (stationKpiChartList.getKpiChartList() == null) {
            return;
        }
        // Drawing needs a non-empty x axis, y axis and y2 axis. The loop also needs at least two y
        // rows, and each row and y2 must be at least as long as x, or get(i) throws. Any value
        // other than "-" must parse as a float.
        if (stationKpiChartList.getKpiChartList().getxAxis() != null && stationKpiChartList.getKpiChartList().getxAxis().size() != 0 && stationKpiChartList.getKpiChartList().getyAxis() != null && stationKpiChartList.getKpiChartList().getyAxis().size() != 0 && stationKpiChartList.getKpiChartList().getY2Axis() != null && stationKpiChartList.getKpiChartList().getY2Axis().size() != 0
                ) {
            for (int i = 0; i < stationKpiChartList.getKpiChartList().getxAxis().size(); i++) {
                xAxisValues.add(stationKpiChartList.getKpiChartList().getxAxis().get(i));
                // "-" marks a missing point and becomes Float.MIN_VALUE. For example, a y row 0 of
                // ["12","-","30"] gives barValues [12, MIN_VALUE, 30].
                if (!stationKpiChartList.getKpiChartList().getyAxis().get(0).get(i).equals("-")) {
                    barValues.add(Float.parseFloat(stationKpiChartList.getKpiChartList().getyAxis().get(0).get(i)));
                } else {
                    barValues.add(Float.MIN_VALUE);
                }
                if (!stationKpiChartList.getKpiChartList().getyAxis().get(1).get(i).equals("-")) {
                    usePower.add(Float.parseFloat(stationKpiChartList.getKpiChartList().getyAxis().get(1).get(i)));
                } else {
                    usePower.add(Float.MIN_VALUE);
                }
                if (!stationKpiChartList.getKpiChartList().getY2Axis().get(i).equals("-")) {
                    lineValues.add(Float.parseFloat(stationKpiChartList.getKpiChartList().getY2Axis().get(i)));
                } else {
                    lineValues.add(Float.MIN_VALUE);
                }
            }

            // With 24 or more points, the x labels are limited to half the count, rounded down.
            // For example, 31 points give 15 labels.
            if (this.xAxisValues.size() > 23) {
                combineChart.getXAxis().setLabelCount(xAxisValues.size() / 2);

            }
        } else {
            return;
        }

        //lineValues   wanlineValues   rank
        //barValues    wanBarValues    productpower
        //usePower     wanUserPower    usePower
        float rankMax = Collections.max(lineValues);
        // The largest line value picks the number-unit text for the profit labels, joined with the
        // currency symbol set in onCreateView. lineValues is non-empty here because the x axis
        // was.
        String rankNumberUnit = Utils.getNumberUnit(rankMax, getContext());
        report_yuan_xiangqing.setText(rankNumberUnit + currencyUnit);
        rankUnit.setText(getResources().getString(R.string.profit) + "(" + rankNumberUnit + currencyUnit + ")");

        // Real points are divided by the multiple Utils returns for the same maximum that named
        // the label unit, so the plotted values and the unit agree. Sentinel points are copied
        // unchanged and stay equal to Float.MIN_VALUE.
        for (int i = 0; i < lineValues.size(); i++) {
            if (lineValues.get(i) == Float.MIN_VALUE) {
                wanlineValues.add(lineValues.get(i));
            } else {
                wanlineValues.add(lineValues.get(i) / Utils.getNumberUnitConversionMultiple(Collections.max(lineValues)));
            }
        }

        // Bars and use-power share one scale: the larger of the two maxima picks the kWh unit text
        // and the divisor, so both series are divided alike. With maxima 800 and 1500, 1500 is
        // used for both.
        float powerMax = Collections.max(barValues) > Collections.max(usePower) ? Collections.max(barValues) : Collections.max(usePower);
        String unitConversionkWhUnit = Utils.getUnitConversionkWhUnit(powerMax, getContext());
        userPowerUnit.setText(unitConversionkWhUnit);
        powerGenerationUnit.setText(getResources().getString(R.string.generating_capacity) + "(" + unitConversionkWhUnit + ")");
        use_power_title.setText(getResources().getString(R.string.use_power_consumption_no) + "(" + unitConversionkWhUnit + ")");
        // barValues and usePower were filled in the same loop over the x axis, so they have the
        // same length and usePower.get(i) stays in range.
        for (int i = 0; i < barValues.size(); i++) {
            if (barValues.get(i) == Float.MIN_VALUE) {
                wanBarValues.add(barValues.get(i));
            } else {
                wanBarValues.add(barValues.get(i) / Utils.getNumberUnitConversionMultiple(powerMax));
            }
            if (usePower.get(i) == Float.MIN_VALUE) {
                wanUserPower.add(usePower.get(i));
            } else {
                wanUserPower.add(usePower.get(i) / Utils.getNumberUnitConversionMultiple(powerMax));
            }
        }

        // hasMeter from the chart reply picks two bar series plus a line, or one bar series plus a
        // line. The use-power title is shown only in the first case.
        if (hasMeter) {
            use_power_title.setVisibility(View.VISIBLE);
            MPChartHelper.setCombineChartTwoBar(combineChart, xAxisValues, wanBarValues, wanUserPower, wanlineValues, getString(R.string.yield), getString(R.string.use_power_consumption), getString(R.string.rank), dataType);
        } else {
            use_power_title.setVisibility(View.GONE);
            MPChartHelper.setCombineChart(combineChart, xAxisValues, wanlineValues, wanBarValues, getString(R.string.rank), getString(R.string.yield), dataType);
        }

        // The no-data notice shows only when all three raw series hold nothing but the sentinel,
        // meaning each forms a set of size one whose element is Float.MIN_VALUE. A single real
        // value in any series hides the notice.
        if (1 == new HashSet<>(barValues).size() && barValues.get(0) == Float.MIN_VALUE && 1 == new HashSet<>(usePower).size() && usePower.get(0) == Float.MIN_VALUE && 1 == new HashSet<>(lineValues).size() && lineValues.get(0) == Float.MIN_VALUE) {
            report_tv_notion.setVisibility(View.VISIBLE);
        } else {
            report_tv_notion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The field is stored before requesting, because the chart branch of getReportData reads
        // checkId to choose the mode string.
        checkId = checkedId;
        requestReportData(checkId);
        title_horizontalScrollView.scrollTo(0, 0);
        // Each mode gets its filled background by position in radioButtons. The label is
        // reformatted from the unchanged selectedTime, so switching mode keeps the chosen instant.
        switch (checkId) {
            case R.id.radio_day:
                setRadioBackChange(0, R.drawable.shape_single_item_left_corner_fill);
                reportTimeShow.setText(Utils.getFormatTimeYYMMDD(selectedTime));
                break;
            case R.id.radio_month:
                setRadioBackChange(1, R.drawable.shape_single_item_non_corner_fill);
                reportTimeShow.setText(Utils.getFormatTimeYYYYMM(selectedTime));
                break;
            case R.id.radio_year:
                setRadioBackChange(2, R.drawable.shape_single_item_non_corner_fill);
                reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                break;
            case R.id.radio_total:
                setRadioBackChange(3, R.drawable.shape_single_item_right_corner_fill);
                reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                break;
        }
    }

    @Override
    public void requestReportData(int checkId) {
        // Cleared here because getReportData only appends, so rows from the earlier period would
        // otherwise stay mixed in.
        stationReportKpiInfo.clear();
        dataComeBack = 0;
        // Both maps carry the same user, statType, statDim, statTime and timeZone. Only the list
        // map adds paging and sorting, and only the chart map adds querySource. The four modes
        // differ only in statDim and in which period flag is set.
        Map listParams = new HashMap<>();
        Map chartParams = new HashMap<>();
        switch (checkId) {
            case R.id.radio_day:
                listParams.put("sIds", "");
                listParams.put("statType", String.valueOf(stateType));
                listParams.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                listParams.put("statDim", "2");
                listParams.put("statTime", String.valueOf(selectedTime));
                listParams.put("sort", "asc");
                listParams.put("page", "1");
                listParams.put("pageSize", "-1");
                listParams.put("orderBy", "kpiModel.fmtCollectTimeStr");
                listParams.put("timeZone", "" + timeZone);
                chartParams.put("sIds", "");
                chartParams.put("statType", String.valueOf(stateType));
                chartParams.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                chartParams.put("statDim", "2");
                chartParams.put("statTime", String.valueOf(selectedTime));
                chartParams.put("timeZone", "" + timeZone);
                chartParams.put("querySource", "1");
                dateTime = true;
                motheTime = false;
                yearTime = false;
                yearsTime = false;
                break;
            case R.id.radio_month:
                listParams.put("sIds", "");
                listParams.put("statType", String.valueOf(stateType));
                listParams.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                listParams.put("statDim", "4");
                listParams.put("statTime", String.valueOf(selectedTime));
                listParams.put("sort", "asc");
                listParams.put("page", "1");
                listParams.put("pageSize", "-1");
                listParams.put("orderBy", "kpiModel.fmtCollectTimeStr");
                listParams.put("timeZone", "" + timeZone);
                chartParams.put("sIds", "");
                chartParams.put("statType", String.valueOf(stateType));
                chartParams.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                chartParams.put("statDim", "4");
                chartParams.put("statTime", String.valueOf(selectedTime));
                chartParams.put("timeZone", "" + timeZone);
                chartParams.put("querySource", "1");
                dateTime = false;
                motheTime = true;
                yearTime = false;
                yearsTime = false;
                break;
            case R.id.radio_year:
                listParams.put("sIds", "");
                listParams.put("statType", String.valueOf(stateType));
                listParams.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                listParams.put("statDim", "5");
                listParams.put("statTime", String.valueOf(selectedTime));
                listParams.put("sort", "asc");
                listParams.put("page", "1");
                listParams.put("pageSize", "-1");
                listParams.put("orderBy", "kpiModel.fmtCollectTimeStr");
                listParams.put("timeZone", "" + timeZone);
                chartParams.put("sIds", "");
                chartParams.put("statType", String.valueOf(stateType));
                chartParams.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                chartParams.put("statDim", "5");
                chartParams.put("statTime", String.valueOf(selectedTime));
                chartParams.put("timeZone", "" + timeZone);
                chartParams.put("querySource", "1");
                dateTime = false;
                motheTime = false;
                yearTime = true;
                yearsTime = false;
                break;
            case R.id.radio_total:
                listParams.put("sIds", "");
                listParams.put("statType", String.valueOf(stateType));
                listParams.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                listParams.put("statDim", "6");
                listParams.put("statTime", String.valueOf(selectedTime));
                listParams.put("pageSize", "-1");
                listParams.put("orderBy", "kpiModel.fmtCollectTimeStr");
                listParams.put("sort", "asc");
                listParams.put("page", "1");
                listParams.put("timeZone", "" + timeZone);
                chartParams.put("sIds", "");
                chartParams.put("statType", String.valueOf(stateType));
                chartParams.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
                chartParams.put("statDim", "6");
                chartParams.put("statTime", String.valueOf(selectedTime));
                chartParams.put("timeZone", "" + timeZone);
                chartParams.put("querySource", "1");
                dateTime = false;
                motheTime = false;
                yearTime = false;
                yearsTime = true;
                break;

        }
        // The two requests are issued together, and getReportData closes the dialog after it has
        // counted both replies.
        reportPresenter.doRequestKpiList(listParams);
        reportPresenter.doRequestKpiChart(chartParams);
        showLoadingDialog();
    }

    @Override
    public void getReportData(BaseEntity entity) {
        // A null reply closes the dialog at once, even if the other reply is still pending.
        if (entity == null) {
            dissLoadingDialog();
            return;
        }
        if (entity instanceof StationReportKpiList) {
            StationReportKpiList kpi = (StationReportKpiList) entity;
            // Set before initializeSpinnerList, which reads it to add or drop the index-14 or
            // index-2 indicator.
            hasMeterList = kpi.isHasMeter();
            List<StationReportKipInfos> stationReportKpiInfoList = kpi.getStationReportKpiInfoList();
            if (stationReportKpiInfoList != null && stationReportKpiInfoList.size() != 0) {
                for (int i = 0; i < stationReportKpiInfoList.size(); i++) {
                    // Each entry contributes its kpiModel. An empty or missing list leaves the
                    // table empty, because the list was cleared when the request was made.
                    stationReportKpiInfo.add(stationReportKpiInfoList.get(i).getKpiModel());
                }
            } else {
                L.d("", "");
            }
            // The indicator list is rebuilt for the current mode before the adapters refresh,
            // because the right adapter reads it to hide columns.
            initializeSpinnerList();
            adapter.notifyDataSetChanged();
            // Each height recompute follows its notify, so it works from the updated adapter.
            Utils.setListViewHeightBasedOnChildren(liftlistView);
            rightAdapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(rightListView);
            dataComeBack++;
        } else if (entity instanceof StationKpiChartList) {
            // Replaces the chart data, then redraws with the mode string that matches checkId.
            // Total mode passes "years".
            stationKpiChartList = (StationKpiChartList) entity;
            hasMeter = stationKpiChartList.isHasMeter();
            switch (checkId) {
                case R.id.radio_day:
                    generateData("day");
                    break;
                case R.id.radio_month:
                    generateData("month");
                    break;
                case R.id.radio_year:
                    generateData("year");
                    break;
                case R.id.radio_total:
                    generateData("years");
                    break;
            }
            dataComeBack++;
        }
        // Closes the dialog only after the list reply and the chart reply of the current pair have
        // both been counted.
        if (dataComeBack == 2) {
            dissLoadingDialog();
        }
    }

    @Override
    public void resetData() {
        // Called through IReportView. It closes the dialog and redraws the chart from the chart
        // data already held, and it leaves the table as it is.
        dissLoadingDialog();
        switch (checkId) {
            case R.id.radio_day:
                generateData("day");
                break;
            case R.id.radio_month:
                generateData("month");
                break;
            case R.id.radio_year:
                generateData("year");
                break;
            case R.id.radio_total:
                generateData("years");
                break;
        }
    }

    /**
     * checkedIndex gets the filled drawable. The other buttons get their outline shape by position:
     * the left end has left corners, the middle two have no corners, and the right end has right
     * corners. The order must match radioButtons.
     */
    private void setRadioBackChange(final int checkedIndex, final int checkedDrawableId) {
        final Drawable drawable = getResources().getDrawable(checkedDrawableId);
        for (int j = 0; j < radioButtons.length; j++) {
            if (j == checkedIndex) {
                radioButtons[j].setBackground(drawable);
            } else {
                switch (j) {
                    case 0:
                        radioButtons[j].setBackground(getResources().getDrawable(R.drawable.shape_single_item_left_corner));
                        break;
                    case 1:
                        radioButtons[j].setBackground(getResources().getDrawable(R.drawable.shape_single_item_non_corner));
                        break;
                    case 2:
                        radioButtons[j].setBackground(getResources().getDrawable(R.drawable.shape_single_item_non_corner));
                        break;
                    case 3:
                        radioButtons[j].setBackground(getResources().getDrawable(R.drawable.shape_single_item_right_corner));
                        break;
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_report_share_yun:
                //分享前先截取报表内容
                saveScreenImg();
                // saveScreenImg assigns targetBitmap only at its final stage. When targetBitmap is
                // null, the failure message shows instead of the share panel with its two listed
                // targets.
                if (targetBitmap != null) {
                    UMImage image = new UMImage(getContext(), targetBitmap);
                    new ShareAction(getActivity()).withText("").withMedia(image).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN).setCallback(this).open();
                } else {
                    ToastUtil.showMessage(getResources().getString(R.string.screenshot_failure));
                }
                break;
            case R.id.imgRetreat:
                //退一级或一天
                switch (checkId) {
                    case R.id.radio_day:
                        // 86400000 ms is 24 hours. The step is applied, re-requested and
                        // relabelled only if the result is not after now.
                        long previousDay = TimeUtils.getMillis(selectedTime, -1L, 86400000);
                        if (previousDay <= TimeUtils.getNowMills()) {
                            selectedTime = previousDay;
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYMMDD(selectedTime));
                        }
                        break;
                    case R.id.radio_month:
                        // Month, year and total steps go through Calendar, so they move by
                        // calendar units rather than fixed lengths. Each accepted step
                        // re-requests, resets the title scroll and relabels.
                        long previousMonth = getSelectedTimeAdded(Calendar.MONTH, -1);
                        if (previousMonth <= TimeUtils.getNowMills()) {
                            selectedTime = previousMonth;
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYYMM(selectedTime));
                        }
                        break;
                    case R.id.radio_year:
                        long previousYear = getSelectedTimeAdded(Calendar.YEAR, -1);
                        if (previousYear <= TimeUtils.getNowMills()) {
                            selectedTime = previousYear;
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                        }
                        break;
                    case R.id.radio_total:
                        long previousTotalYear = getSelectedTimeAdded(Calendar.YEAR, -1);
                        if (previousTotalYear <= TimeUtils.getNowMills()) {
                            selectedTime = previousTotalYear;
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                        }
                        break;
                }

                break;
            case R.id.imgAdvance:
                //前进一级或一天
                switch (checkId) {
                    case R.id.radio_day:
                        // A forward day step is applied only when it does not pass now; otherwise
                        // nothing happens. The label watcher also hides the arrow once the label
                        // shows today.
                        long nextDay = TimeUtils.getMillis(selectedTime, 1L, 86400000);
                        if (nextDay <= TimeUtils.getNowMills()) {
                            selectedTime = nextDay;
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYMMDD(selectedTime));
                        }
                        break;
                    case R.id.radio_month:
                        // A month step that would pass now lands on now instead and still reloads.
                        // For example, if selectedTime is the 20th of last month and now is the
                        // 10th, one month ahead is in the future, so the current month loads.
                        long nextMonth = getSelectedTimeAdded(Calendar.MONTH, 1);
                        if (nextMonth <= TimeUtils.getNowMills()) {
                            selectedTime = nextMonth;
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYYMM(selectedTime));
                        } else {
                            selectedTime = TimeUtils.getNowMills();
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYYMM(selectedTime));
                        }
                        break;
                    case R.id.radio_year:
                        //未超过当前时间则前进一年，否则选中当前时间
                        long nextYear = getSelectedTimeAdded(Calendar.YEAR, 1);
                        if (nextYear <= TimeUtils.getNowMills()) {
                            selectedTime = nextYear;
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                        } else {
                            selectedTime = TimeUtils.getNowMills();
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                        }
                        break;
                    case R.id.radio_total:
                        // Total mode steps by one year, like year mode, with the same clamp to
                        // now.
                        long nextTotalYear = getSelectedTimeAdded(Calendar.YEAR, 1);
                        if (nextTotalYear <= TimeUtils.getNowMills()) {
                            selectedTime = nextTotalYear;
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                        } else {
                            selectedTime = TimeUtils.getNowMills();
                            requestReportData(checkId);
                            title_horizontalScrollView.scrollTo(0, 0);
                            reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                        }
                        break;
                }

                break;
        }

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.d("SHARE_MEDIA.SINA", "onStart");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Success and error each show a toast; start and cancel only log.
        Log.d("SHARE_MEDIA.SINA", "onResult");
        ToastUtil.showMessage(getResources().getString(R.string.sharing_success));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.d("SHARE_MEDIA.SINA", "onError");
        ToastUtil.showMessage(getResources().getString(R.string.sharing_failure));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.d("SHARE_MEDIA.SINA", "onCancel");
    }

    /**
     * Left fixed column of the table, with one label per record of stationReportKpiInfo.
     */
    class ReportAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return stationReportKpiInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return stationReportKpiInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StationReportModel model = stationReportKpiInfo.get(position);
            ViewHolder viewHolder;

            // Rows are inflated once and keep their TextView in a ViewHolder tag. saveScreenImg
            // calls getView with a null convertView and a null parent, so it always gets a freshly
            // inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.report_listview_item, parent, false);
                viewHolder.stationName = convertView.findViewById(R.id.tv_station_name);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String fmtCollectTimeStr;
            // The label is set only when stateType is 1 and fmtCollectTimeStr is non-null.
            // Otherwise the row's text is not set on this call.
            if (stateType == 1) {
                fmtCollectTimeStr = model.getFmtCollectTimeStr();
                if (null!=fmtCollectTimeStr){
                    switch (checkId) {
                        case R.id.radio_day:
                            // Day rows show only the second part of a two-part value: for "A B",
                            // only "B" is shown. Any other number of space-separated parts leaves
                            // the text unset.
                            String dateAndTime[] = fmtCollectTimeStr.split(" ");
                            if (dateAndTime.length == 2) {
                                viewHolder.stationName.setText(dateAndTime[1]);
                            }
                            break;
                        case R.id.radio_month:
                            viewHolder.stationName.setText(fmtCollectTimeStr);
                            break;
                        case R.id.radio_year:
                            viewHolder.stationName.setText(fmtCollectTimeStr);
                            break;
                        case R.id.radio_total:
                            viewHolder.stationName.setText(fmtCollectTimeStr);
                            break;
                    }
                }
            } else if (stateType == 2) {
                L.d("", "");
            }

            return convertView;
        }

        class ViewHolder {
            TextView stationName;
        }
    }

    /**
     * Right scrolling part of the table. Each row fills one cell per indicator column and hides
     * unchecked columns the same way initTiltIsShow hides title columns, so cells sit under their
     * titles.
     */
    class ReportRightAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stationReportKpiInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return stationReportKpiInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StationReportModel model = stationReportKpiInfo.get(position);
            RightViewHolder holder;
            // The holder is built once per inflated row. Both TextView groups are looked up
            // whatever the mode, while llReportListItem receives only the layouts of the current
            // mode.
            if (convertView == null) {
                holder = new RightViewHolder();
                holder.llReportListItem = new ArrayList<>();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.report_listview_item_right, parent, false);
                holder.linContent = convertView.findViewById(R.id.lin_content);
                holder.linContentPersonal = convertView.findViewById(R.id.lin_content_personal);

                if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                    holder.linContent.setVisibility(View.VISIBLE);
                    holder.linContentPersonal.setVisibility(View.GONE);
                } else {
                    holder.linContent.setVisibility(View.GONE);
                    holder.linContentPersonal.setVisibility(View.VISIBLE);
                }

                //云联系人
                holder.tvCapacity = convertView.findViewById(R.id.tv_installed_capacity_item);
                holder.tvRadiation = convertView.findViewById(R.id.tv_radiation_report_item);
                holder.tvHorizontalRadiation = convertView.findViewById(R.id.tv_horizontal_radiation_item);
                holder.tvSunshineHours = convertView.findViewById(R.id.tv_sunshine_hours_item);
                holder.tvTemperature = convertView.findViewById(R.id.tv_temperature_item);
                holder.tvTheoryPower = convertView.findViewById(R.id.tv_theory_power_report_item);
                holder.tvPower = convertView.findViewById(R.id.tv_power_item);
                holder.tvTotlePower = convertView.findViewById(R.id.tv_totle_power_item);
                holder.tvPlanPower = convertView.findViewById(R.id.tv_plan_power_item);
                holder.tvOngridPower = convertView.findViewById(R.id.tv_ongrid_power_item);
                holder.tvPerpowerRatio = convertView.findViewById(R.id.tv_perpower_ratio_report_item);
                holder.tvBuypower = convertView.findViewById(R.id.tv_buypower_report_item);
                holder.tvPowercuts = convertView.findViewById(R.id.tv_powercuts_report_item);
                holder.tvUserPower = convertView.findViewById(R.id.user_power_tv_item);
                holder.tvPowerseandproduchouse = convertView.findViewById(R.id.tv_powerseandproduchouse_report_item);
                holder.tvSelfusepowerratio = convertView.findViewById(R.id.tv_selfusepowerratio_report_item);
                holder.tvPoweruseandproducfactory = convertView.findViewById(R.id.tv_poweruseandproducfactory_report_item);
                holder.tvSyfactoryuserd = convertView.findViewById(R.id.tv_syfactoryuserd_report_item);
                holder.tvSynstatusepowerratio = convertView.findViewById(R.id.tv_synstatusepowerratio_report_item);
                holder.tvAcpeakpower = convertView.findViewById(R.id.tv_acpeakpower_report_item);
                holder.tvPerformanceratio = convertView.findViewById(R.id.tv_performanceratio_report_item);
                holder.tvReTotalCO2 = convertView.findViewById(R.id.tv_re_total_CO2_report_item);
                holder.tvReTotalCoal = convertView.findViewById(R.id.tv_re_total_coal_report_item);
                holder.tvReTotalTree = convertView.findViewById(R.id.tv_reduction_total_tree_item);
                holder.tvrankUnit = convertView.findViewById(R.id.rank_unit_2_item);
                holder.tvFulRatio = convertView.findViewById(R.id.tv_fulfilment_ratio_item);

                //普通联系人
                holder.power = convertView.findViewById(R.id.tv_power);
                holder.profit = convertView.findViewById(R.id.tv_profit);
                holder.userPower = convertView.findViewById(R.id.tv_power_user);
                holder.performanceRatio = convertView.findViewById(R.id.tv_performance_ratio_report);
                holder.radiationIntensity = convertView.findViewById(R.id.tv_radiation_report);
                holder.theoryPower = convertView.findViewById(R.id.tv_theory_Power_report);
                holder.installedCapacity = convertView.findViewById(R.id.tv_installed_capacity_item_personal);
                holder.perpowerRatio = convertView.findViewById(R.id.tv_perpower_ratio_item);

                // Layouts are added in indicator order starting at index 1, so
                // llReportListItem.get(i - 1) is the column of indicator i, mirroring
                // llReportList.
                if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                    //云联系人
                    holder.llInCapacityItem = convertView.findViewById(R.id.ll_installed_capacity_item);
                    holder.llReportListItem.add(holder.llInCapacityItem);
                    holder.llRadiationItem = convertView.findViewById(R.id.ll_radiation_item);
                    holder.llReportListItem.add(holder.llRadiationItem);
                    holder.llHorizonRadiationItem = convertView.findViewById(R.id.ll_horizontal_radiation_item);
                    holder.llReportListItem.add(holder.llHorizonRadiationItem);

                    holder.llSunshineItem = convertView.findViewById(R.id.ll_sunshine_hours_item);
                    holder.llReportListItem.add(holder.llSunshineItem);
                    holder.llTemperatureItem = convertView.findViewById(R.id.ll_temperature_item);
                    holder.llReportListItem.add(holder.llTemperatureItem);
                    holder.llTheoryPowerItem = convertView.findViewById(R.id.ll_theory_power_report_item);
                    holder.llReportListItem.add(holder.llTheoryPowerItem);

                    holder.llUserPowerItem = convertView.findViewById(R.id.ll_user_power_item);
                    holder.llReportListItem.add(holder.llUserPowerItem);
                    holder.llTotlePowerItem = convertView.findViewById(R.id.ll_totle_power_item);
                    holder.llReportListItem.add(holder.llTotlePowerItem);
                    holder.llPlanPowerItem = convertView.findViewById(R.id.ll_plan_power_item);
                    holder.llReportListItem.add(holder.llPlanPowerItem);
                    holder.llOngridPowerItem = convertView.findViewById(R.id.ll_ongrid_power_item);
                    holder.llReportListItem.add(holder.llOngridPowerItem);
                    holder.llPerpowerRatioItem = convertView.findViewById(R.id.ll_perpower_ratio_item);
                    holder.llReportListItem.add(holder.llPerpowerRatioItem);
                    holder.llBuypowerItem = convertView.findViewById(R.id.ll_buypower_report_item);
                    holder.llReportListItem.add(holder.llBuypowerItem);
                    holder.llPowercutsItem = convertView.findViewById(R.id.ll_powercuts_report_item);
                    holder.llReportListItem.add(holder.llPowercutsItem);

                    holder.llUserPowerHuItem = convertView.findViewById(R.id.ll_user_power_hu_item);
                    holder.llReportListItem.add(holder.llUserPowerHuItem);
                    holder.llPowerSeandProducHouseItem = convertView.findViewById(R.id.ll_powerseandproduchouse_report_item);
                    holder.llReportListItem.add(holder.llPowerSeandProducHouseItem);
                    holder.llpselfusepowerratioItem = convertView.findViewById(R.id.ll_pselfusepowerratio_report_item);
                    holder.llReportListItem.add(holder.llpselfusepowerratioItem);

                    holder.llpoweruseandproducfactoryItem = convertView.findViewById(R.id.ll_poweruseandproducfactory_report_item);
                    holder.llReportListItem.add(holder.llpoweruseandproducfactoryItem);
                    holder.llsyfactoryuserdItem = convertView.findViewById(R.id.ll_syfactoryuserd_item);
                    holder.llReportListItem.add(holder.llsyfactoryuserdItem);
                    holder.llsynstatusepowerratioItem = convertView.findViewById(R.id.ll_synstatusepowerratio_item);
                    holder.llReportListItem.add(holder.llsynstatusepowerratioItem);

                    holder.llacpeakpowerItem = convertView.findViewById(R.id.ll_acpeakpower_item);
                    holder.llReportListItem.add(holder.llacpeakpowerItem);
                    holder.llperformanceratioItem = convertView.findViewById(R.id.ll_performanceratio_item);
                    holder.llReportListItem.add(holder.llperformanceratioItem);

                    holder.llReTotalCO2Item = convertView.findViewById(R.id.ll_re_total_CO2_item);
                    holder.llReportListItem.add(holder.llReTotalCO2Item);
                    holder.llReTotalCoalItem = convertView.findViewById(R.id.ll_re_total_coal_item);
                    holder.llReportListItem.add(holder.llReTotalCoalItem);
                    holder.llReTotalTreeItem = convertView.findViewById(R.id.ll_reduction_total_tree_item);
                    holder.llReportListItem.add(holder.llReTotalTreeItem);
                    holder.llRankUnitItem = convertView.findViewById(R.id.ll_rank_unit_2_item);
                    holder.llReportListItem.add(holder.llRankUnitItem);
                    holder.llFulRatioItem = convertView.findViewById(R.id.ll_fulfilment_ratio_item);
                    holder.llReportListItem.add(holder.llFulRatioItem);


                } else {
                    //普通联系人
                    holder.llPlanPowerItemPersonal = convertView.findViewById(R.id.ll_power_item);//ll_power
                    holder.llUserPowerItemPersonal = convertView.findViewById(R.id.ll_use_power_consumption_item);//ll_use_power_consumption
                    holder.llRankUnitItemPersonal = convertView.findViewById(R.id.ll_rank_item);//ll_rank
                    holder.llTheoryPowerItemPersonal = convertView.findViewById(R.id.ll_theory_power_report_item_personal);
                    holder.llInCapacityItemPersonal = convertView.findViewById(R.id.ll_installed_capacity_report_item);
                    holder.llperformanceratioItemPersonal = convertView.findViewById(R.id.ll_performance_ratio_report_item);
                    holder.llRadiationItemPersonal = convertView.findViewById(R.id.ll_radiation_report_item);//ll_radiation_report_item
                    holder.llPerpowerRatioItemPersonal = convertView.findViewById(R.id.ll_perpower_ratio_report);

                    // This add order matches the personal order in initLinearLayout, even though
                    // the fields were looked up in a different order just above.
                    holder.llReportListItem.add(holder.llPlanPowerItemPersonal);
                    holder.llReportListItem.add(holder.llUserPowerItemPersonal);
                    holder.llReportListItem.add(holder.llRankUnitItemPersonal);
                    holder.llReportListItem.add(holder.llTheoryPowerItemPersonal);
                    holder.llReportListItem.add(holder.llInCapacityItemPersonal);
                    holder.llReportListItem.add(holder.llperformanceratioItemPersonal);
                    holder.llReportListItem.add(holder.llRadiationItemPersonal);
                    holder.llReportListItem.add(holder.llPerpowerRatioItemPersonal);
                }
                convertView.setTag(holder);
            } else {
                holder = (RightViewHolder) convertView.getTag();
            }
            // Values are set on every call, recycled rows included, from the record at this
            // position.
            if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                //云联系人
                initApiOne(holder, model);
                initApiTwo(holder, model);
            } else {
                //普通联系人
                initPersonalData(holder, model);
            }

            //初始化选项是否显示
            for (int i = 1; i < indicators.length; i++) {
                // Same matching as initTiltIsShow: for each index from 1, the column shows if an
                // entry at list position 1 or later has that index and is checked, and is hidden
                // otherwise. With one entry or none, no column is changed.
                for (int j = 1; j < spinnerList.size(); j++) {
                    if (spinnerList.get(j).getIndex() == i && spinnerList.get(j).isChecked()) {
                        holder.llReportListItem.get(i - 1).setVisibility(View.VISIBLE);
                        break;
                    } else {
                        holder.llReportListItem.get(i - 1).setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        /**
         * @param holder
         * @param model   赋值
         */
        private void initApiOne(RightViewHolder holder, StationReportModel model) {
            // Every cell follows one rule: null or empty shows "-". Otherwise the text is parsed
            // with Double.valueOf and passed to Utils.round with 3. A non-numeric string throws
            // NumberFormatException out of getView.
            if (!TextUtils.isEmpty(model.getInstalledCapacity())) {
                holder.tvCapacity.setText(Utils.round(Double.valueOf(model.getInstalledCapacity()), 3));
            } else {
                holder.tvCapacity.setText("-");
            }
            if (!TextUtils.isEmpty(model.getRadiationIntensity())) {
                holder.tvRadiation.setText(Utils.round(Double.valueOf(model.getRadiationIntensity()), 3));
            } else {
                holder.tvRadiation.setText("-");
            }
            if (!TextUtils.isEmpty(model.getHorizontalRadiation())) {
                holder.tvHorizontalRadiation.setText(Utils.round(Double.valueOf(model.getHorizontalRadiation()), 3));
            } else {
                holder.tvHorizontalRadiation.setText("-");
            }
            if (!TextUtils.isEmpty(model.getSunshineHours())) {
                holder.tvSunshineHours.setText(Utils.round(Double.valueOf(model.getSunshineHours()), 3));
            } else {
                holder.tvSunshineHours.setText("-");
            }
            if (!TextUtils.isEmpty(model.getTemperature())) {
                holder.tvTemperature.setText(Utils.round(Double.valueOf(model.getTemperature()), 3));
            } else {
                holder.tvTemperature.setText("-");
            }
            if (!TextUtils.isEmpty(model.getTheoryPower())) {
                holder.tvTheoryPower.setText(Utils.round(Double.valueOf(model.getTheoryPower()), 3));
            } else {
                holder.tvTheoryPower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getProductPower())) {
                holder.tvPower.setText(Utils.round(Double.valueOf(model.getProductPower()), 3));
            } else {
                holder.tvPower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPlanPower())) {
                holder.tvPlanPower.setText(Utils.round(Double.valueOf(model.getPlanPower()), 3));
            } else {
                holder.tvPlanPower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getTotalPower())) {
                holder.tvTotlePower.setText(Utils.round(Double.valueOf(model.getTotalPower()), 3));
            } else {
                holder.tvTotlePower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getOnGridPower())) {
                holder.tvOngridPower.setText(Utils.round(Double.valueOf(model.getOnGridPower()), 3));
            } else {
                holder.tvOngridPower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPerpowerRatio())) {
                holder.tvPerpowerRatio.setText(Utils.round(Double.valueOf(model.getPerpowerRatio()), 3));
            } else {
                holder.tvPerpowerRatio.setText("-");
            }
            if (!TextUtils.isEmpty(model.getBuyPower())) {
                holder.tvBuypower.setText(Utils.round(Double.valueOf(model.getBuyPower()), 3));
            } else {
                holder.tvBuypower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPowerCuts())) {
                holder.tvPowercuts.setText(Utils.round(Double.valueOf(model.getPowerCuts()), 3));
            } else {
                holder.tvPowercuts.setText("-");
            }
        }

        private void initApiTwo(RightViewHolder holder, StationReportModel model) {
            // Same rule as initApiOne for the second enterprise group. tvUserPower takes the
            // house-use value, and tvrankUnit takes the profit value.
            if (!TextUtils.isEmpty(model.getPowerHouseUse())) {
                holder.tvUserPower.setText(Utils.round(Double.valueOf(model.getPowerHouseUse()), 3));
            } else {
                holder.tvUserPower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPowerUseAndProducHouse())) {
                holder.tvPowerseandproduchouse.setText(Utils.round(Double.valueOf(model.getPowerUseAndProducHouse()), 3));
            } else {
                holder.tvPowerseandproduchouse.setText("-");
            }
            if (!TextUtils.isEmpty(model.getSelfUsePowerRatio())) {
                holder.tvSelfusepowerratio.setText(Utils.round(Double.valueOf(model.getSelfUsePowerRatio()), 3));
            } else {
                holder.tvSelfusepowerratio.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPowerUseAndProducFactory())) {
                holder.tvPoweruseandproducfactory.setText(Utils.round(Double.valueOf(model.getPowerUseAndProducFactory()), 3));
            } else {
                holder.tvPoweruseandproducfactory.setText("-");
            }
            if (!TextUtils.isEmpty(model.getSyFactoryUserd())) {
                holder.tvSyfactoryuserd.setText(Utils.round(Double.valueOf(model.getSyFactoryUserd()), 3));
            } else {
                holder.tvSyfactoryuserd.setText("-");
            }
            if (!TextUtils.isEmpty(model.getSynStatUsePowerRatio())) {
                holder.tvSynstatusepowerratio.setText(Utils.round(Double.valueOf(model.getSynStatUsePowerRatio()), 3));
            } else {
                holder.tvSynstatusepowerratio.setText("-");
            }
            if (!TextUtils.isEmpty(model.getAcPeakPower())) {
                holder.tvAcpeakpower.setText(Utils.round(Double.valueOf(model.getAcPeakPower()), 3));
            } else {
                holder.tvAcpeakpower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPerformanceRatio())) {
                holder.tvPerformanceratio.setText(Utils.round(Double.valueOf(model.getPerformanceRatio()), 3));
            } else {
                holder.tvPerformanceratio.setText("-");
            }
            if (!TextUtils.isEmpty(model.getReductionTotalCO2())) {
                holder.tvReTotalCO2.setText(Utils.round(Double.valueOf(model.getReductionTotalCO2()), 3));
            } else {
                holder.tvReTotalCO2.setText("-");
            }
            if (!TextUtils.isEmpty(model.getReductionTotalCoal())) {
                holder.tvReTotalCoal.setText(Utils.round(Double.valueOf(model.getReductionTotalCoal()), 3));
            } else {
                holder.tvReTotalCoal.setText("-");
            }
            if (!TextUtils.isEmpty(model.getReductionTotalTree())) {
                holder.tvReTotalTree.setText(Utils.round(Double.valueOf(model.getReductionTotalTree()), 3));
            } else {
                holder.tvReTotalTree.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPowerProfit())) {
                holder.tvrankUnit.setText(Utils.round(Double.valueOf(model.getPowerProfit()), 3));
            } else {
                holder.tvrankUnit.setText("-");
            }
            if (!TextUtils.isEmpty(model.getFulfilmentRatio())) {
                holder.tvFulRatio.setText(Utils.round(Double.valueOf(model.getFulfilmentRatio()), 3));
            } else {
                holder.tvFulRatio.setText("-");
            }
        }


        /**
         * 普通用户
         *
         * @param holder
         * @param model
         */
        private void initPersonalData(RightViewHolder holder, StationReportModel model) {
            // Fills the eight personal cells with the same "-" or rounded rule. The profit cell
            // uses the same getter as the enterprise rank column.
            if (!TextUtils.isEmpty(model.getTheoryPower())) {
                holder.theoryPower.setText(Utils.round(Double.valueOf(model.getTheoryPower()), 3));
            } else {
                holder.theoryPower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getRadiationIntensity())) {
                holder.radiationIntensity.setText(Utils.round(Double.valueOf(model.getRadiationIntensity()), 3));
            } else {
                holder.radiationIntensity.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPerformanceRatio())) {
                holder.performanceRatio.setText(Utils.round(Double.valueOf(model.getPerformanceRatio()), 3));
            } else {
                holder.performanceRatio.setText("-");
            }
            if (!TextUtils.isEmpty(model.getProductPower())) {
                holder.power.setText(Utils.round(Double.valueOf(model.getProductPower()), 3));
            } else {
                holder.power.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPowerProfit())) {
                holder.profit.setText(Utils.round(Double.valueOf(model.getPowerProfit()), 3));
            } else {
                holder.profit.setText("-");
            }
            if (!TextUtils.isEmpty(model.getUsePower())) {
                holder.userPower.setText(Utils.round(Double.valueOf(model.getUsePower()), 3));
            } else {
                holder.userPower.setText("-");
            }
            if (!TextUtils.isEmpty(model.getInstalledCapacity())) {
                holder.installedCapacity.setText(Utils.round(Double.valueOf(model.getInstalledCapacity()), 3));
            } else {
                holder.installedCapacity.setText("-");
            }
            if (!TextUtils.isEmpty(model.getPerpowerRatio())) {
                holder.perpowerRatio.setText(Utils.round(Double.valueOf(model.getPerpowerRatio()), 3));
            } else {
                holder.perpowerRatio.setText("-");
            }


        }

        /**
         * Holds both the enterprise and personal views of one row. Only the group of the current
         * mode is visible, and llReportListItem is the index-ordered list that the visibility loop
         * uses.
         */
        class RightViewHolder {
            List<LinearLayout> llReportListItem;
            TextView radiationIntensity, theoryPower, performanceRatio, power, profit, userPower;
            TextView tvCapacity, tvRadiation, tvHorizontalRadiation, tvSunshineHours, tvTemperature, tvTheoryPower, tvTotlePower, tvOngridPower, tvPerpowerRatio, tvBuypower, tvPowercuts, tvPlanPower, tvPower, tvUserPower;
            TextView tvPoweruseandproducfactory, tvSyfactoryuserd, tvSynstatusepowerratio, tvAcpeakpower, tvPerformanceratio, tvReTotalCO2, tvReTotalCoal, tvReTotalTree, tvrankUnit, tvPowerseandproduchouse, tvSelfusepowerratio, tvFulRatio;

            LinearLayout linContent, linContentPersonal;//判断企业还是个人
            LinearLayout llTheoryPowerItemPersonal, llUserPowerItem;
            LinearLayout llInCapacityItem, llRadiationItem, llHorizonRadiationItem, llSunshineItem, llTemperatureItem, llTheoryPowerItem, llTotlePowerItem, llOngridPowerItem, llPerpowerRatioItem, llBuypowerItem, llPowercutsItem, llPlanPowerItem, llUserPowerHuItem, llPowerSeandProducHouseItem, llpselfusepowerratioItem;
            LinearLayout llpoweruseandproducfactoryItem, llsyfactoryuserdItem, llsynstatusepowerratioItem, llacpeakpowerItem, llperformanceratioItem, llReTotalCO2Item, llReTotalCoalItem, llReTotalTreeItem, llRankUnitItem, llFulRatioItem;
            LinearLayout llPlanPowerItemPersonal, llUserPowerItemPersonal, llRankUnitItemPersonal, llInCapacityItemPersonal, llperformanceratioItemPersonal, llRadiationItemPersonal, llPerpowerRatioItemPersonal;
            TextView perpowerRatio, installedCapacity;//普通联系人
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks are cancelled before the presenter is detached. getContext is still non-null in
        // onDestroy because the fragment detaches only afterwards, which UMShareAPI.get relies on
        // here.
        reportPresenter.getModel().cancelAllTask();
        reportPresenter.onViewDetached();
        UMShareAPI.get(getContext()).release();
    }

    public void showLoadingDialog() {
        // The isShowing guards make repeated show or dismiss calls do nothing. This covers a
        // second request pair or a late null reply.
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void dissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    /**
     * selectedTime moved by amount of the calendar field, so a step keeps to whole months or years
     */
    private long getSelectedTimeAdded(int field, int amount) {
        // Calendar.add keeps the day where it can and clamps it otherwise, so the 31st moved one
        // month into a 30-day month becomes the 30th. It works in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    public static int getCurrentMonthDay() {
        // roll changes only the day field and wraps within the month, so one step back from day 1
        // lands on the month's last day: 28, 29, 30 or 31.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }

    public void setSpinnerList(LinkedList<Indicator> spinnerList, boolean isReinitializeView) {
        // Copies into the existing list so both adapters and initTiltIsShow keep reading the same
        // object. If the argument is that same list, clear empties it before addAll runs.
        if (this.spinnerList != null) {
            this.spinnerList.clear();
            this.spinnerList.addAll(spinnerList);
        } else {
            this.spinnerList = spinnerList;
        }
        // With isReinitializeView, the title columns and both tables refresh at once. Otherwise
        // only storage is updated, and the screen changes on the next rebuild.
        if (isReinitializeView) {
            initTiltIsShow();
            adapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(liftlistView);
            rightAdapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(rightListView);
        }
        // Stored under the user id plus a suffix for the mode set by the last requestReportData,
        // so each mode keeps its own columns per user.
        if (dateTime) {
            localData.setDateDataList(userId + "day", spinnerList);
        } else if (motheTime) {
            localData.setMotheDataList(userId + "mothe", spinnerList);
        } else if (yearTime) {
            localData.setYearDataList(userId + "year", spinnerList);
        } else if (yearsTime) {
            localData.setYearsDataList(userId + "years", spinnerList);
        }
    }

    public void initializeSpinnerList() {// 初始化
        // Rebuilt from scratch on every list reply. A stored, non-empty list for the mode is used
        // as is; otherwise defaults are generated from indicators.
        spinnerList.clear();
        if (dateTime) {
            LinkedList<Indicator> dateDataList = localData.getDateDataList(userId + "day");
            if (dateDataList != null && dateDataList.size() != 0) {
                spinnerList.addAll(dateDataList);
            } else {
                if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                    for (int i = 0; i < indicators.length; i++) {
                        // Enterprise day defaults include only indices 0, 2, 3, 5, 6, 7, 10 and
                        // 25, with 7 and 25 checked. The check only matches indices that exist, so
                        // a shorter array simply yields fewer entries.
                        if (i == 0 || i == 2 || i == 3 || i == 5 || i == 6 || i == 7 || i == 10 || i == 25) {
                            Indicator indicator = new Indicator(i, indicators[i]);
                            if (i == 7 || i == 25) {
                                indicator.setChecked(true);
                                indicator.setDefaultChecked(true);
                            } else {
                                indicator.setChecked(false);
                                indicator.setDefaultChecked(false);
                            }
                            spinnerList.add(indicator);
                        }
                    }
                } else {
                    for (int i = 0; i < indicators.length; i++) {
                        // Personal day defaults include every index except 5, 7 and 8, with 1 and
                        // 3 checked.
                        if (i == 5 || i == 8 || i == 7) {
                        } else {
                            Indicator indicator = new Indicator(i, indicators[i]);
                            if (i == 1 || i == 3) {
                                indicator.setChecked(true);
                                indicator.setDefaultChecked(true);
                            } else {
                                indicator.setChecked(false);
                                indicator.setDefaultChecked(false);
                            }
                            spinnerList.add(indicator);
                        }
                    }
                }
            }
        } else if (motheTime) {
            LinkedList<Indicator> motheDataList = localData.getMotheDataList(userId + "mothe");
            if (motheDataList != null && motheDataList.size() != 0) {
                spinnerList.addAll(motheDataList);
            } else {
                if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                    for (int i = 0; i < indicators.length; i++) {
                        // Enterprise month defaults skip indices 9, 24 and 26 and check 1, 7, 11
                        // and 25.
                        if (i == 9 || i == 24 || i == 26) {
                        } else {
                            Indicator indicator = new Indicator(i, indicators[i]);
                            if (i == 1 || i == 7 || i == 11 || i == 25) {
                                indicator.setChecked(true);
                                indicator.setDefaultChecked(true);
                            } else {
                                indicator.setChecked(false);
                                indicator.setDefaultChecked(false);
                            }
                            spinnerList.add(indicator);
                        }
                    }
                } else {
                    for (int i = 0; i < indicators.length; i++) {
                        // The personal defaults for month, year and total all skip index 7 and
                        // check 1, 3 and 8.
                        if (i == 7) {
                        } else {
                            Indicator indicator = new Indicator(i, indicators[i]);
                            if (i == 1 || i == 3 || i == 8) {
                                indicator.setChecked(true);
                                indicator.setDefaultChecked(true);
                            } else {
                                indicator.setChecked(false);
                                indicator.setDefaultChecked(false);
                            }
                            spinnerList.add(indicator);
                        }
                    }
                }
            }
        } else if (yearTime) {
            LinkedList<Indicator> yearDataList = localData.getYearDataList(userId + "year");
            if (yearDataList != null && yearDataList.size() != 0) {
                spinnerList.addAll(yearDataList);
            } else {
                if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                    for (int i = 0; i < indicators.length; i++) {
                        // Enterprise year defaults skip indices 8 and 24, and the total defaults
                        // in the next branch skip only 8. Both check 1, 7, 11 and 25.
                        if (i == 8 || i == 24) {
                        } else {
                            Indicator indicator = new Indicator(i, indicators[i]);
                            if (i == 1 || i == 7 || i == 11 || i == 25) {
                                indicator.setChecked(true);
                                indicator.setDefaultChecked(true);
                            } else {
                                indicator.setChecked(false);
                                indicator.setDefaultChecked(false);
                            }
                            spinnerList.add(indicator);
                        }
                    }
                } else {
                    for (int i = 0; i < indicators.length; i++) {
                        if (i == 7) {
                        } else {
                            Indicator indicator = new Indicator(i, indicators[i]);
                            if (i == 1 || i == 3 || i == 8) {
                                indicator.setChecked(true);
                                indicator.setDefaultChecked(true);
                            } else {
                                indicator.setChecked(false);
                                indicator.setDefaultChecked(false);
                            }
                            spinnerList.add(indicator);
                        }
                    }
                }
            }
        } else if (yearsTime) {
            LinkedList<Indicator> yearsDataList = localData.getYearsDataList(userId + "years");
            if (yearsDataList != null && yearsDataList.size() != 0) {
                spinnerList.addAll(yearsDataList);
            } else {
                if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                    for (int i = 0; i < indicators.length; i++) {
                        if (i == 8) {
                        } else {
                            Indicator indicator = new Indicator(i, indicators[i]);
                            if (i == 1 || i == 7 || i == 11 || i == 25) {
                                indicator.setChecked(true);
                                indicator.setDefaultChecked(true);
                            } else {
                                indicator.setChecked(false);
                                indicator.setDefaultChecked(false);
                            }
                            spinnerList.add(indicator);
                        }
                    }
                } else {
                    for (int i = 0; i < indicators.length; i++) {
                        if (i == 7) {
                        } else {
                            Indicator indicator = new Indicator(i, indicators[i]);
                            if (i == 1 || i == 3 || i == 8) {
                                indicator.setChecked(true);
                                indicator.setDefaultChecked(true);
                            } else {
                                indicator.setChecked(false);
                                indicator.setDefaultChecked(false);
                            }
                            spinnerList.add(indicator);
                        }
                    }
                }
            }
        }

        // The index-14 (enterprise) or index-2 (personal) indicator is reconciled with
        // hasMeterList. It is appended unchecked when the reply has the flag and the list lacks
        // the entry, and removed by name when the reply lacks the flag and the list has it. The
        // result is not saved back to storage here.
        if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
            if (hasMeterList) {
                if (!toCheckMeter()) {
                    Indicator indicator = new Indicator(14, indicators[14]);
                    indicator.setChecked(false);
                    indicator.setDefaultChecked(false);
                    spinnerList.add(indicator);
                }
            } else {
                if (toCheckMeter()) {
                    for (int i = 0; i < spinnerList.size(); i++) {
                        if (indicators[14].equals(spinnerList.get(i).getItem())) {
                            // Only the first entry with that name is removed; the break stops the
                            // loop right after the list has shifted.
                            spinnerList.remove(i);
                            break;
                        }
                    }
                }
            }
        } else {
            if (hasMeterList) {
                if (!toCheckMeter()) {
                    Indicator indicator = new Indicator(2, indicators[2]);
                    indicator.setChecked(false);
                    indicator.setDefaultChecked(false);
                    spinnerList.add(indicator);
                }
            } else {
                if (toCheckMeter()) {
                    for (int i = 0; i < spinnerList.size(); i++) {
                        if (indicators[2].equals(spinnerList.get(i).getItem())) {
                            spinnerList.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        // Title column visibility is updated last, from the final list.
        initTiltIsShow();
    }

    /**
     * @return 指标列表中是否包含电表相关的指标
     */
    private boolean toCheckMeter() {
        // Matches by display text, not by index, against the same indicator that
        // initializeSpinnerList reconciles for the mode. An empty spinnerList gives false.
        boolean hasMeterIndicator = false;
        for (int i = 0; i < spinnerList.size(); i++) {
            if (MyApplication.isEnterprise && LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                if (indicators[14].equals(spinnerList.get(i).getItem())) {
                    hasMeterIndicator = true;
                    break;
                }
            } else {
                if (indicators[2].equals(spinnerList.get(i).getItem())) {
                    hasMeterIndicator = true;
                    break;
                }
            }

        }
        return hasMeterIndicator;
    }


    private void initTiltIsShow() {
        // Worked case: if spinnerList positions 1 and 2 have indices 3 (checked) and 7
        // (unchecked), slot 2 becomes visible, and every other slot, slot 6 included, becomes
        // hidden. Position 0 is never consulted.
        for (int i = 1; i < indicators.length; i++) {
            for (int j = 1; j < spinnerList.size(); j++) {
                if (spinnerList.get(j).getIndex() == i && spinnerList.get(j).isChecked()) {
                    llReportList.get(i - 1).setVisibility(View.VISIBLE);
                    break;
                } else {
                    llReportList.get(i - 1).setVisibility(View.GONE);
                }
            }
        }

    }

    private void showTimePickerView() {
        // The builder is created on first use. The end of its date range is the time of that first
        // call, and the start is a fixed date.
        if (builder == null) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(2000, 0, 1);
            //创建一个日期时间选择器对象
            builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Selecting a time only updates selectedTime and the label. The request is
                    // sent by the dismiss listener set below.
                    selectedTime = date.getTime();
                    switch (checkId) {
                        case R.id.radio_day:
                            reportTimeShow.setText(Utils.getFormatTimeYYMMDD(selectedTime));
                            break;
                        case R.id.radio_month:
                            reportTimeShow.setText(Utils.getFormatTimeYYYYMM(selectedTime));
                            break;
                        case R.id.radio_year:
                            reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                            break;
                        case R.id.radio_total:
                            reportTimeShow.setText(Utils.getFormatTimeYYYY(selectedTime));
                            break;
                    }
                }
            }).setTitleText(getResources().getString(R.string.statistical_time)).setTitleColor(Color.BLACK).setCancelColor(Color.parseColor("#FF9933")).setSubmitColor(Color.parseColor("#FF9933")).setRangDate(startDate, Calendar.getInstance()).setTextColorCenter(Color.parseColor("#FF9933")).setOutSideCancelable(true)
                    .isCyclic(true)
                    .setSubmitText(getResources().getString(R.string.confirm))
                    .setCancelText(getResources().getString(R.string.cancel))
                    .setLabel("", "", "", "",
                            "", "");
        }
        // Pickers open on selectedTime. Each mode's picker is built lazily from the shared builder
        // after its flags are set: the first three of six columns for day, two for month and one
        // for year.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(selectedTime);
        switch (checkId) {
            case R.id.radio_day:
                if (dayTimePickerView == null) {
                    dayTimePickerView = builder
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setTextXOffset(-30, 0, 30, 0, 0, 0)
                            .build();
                }
                dayTimePickerView.setDate(selectedDate);//弹出时定位到当前选中的时间
                // The dismiss listener is replaced on each open and requests data for the current
                // selectedTime. Cancelling the picker therefore also reloads the unchanged period.
                dayTimePickerView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        requestReportData(checkId);
                        title_horizontalScrollView.scrollTo(0, 0);
                    }
                });
                dayTimePickerView.show();
                break;
            case R.id.radio_month:
                if (monthTimePickerView == null) {
                    monthTimePickerView = builder
                            .setType(new boolean[]{true, true, false, false, false, false})
                            .setTextXOffset(0, -30, 30, 0, 0, 0)
                            .build();
                }
                monthTimePickerView.setDate(selectedDate);//弹出时定位到当前选中的时间
                monthTimePickerView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        requestReportData(checkId);
                        title_horizontalScrollView.scrollTo(0, 0);
                    }
                });
                monthTimePickerView.show();
                break;
            case R.id.radio_year:
                if (yearTimePickerView == null) {
                    yearTimePickerView = builder
                            .setType(new boolean[]{true, false, false, false, false, false})
                            .setTextXOffset(0, 0, 0, 0, 0, 0)
                            .build();
                }
                yearTimePickerView.setDate(selectedDate);//弹出时定位到当前选中的时间
                yearTimePickerView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        requestReportData(checkId);
                        title_horizontalScrollView.scrollTo(0, 0);
                    }
                });
                yearTimePickerView.show();
                break;
            case R.id.radio_total:
                // Total mode reuses the year picker, and whichever of the two modes opens first
                // builds it.
                if (yearTimePickerView == null) {
                    yearTimePickerView = builder
                            .setType(new boolean[]{true, false, false, false, false, false})
                            .setTextXOffset(0, 0, 0, 0, 0, 0)
                            .build();
                }
                yearTimePickerView.setDate(selectedDate);//弹出时定位到当前选中的时间
                yearTimePickerView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        requestReportData(checkId);
                        title_horizontalScrollView.scrollTo(0, 0);
                    }
                });
                yearTimePickerView.show();
                break;
        }
    }

    /**
     * Passes the two ints to measure as they are, then lays the view out at the origin with that
     * size, so a later draw covers width by height.
     */
    private void measureLayoutView(View view, int measuredWidth, int measuredHeight) {
        //按指定宽高测量view
        view.measure(measuredWidth, measuredHeight);
        //按同样的宽高布局view
        view.layout(0, 0, measuredWidth, measuredHeight);
    }

    private void saveScreenImg() {
        /**
         * 先获取title的区域，上半部分应该都是不变的
         */
        View leftView = rootView.findViewById(R.id.line);
        // The left column width is the set-button area plus the divider view. It is used for the
        // left half of the title row and for every left table row.
        int leftLinearWidth = ll_report_set.getMeasuredWidth() + leftView.getMeasuredWidth();//左侧列宽度

        View rightView = rootView.findViewById(R.id.report_right_list_title);
        int titleRightWidth = rightView.getMeasuredWidth();

        View fatherView = rootView.findViewById(R.id.fragment_report);
        View topView = rootView.findViewById(R.id.report_list_linear);
        //宽度取列表区域宽度，高度为父View除去列表区域后的高度
        topBitmap = Utils.convertViewToBitmap(fatherView,topView.getMeasuredWidth(), fatherView.getMeasuredHeight() - topView.getMeasuredHeight());//轮廓bitmap

        // Each stage returns when its bitmap is null. targetBitmap is assigned only after all
        // earlier stages have produced a bitmap.
        if (topBitmap == null)
            return;
        // The title row is built from two captures joined side by side: the list area cut to the
        // left width at the title height, and the enterprise title row at its measured size.
        Bitmap leftBitmap = Utils.convertViewToBitmap(topView, leftLinearWidth, rightView.getMeasuredHeight());//轮廓bitmap
        Bitmap rightBitmap = Utils.convertViewToBitmap(rightView, titleRightWidth, rightView.getMeasuredHeight());
        Bitmap titleBitmap = null;
        if (leftBitmap != null && rightBitmap != null) {
            //向左右拼接bitmap
            titleBitmap = Utils.mergeBitmap_LR(leftBitmap, rightBitmap, true);
            //合并后回收无用的资源
            leftBitmap.recycle();
            rightBitmap.recycle();
        }

        if (titleBitmap == null)
            return;
        //向上下拼接bitmap
        Bitmap bitmap = Utils.mergeBitmap_TB(topBitmap, titleBitmap, true);
        //回收无用的资源
        topBitmap.recycle();
        titleBitmap.recycle();
        // topBitmap now holds the header with the title row below it, and both source parts have
        // been recycled.
        topBitmap = bitmap;
        if (topBitmap == null)
            return;
        Bitmap midBitmap = null;

        //开始处理ListView
        int leftItemHeight = 0;

        // Rows are rendered off screen from the adapters rather than captured from the list views.
        // Every row uses the measured height of the first left child.
        if (stationReportKpiInfo.size() != 0) {
            //获取固定的高度
            leftItemHeight = liftlistView.getChildAt(0).getMeasuredHeight();

            Bitmap bitmapLeft = null;
            Bitmap bitmapRight = null;
            for (int i = 0; i < stationReportKpiInfo.size(); i++) {
                //逐个生成Item的bitmap
                View listViewItem = adapter.getView(i, null, null);
                // Each getView call with a null convertView inflates a new row and fills it from
                // the same record shown on screen at that position.
                View listViewItemRight = rightAdapter.getView(i, null, null);
                //指定ListView每个Item子View的宽、高
                measureLayoutView(listViewItem, leftLinearWidth, leftItemHeight);
                measureLayoutView(listViewItemRight, titleRightWidth, leftItemHeight);

                //ListView中的item转换为bitmap
                Bitmap bitmap2Left = Utils.convertViewToBitmap(listViewItem, leftLinearWidth, leftItemHeight);
                Bitmap bitmap2Right = Utils.convertViewToBitmap(listViewItemRight, titleRightWidth, leftItemHeight);

                // Rows are stacked one at a time. After each merge, both inputs are recycled and
                // only the running result is kept; a null row is logged and skipped.
                if (bitmap2Left != null) {
                    //按照从上到下的顺序拼接bitmap
                    if (i == 0) {
                        bitmapLeft = bitmap2Left;
                    } else {
                        Bitmap mergedLeft = Utils.mergeBitmap_TB(bitmapLeft, bitmap2Left, true);
                        //回收无用的资源
                        bitmapLeft.recycle();
                        bitmap2Left.recycle();
                        bitmapLeft = mergedLeft;
                    }
                } else {
                    Log.e("devlog", "leftListBitmap is null");
                }

                if (bitmap2Right != null) {
                    //按照从上到下的顺序拼接bitmap
                    if (i == 0) {
                        bitmapRight = bitmap2Right;
                    } else {
                        Bitmap mergedRight = Utils.mergeBitmap_TB(bitmapRight, bitmap2Right, true);
                        //回收无用的资源
                        bitmapRight.recycle();
                        bitmap2Right.recycle();
                        bitmapRight = mergedRight;
                    }
                } else {
                    Log.e("devlog", "rightListBitmap is null");
                }

            }
            // The left and right stacks are joined only when both exist. Otherwise midBitmap stays
            // null and the table part is left out.
            if (bitmapLeft != null && bitmapRight != null) {
                //左右两列合并
                midBitmap = Utils.mergeBitmap_LR(bitmapLeft, bitmapRight, true);
                //合并后回收无用的资源
                bitmapLeft.recycle();
                bitmapRight.recycle();
            }
        } else {
            // With no rows, the whole report scroll view is captured at its measured size instead.
            View v = rootView.findViewById(R.id.report_scrollview);
            midBitmap = Utils.convertViewToBitmap(v, v.getMeasuredWidth(), v.getMeasuredHeight());
        }


        Bitmap bottomBitmap;
        if (midBitmap != null) {
            bottomBitmap = Utils.mergeBitmap_TB(topBitmap, midBitmap, true);
            topBitmap.recycle();
            topBitmap = bottomBitmap;
            // Header, title and table are stacked, and targetBitmap becomes ImageFactory.ratio of
            // that stack with 480 and 800. targetBitmap is what gets saved and shared.
            targetBitmap = ImageFactory.ratio(topBitmap, 480, 800);
            midBitmap.recycle();
        } else {
            targetBitmap = ImageFactory.ratio(topBitmap, 480, 800);
        }
        // A failed gallery save is only logged, so the share in onClick still goes ahead with
        // targetBitmap.
        try {
            Utils.saveImageToGallery(getContext(), targetBitmap, "示例应用截图");
        } catch (Exception e) {
            Log.e("devlog", "保存失败" + e.getMessage());
            e.printStackTrace();
        }

        // The full-size stack is recycled here, while targetBitmap is kept for the ShareAction
        // that onClick builds next.
        topBitmap.recycle();

        //回收这个系统的垃圾Bitmap；
        System.gc();
    }

}
