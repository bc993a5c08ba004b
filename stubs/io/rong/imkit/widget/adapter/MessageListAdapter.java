package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for RongCloud IM kit's MessageListAdapter (no registry serves RongCloud): a
 * conversation's messages, oldest first, the connected user's on the right and the others' on the
 * left (in a group with the sender's id).
 */
public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    private final TreeMap<Integer, Message> byId = new TreeMap<>();
    private final List<Message> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** Adds messages, keeping each once. */
    public void add(List<Message> list) {
        for (Message message : list) {
            byId.put(message.getMessageId(), message);
        }
        messages.clear();
        messages.addAll(byId.values());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        Message message = getItem(position);
        boolean mine = message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
        // Any content that is not text gives an empty row here, whereas RongCloud's kit draws each
        // message type through its own provider.
        String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "";
        boolean named = !mine && message.getConversationType() == Conversation.ConversationType.GROUP;
        // A group sender is shown by user id here, not by the name and portrait that the kit looks
        // up.
        view.setText(named ? message.getSenderUserId() + "：" + text : text);
        view.setGravity(mine ? Gravity.END : Gravity.START);
        return view;
    }
}
