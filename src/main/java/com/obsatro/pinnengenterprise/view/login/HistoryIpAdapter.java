/*
 * A string list adapter for saved server addresses in which a tap hands the address to an ItemData
 * listener and a long press hands it and its position to a DeletHistory listener. Callers must set
 * both listeners before rows are shown, because getView calls them without a null check.
 */
package com.obsatro.pinnengenterprise.view.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 服务器地址历史：点击选用，长按删除
 */
public class HistoryIpAdapter extends ArrayAdapter<String> {

    public interface DeletHistory {
        void toDeletHistory(String ip, int position);
    }

    public interface ItemData {
        void getItemData(String ip);
    }

    private DeletHistory deletHistory;
    private ItemData itemData;

    public HistoryIpAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /**
     * Replaces the contents instead of appending; clear and addAll each notify the list by
     * default.
     */
    public void setmList(List<String> list) {
        clear();
        addAll(list);
    }

    public void setDeletHistory(DeletHistory deletHistory) {
        this.deletHistory = deletHistory;
    }

    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Listeners are attached on every bind because recycled row views would otherwise keep the
        // address of their earlier position.
        View view = super.getView(position, convertView, parent);
        final String ip = getItem(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemData.getItemData(ip);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletHistory.toDeletHistory(ip, position);
                // Returning true consumes the long press, so the tap listener does not also run.
                return true;
            }
        });
        return view;
    }
}
