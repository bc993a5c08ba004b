/*
 * Shows a list of chat messages in a RecyclerView, drawing each one as a left or right bubble
 * depending on whether its sender id matches the locally stored user id. getItemViewType picks the
 * layout and onCreateViewHolder inflates it. onBindViewHolder fills in the text, a default avatar
 * and an optional time label, which it chooses by comparing the message's sent time with the time
 * of the one before it. The list given to the constructor is kept and changed in place by the add
 * methods, and each of them redraws the whole list.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.Utils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these view types for text messages. onCreateViewHolder inflates the
     * left layout only for TYPE_TEXT_LEFT, so any other type, including the base adapter's type
     * for non-text content, gets the right layout.
     */
    private int TYPE_TEXT_RIGHT = 1;
    private int TYPE_TEXT_LEFT = 2;

    /**
     * 180000 ms: a message sent less than this long after the previous one hides its time label.
     */
    private static final long TIME_SPACE = 1000 * 60 * 3;//三分钟的毫秒数,设置时间间隔
    /**
     * 86400000 ms: a gap at least this long adds month and day to the label. It compares elapsed
     * time, not calendar dates, so two messages either side of midnight but minutes apart show
     * time only.
     */
    private static final long TIME_MM_DD = 1000 * 60 * 60 * 24;
    private List<Message> messages;

    public ChatMessageAdapter(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_TEXT_LEFT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_custom_left_item, parent, false);
            return new ChatLeftViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_custom_right_item, parent, false);
            return new ChatRightViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        long currentTimestamp = message.getSentTime();
        Message preMessage = null;
        // The first item has no predecessor, so it always shows the full month, day and time
        // label.
        if (position != 0) {
            preMessage = messages.get(position - 1);
        } else {
            preMessage = null;
        }
        boolean showTime;
        if (message != null && preMessage != null) {
            // Example: previous at 10:00:00 and this at 10:02:30 gives 150000 < 180000, so the
            // label is hidden. At 10:03:00 the gap equals TIME_SPACE, so the label shows, as HH:MM
            // because the gap is under a day.
            if (message.getSentTime() - preMessage.getSentTime() < TIME_SPACE) {
                //下一条消息，不显示时间
                showTime = false;
            } else {
                showTime = true;
            }
        } else {
            showTime = true;
        }

        boolean showMMDD;
        if (message != null && preMessage != null) {
            if (message.getSentTime() - preMessage.getSentTime() < TIME_MM_DD) {
                //下一条消息，不显示日期
                showMMDD = false;
            } else {
                showMMDD = true;
            }
        } else {
            showMMDD = true;
        }

        if (holder instanceof ChatLeftViewHolder) {
            // Non-text messages, such as images or voice, have no text to show and get an empty
            // bubble.
            TextMessage textMessage = message.getContent() instanceof TextMessage ? (TextMessage) message.getContent() : TextMessage.obtain("");
            // Visibility is set in both branches because holders are recycled, and a holder that
            // showed a label for an earlier item must be hidden again.
            if (showTime){
                ChatLeftViewHolder leftViewHolder = (ChatLeftViewHolder) holder;
                leftViewHolder.mTvLeftTime.setVisibility(View.VISIBLE);
                if(showMMDD){
                    leftViewHolder.mTvLeftTime.setText(Utils.getFormatTimeMMDDHHMM(currentTimestamp));
                } else {
                    leftViewHolder.mTvLeftTime.setText(Utils.getFormatTimeHHMM(currentTimestamp));
                }
            } else {
            ((ChatLeftViewHolder) holder).mTvLeftTime.setVisibility(View.GONE);
            }
            ChatLeftViewHolder leftViewHolder = (ChatLeftViewHolder) holder;
            leftViewHolder.mTvMsgLeft.setText(textMessage.getContent());
            // Every incoming message gets the same bundled avatar; no per-sender image is loaded.
            leftViewHolder.imgLeft.setImageResource(R.drawable.custom_defalt_head);
        } else if (holder instanceof ChatRightViewHolder) {
            TextMessage textMessage = message.getContent() instanceof TextMessage ? (TextMessage) message.getContent() : TextMessage.obtain("");
            if(showTime){
                ChatRightViewHolder rightViewHolder = (ChatRightViewHolder) holder;
                rightViewHolder.mTvRightTime.setVisibility(View.VISIBLE);
                if (showMMDD){
                    rightViewHolder.mTvRightTime.setText(Utils.getFormatTimeMMDDHHMM(currentTimestamp));
                } else {
                    rightViewHolder.mTvRightTime.setText(Utils.getFormatTimeHHMM(currentTimestamp));
                }
            } else {
                ((ChatRightViewHolder) holder).mTvRightTime.setVisibility(View.GONE);
            }

            ChatRightViewHolder rightViewHolder = (ChatRightViewHolder) holder;
            rightViewHolder.mTvMsgRight.setText(textMessage.getContent());
            rightViewHolder.imgRight.setImageResource(R.drawable.custom_defalt_head);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        if (message.getContent() instanceof TextMessage) {
            // The sender id string is parsed as an int and compared with the stored user id: equal
            // means the current user's own message, drawn on the right.
            int userId = Integer.valueOf(message.getSenderUserId());
            int selfId = LocalData.getInstance().getUserId();
            return userId == selfId ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT;
        } else {
            // Non-text content returns the base adapter's view type, which onCreateViewHolder
            // sends to the right-hand layout, where the bubble stays empty.
            return super.getItemViewType(position);
        }

    }

    /**
     * Each add calls notifyDataSetChanged, so all visible rows rebind, not only the new ones.
     */
    public void addItem(Message message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    public void addAll(List<Message> messageList) {
        messages.addAll(messageList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents instead of appending, so any messages added before are dropped.
     */
    public void addHistoryMessage(List<Message> messageList) {
        messages.clear();
        messages.addAll(messageList);
        notifyDataSetChanged();
    }

    /**
     * Caches the right layout's time label, bubble text and avatar, looked up once when the row is
     * inflated.
     */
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
}
