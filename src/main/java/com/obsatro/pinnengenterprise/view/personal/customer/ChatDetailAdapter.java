/*
 * Lays out a chat conversation in a RecyclerView, inflating a left-side or right-side bubble for
 * each message according to the message's type. Above a bubble it shows a time label only when the
 * message is the first one or came at least three minutes after the one before it. It adds the
 * month and day when that gap is at least a day. The isService flag, fixed at construction, swaps
 * which side shows the service avatar and which shows the default one. The message list is the one
 * passed in, and setList and addItem change it in place.
 */
package com.obsatro.pinnengenterprise.view.personal.customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomUserBean;
import com.obsatro.pinnengenterprise.utils.Utils;

import java.util.List;

public class ChatDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One day in milliseconds (86,400,000); a gap of at least this from the previous message adds
     * the date to the time label.
     */
    private static final long TIME_MM_DD = 1000 * 60 * 60 * 24;
    /**
     * Three minutes in milliseconds (180,000); a gap below this hides the time label.
     */
    private static final long TIME_SPACE = 1000 * 60 * 3;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CustomUserBean> mDatas;
    private boolean isService= false;

    public ChatDetailAdapter(Context context, List<CustomUserBean> dataList,boolean isService) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDatas = dataList;
        this.isService = isService;
    }

    /**
     * Replaces the contents of the held list. A null or empty input leaves the old messages in
     * place, though the view is still told to refresh.
     */
    public void setList(List<CustomUserBean> dataList) {
        if (dataList != null && dataList.size() != 0) {
            mDatas.clear();
            mDatas.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end, so when bound the new message is compared against the message that was
     * last before it.
     */
    public void addItem(CustomUserBean customUserBean) {
        mDatas.add(customUserBean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the left layout; any other type gets the right one.
        if (viewType == 0) {
            View view = mLayoutInflater.inflate(R.layout.activity_custom_left_item, parent, false);
            return new ChatLeftViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.activity_custom_right_item, parent, false);
            return new ChatRightViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean isShowTime = false;
        boolean isShowDate = false;
        long curTime;
        long preTime;
        CustomUserBean customUserBean = mDatas.get(position);
        CustomUserBean preCustomUserBean = null;
        long currentTime = customUserBean.getCreateTime();
        String content = customUserBean.getContent();
        // The first row has no predecessor, so it always shows its time together with the date.
        if (position == 0) {
            preCustomUserBean = null;

        } else {
            preCustomUserBean = mDatas.get(position - 1);
        }
        if (customUserBean == null || preCustomUserBean == null) {
            isShowTime = true;
        } else {
            curTime = customUserBean.getCreateTime();
            preTime = preCustomUserBean.getCreateTime();
            // For example, a message at 10:02 after one at 10:00 differs by 120,000 ms, below
            // 180,000, so no label is shown; at 10:05 the gap is 300,000 ms and the label appears.
            if (curTime - preTime < TIME_SPACE) {
                isShowTime = false;
            } else {
                isShowTime = true;
            }
        }
        if (customUserBean == null || preCustomUserBean == null) {
            isShowDate = true;
        } else {
            curTime = customUserBean.getCreateTime();
            preTime = preCustomUserBean.getCreateTime();
            // The date only shows when the time label is shown too, since isShowDate is read only
            // inside the isShowTime branch below.
            if (curTime - preTime < TIME_MM_DD) {
                isShowDate = false;
            } else {
                isShowDate = true;
            }
        }

        if (holder instanceof ChatLeftViewHolder) {
            // Visibility is set in both branches because holders are recycled and may carry the
            // previous row's state.
            if (isShowTime) {
                ((ChatLeftViewHolder) holder).mTvLeftTime.setVisibility(View.VISIBLE);
                if (isShowDate) {
                    ((ChatLeftViewHolder) holder).mTvLeftTime.setText(Utils.getFormatTimeMMDDHHMM(currentTime));
                } else {
                    ((ChatLeftViewHolder) holder).mTvLeftTime.setText(Utils.getFormatTimeHHMM(currentTime));
                }

            } else {
                ((ChatLeftViewHolder) holder).mTvLeftTime.setVisibility(View.GONE);
            }
            ((ChatLeftViewHolder) holder).mTvMsgLeft.setText(content);
            // When isService is true the left side shows the default head and the right side the
            // service head; when false, the other way round.
            if(isService){
                ((ChatLeftViewHolder) holder).imgLeft.setImageResource(R.drawable.custom_defalt_head);
            }else {
                ((ChatLeftViewHolder) holder).imgLeft.setImageResource(R.drawable.custom_service_head);
            }
        } else if (holder instanceof ChatRightViewHolder) {
            if (isShowTime) {
                ((ChatRightViewHolder) holder).mTvRightTime.setVisibility(View.VISIBLE);
                if (isShowDate) {
                    ((ChatRightViewHolder) holder).mTvRightTime.setText(Utils.getFormatTimeMMDDHHMM(currentTime));
                } else {
                    ((ChatRightViewHolder) holder).mTvRightTime.setText(Utils.getFormatTimeHHMM(currentTime));
                }

            } else {
                ((ChatRightViewHolder) holder).mTvRightTime.setVisibility(View.GONE);
            }
            ((ChatRightViewHolder) holder).mTvMsgRight.setText(content);
            if(isService){
                ((ChatRightViewHolder) holder).imgRight.setImageResource(R.drawable.custom_service_head);
            }else {
                ((ChatRightViewHolder) holder).imgRight.setImageResource(R.drawable.custom_defalt_head);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the message's type, which onCreateViewHolder maps to a
        // side.
        return mDatas.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    static class ChatLeftViewHolder extends RecyclerView.ViewHolder {

        TextView mTvLeftTime;
        TextView mTvMsgLeft;
        ImageView imgLeft;

        ChatLeftViewHolder(View itemView) {
            super(itemView);
            mTvLeftTime = itemView.findViewById(R.id.tv_left_time);
            mTvMsgLeft = itemView.findViewById(R.id.tv_msg_left);
            imgLeft = itemView.findViewById(R.id.img_left);
        }
    }

    static class ChatRightViewHolder extends RecyclerView.ViewHolder {

        TextView mTvRightTime;
        TextView mTvMsgRight;
        ImageView imgRight;
        ChatRightViewHolder(View itemView) {
            super(itemView);
            mTvRightTime = itemView.findViewById(R.id.tv_right_time);
            mTvMsgRight = itemView.findViewById(R.id.tv_msg_right);
            imgRight = itemView.findViewById(R.id.img_right);
        }
    }

}
