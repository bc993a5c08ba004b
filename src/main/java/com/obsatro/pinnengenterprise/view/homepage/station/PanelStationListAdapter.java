/*
 * Binds a list of StationInfo to rows from adapter_panel_station_list, showing each station's
 * name, formatted installed capacity and state picture. Row views are reused, with a ViewHolder
 * kept in each view's tag so the child views are looked up only once per inflated row. setDatas
 * swaps the whole list and triggers a redraw.
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationInfo;
import com.obsatro.pinnengenterprise.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PanelStationListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor always replaces this initial list with its argument, which is kept by
     * reference and may be null.
     */
    List<StationInfo> stationInfoList = new ArrayList<>();

    public PanelStationListAdapter(Context context, List<StationInfo> stationInfoList) {
        mContext = context;
        this.stationInfoList=stationInfoList;
    }

    /**
     * Replaces the list reference, then tells the attached list view to rebind its visible rows.
     */
    public void setDatas(List<StationInfo> stationList) {
        stationInfoList = stationList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view then makes no getView calls.
        return stationInfoList==null?0:stationInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return stationInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow a station across setDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        StationInfo stationInfo = stationInfoList.get(position);
        // A recycled row already carries the holder built here in its tag, so findViewById runs
        // only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout's root layout parameters are not applied at inflation.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_panel_station_list, null, false);
            holder.stationName =convertView.findViewById(R.id.tv_station_name);
            holder.installCapatity = convertView.findViewById(R.id.tv_install_capacity);
            holder.stationPic =convertView.findViewById(R.id.iv_station_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bound field is set on each call, because a reused row still shows the previous
        // station's values.
        holder.stationName.setText(stationInfo.getStationName());
        holder.installCapatity.setText(Utils.handlePowerUnit(stationInfo.getInstallCapacity()));
        holder.stationPic.setImageResource(stationInfo.getStationPicDemo());

        return convertView;

    }

    private class ViewHolder {
        TextView stationName;
        TextView stationAddress;
        TextView installCapatity;
        TextView currentPower;
        TextView updateTime;
        ImageView stationPic;
    }

}
