/*
 * Lists customer-service conversations, one row each, with the sender name, last message, time and
 * a badge showing the message total. Rows are bound from a list the caller supplies and that
 * setList refills in place. A tap reports the row position to the listener set through
 * setOnItemClickListener.
 */
package com.obsatro.pinnengenterprise.view.personal.customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomServiceBean;
import com.obsatro.pinnengenterprise.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Replaced in the constructor by the caller's list, so the caller and the adapter share one
     * list object.
     */
    List<CustomServiceBean> customServiceBeanList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;


    public ChatListAdapter(Context context,List<CustomServiceBean> customServiceBeanList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.customServiceBeanList = customServiceBeanList;

    }

    /**
     * Copies the new items into the shared list. Null or empty input keeps the old rows but still
     * triggers a refresh.
     */
    public void setList(List<CustomServiceBean> datas) {
        if (datas != null && datas.size() != 0) {
            customServiceBeanList.clear();
            customServiceBeanList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.activity_custom_service_item, parent, false);
            return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CustomServiceBean customServiceBean = customServiceBeanList.get(position);
        if (customServiceBean == null) {
            return;
        }
        ((ChatViewHolder) holder).name.setText(customServiceBean.getPushName());
        // The badge appears only for a positive total; the GONE branch matters because rows are
        // recycled.
        if(customServiceBean.getMessageTotal() > 0){
            ((ChatViewHolder) holder).messageTips.setVisibility(View.VISIBLE);
            ((ChatViewHolder) holder).messageTips.setText(""+customServiceBean.getMessageTotal());
        }else{
            ((ChatViewHolder) holder).messageTips.setVisibility(View.GONE);
        }
        ((ChatViewHolder) holder).message.setText(customServiceBean.getContent());
        ((ChatViewHolder) holder).time.setText(Utils.getFormatTimeMMDDHHMM(customServiceBean.getCreateTime()));


        // Reports the position the row had when bound. The listener must be set before any row is
        // tapped, since it is called directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mOnItemClickListener.onClick(position);
            }
        });

        // The last row hides its divider line; for example, with 3 items, position 2 is the last.
        if(customServiceBeanList.size() == (position+1)){
            ((ChatViewHolder) holder).line.setVisibility(View.GONE);
        }else{
            ((ChatViewHolder) holder).line.setVisibility(View.VISIBLE);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    @Override
    public int getItemCount() {
        return customServiceBeanList != null ? customServiceBeanList.size() : 0;
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView messageTips;
        TextView name;
        TextView message;
        TextView time;
        View line;

        ChatViewHolder(View itemView) {
            super(itemView);
            messageTips = itemView.findViewById(R.id.tv_message_tips);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.tv_message);
            time = itemView.findViewById(R.id.create_time);
            line = itemView.findViewById(R.id.line);
        }
    }

}
