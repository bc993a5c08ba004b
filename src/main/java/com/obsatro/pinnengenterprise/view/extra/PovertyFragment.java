package com.obsatro.pinnengenterprise.view.extra;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.poverty.PoorInfo;
import com.obsatro.pinnengenterprise.bean.poverty.PoorList;
import com.obsatro.pinnengenterprise.presenter.poverty.PovertyPresenter;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists poverty records matching the search fields and completion filter. One request with page 1
 * and pageSize 2000 loads every match up to 2000, so nothing pages further.
 */
public class PovertyFragment extends Fragment implements IPovertyView {

    private View rootView;
    private ListView listView;
    private FuPingAdapter adapter;
    private PoorList povertyItemListInfo;
    private PovertyPresenter povertyPresenter;
    /**
     * These filters start empty, so a request made before the user types anything sends blank
     * values.
     */
    private String name = "";
    private String stationName = "";
    private String area = "";
    private String isComplete = "";
    private Spinner spinnerExtraStatus;
    private List<String> stringList;
    private Button buttonSearch;
    private EditText etCounty, etTown, etVillage, etStationName, etObjectName;
    LoadingDialog loadingDialog;
    int page = 1;
    int pageSize = 2000;

    public static PovertyFragment newInstance() {
        PovertyFragment fragment = new PovertyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        povertyPresenter = new PovertyPresenter();
        povertyPresenter.onViewAttached(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add, container, false);
        listView = rootView.findViewById(R.id.listview);
        // An empty list is set before the adapter is attached, so getCount never reads a null
        // povertyItemListInfo before the first response.
        povertyItemListInfo = new PoorList();
        adapter = new FuPingAdapter();
        listView.setAdapter(adapter);

        spinnerExtraStatus = rootView.findViewById(R.id.pinner_extra_status);
        stringList = new ArrayList<>();
        stringList.add(getString(R.string.all_of));
        stringList.add(getString(R.string.has_completed));
        stringList.add(getString(R.string.not_completed));
        ArrayAdapter<String> spinnerExtraStetusAdapter = new ArrayAdapter<>(getContext(),R.layout.custom_spiner_text_item, stringList);
        spinnerExtraStetusAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        spinnerExtraStatus.setAdapter(spinnerExtraStetusAdapter);
        spinnerExtraStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 "all" sends an empty isComplete, 1 sends "1" and 2 sends "0". This
                // order must match the order stringList is filled in.
                if (position == 0){
                    isComplete = "";
                }else if (position == 1){
                    isComplete = "1";
                }else if (position == 2){
                    isComplete = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etCounty = rootView.findViewById(R.id.xian);
        etTown = rootView.findViewById(R.id.et_zhen);
        etVillage = rootView.findViewById(R.id.et_cun);
        etStationName = rootView.findViewById(R.id.et_station_name);
        etObjectName = rootView.findViewById(R.id.et_object);
        buttonSearch = rootView.findViewById(R.id.btn_search);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so the list reloads
        // each time the fragment returns to the foreground.
        requestData();
    }

    /**
     * Reads the current field values at send time. The spinner value is only stored in isComplete
     * and takes effect on the next search or resume.
     */
    private void requestData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        name = etObjectName.getText().toString().trim();
        stationName = etStationName.getText().toString().trim();
        // Always yields two commas. For example, empty town and village fields give "county,," and
        // all-empty fields give ",,".
        area = etCounty.getText().toString().trim() + "," + etTown.getText().toString().trim() + "," + etVillage.getText().toString().trim();
        Map<String, String > map = new HashMap<>();
        map.put("name",name);
        map.put("stationName",stationName);
        map.put("area",area);
        map.put("isComplete",isComplete);
        map.put("page",page + "");
        map.put("pageSize",pageSize + "");
        povertyPresenter.doRequestPovertyList(map);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void loadPovertyData(PoorList povertyItemListInfo) {
        // The dialog is dismissed before the null check, so a null result still clears the
        // spinner.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // A null result keeps the previous list on screen instead of clearing it.
        if (povertyItemListInfo == null){
           return;
        }
        this.povertyItemListInfo = povertyItemListInfo;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before detaching, so no reply arrives after the view is
        // gone; the loading dialog that reply would have closed is closed here.
        povertyPresenter.cancelAll();
        povertyPresenter.onViewDetached();
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    class FuPingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null inner list counts as empty. getItem and getView assume it is non-null
            // whenever getCount is above zero.
            return povertyItemListInfo.getPoorInfoList() == null ? 0 : povertyItemListInfo.getPoorInfoList().size();
        }

        @Override
        public Object getItem(int position) {
            return povertyItemListInfo.getPoorInfoList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            // Rows are reused through the ViewHolder tag. Every field is set again below, so a
            // reused row shows no stale values.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fuping_item, parent, false);
                viewHolder.name = view.findViewById(R.id.fuping_name);
                viewHolder.address = view.findViewById(R.id.tv_address);
                viewHolder.stationName = view.findViewById(R.id.tv_stationname);
                viewHolder.phoneNum = view.findViewById(R.id.tv_phone);
                viewHolder.completeStatus = view.findViewById(R.id.complete_status);
                viewHolder.extraFinishstatus = view.findViewById(R.id.extra_finish_status_background);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            PoorInfo poorInfoObjBean = povertyItemListInfo.getPoorInfoList().get(position);
            // Only "1" is shown as male. Any other value, including null, is shown as female.
            if ("1".equals(poorInfoObjBean.getSex())){
                viewHolder.name.setText(poorInfoObjBean.getName() + "（" + PovertyFragment.this.getString(R.string.male)  + "）");
            }else{
                viewHolder.name.setText(poorInfoObjBean.getName() + "（" + PovertyFragment.this.getString(R.string.female)  + "）");
            }
            // The address parts are joined with no separator, and a null part appears as "null".
            viewHolder.address.setText(poorInfoObjBean.getProvince() + poorInfoObjBean.getCity() + poorInfoObjBean.getCounty() + poorInfoObjBean.getTown() + poorInfoObjBean.getVillage() + poorInfoObjBean.getLiveAdd());
            viewHolder.stationName.setText(poorInfoObjBean.getStation());
            viewHolder.phoneNum.setText(poorInfoObjBean.getContactWay());
            // Only "1" counts as completed, which matches the value the spinner sends for "has
            // completed".
            if ("1".equals(poorInfoObjBean.getIsComplete())){
                viewHolder.completeStatus.setText(getString(R.string.has_completed));
                viewHolder.extraFinishstatus.setBackground(getResources().getDrawable(R.drawable.ywc));
            }else {
                viewHolder.completeStatus.setText(getString(R.string.not_completed));
                viewHolder.extraFinishstatus.setBackground(getResources().getDrawable(R.drawable.wwc));
            }
            return view;
        }

        class ViewHolder {
            TextView name;
            TextView address;
            TextView stationName;
            TextView phoneNum;
            TextView completeStatus;
            RelativeLayout extraFinishstatus;
        }
    }
}
