/*
 * Binds imgIds to image cells and adds one more cell after them that opens the add-station screen
 * through the given activity. The list is kept by reference, so the caller changes it and then
 * notifies this adapter to refresh the grid.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.net.NetRequest;

import java.util.List;

/**
 * 群组已添加电站的图片格子，最后一格为"添加电站"（AddStationToGroupActivity，请求码 100，返回 imgIds）；
 * 没有图片的电站（id 以 "no" 开头）显示默认图
 */
public class HeadImgAdapter extends RecyclerView.Adapter<HeadImgAdapter.HeadViewHolder> {

    private final List<String> imgIds;
    private final String groupNo;
    private final Activity activity;

    public HeadImgAdapter(List<String> imgIds, String groupNo, Activity activity) {
        this.imgIds = imgIds;
        this.groupNo = groupNo;
        this.activity = activity;
    }

    @Override
    public HeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_img, parent, false));
    }

    @Override
    public void onBindViewHolder(HeadViewHolder holder, int position) {
        // The extra cell; e.g. with 3 ids, positions 0 to 2 show images and position 3 is the add
        // cell.
        if (position == imgIds.size()) {
            holder.img.setImageResource(R.drawable.group_add_station);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AddStationToGroupActivity.class);
                    intent.putExtra("groupNo", groupNo);
                    // Started from the given activity, so that activity's onActivityResult
                    // receives request code 100.
                    activity.startActivityForResult(intent, 100);
                }
            });
            return;
        }
        String imgId = imgIds.get(position);
        // Cleared because holders are recycled: a holder reused from the add cell would otherwise
        // still open the add screen.
        holder.img.setOnClickListener(null);
        if (imgId.startsWith("no")) {
            holder.img.setImageResource(R.drawable.group_station_default);
        } else {
            // Other ids are loaded by fileId from the server at NetRequest.IP.
            holder.img.setImageURI(Uri.parse(NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId=" + imgId + "&serviceId=1"));
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of ids, so an empty list still shows the add cell.
        return imgIds.size() + 1;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;

        HeadViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.head_img);
        }
    }
}
