/*
 * Shows members in a RecyclerView with a header above the first row of each run of equal group
 * names, plus a vertical column of one-character index keys on the right that scroll the list.
 * setAdapterAndData stores the caller's list, and the adapter, the header decoration and the index
 * all read it through section(). refreshIndex rebuilds the keys at construction, on each onChanged
 * the adapter reports, and when hideNoExistIndex is called. Members with the same groupName must
 * sit next to each other, because headers are placed by comparing each row with the one before it.
 */
package com.obsatro.pinnengenterprise.view.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.bean.group.MemberEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：成员按 groupName 分组，每组之前显示组名；右侧为各组首字的索引，点击滚动到该组
 */
public class GroupIndexView extends LinearLayout {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final RecyclerView list;
    private final LinearLayout index;
    private List<MemberEntity> data = new ArrayList<>();
    /**
     * When false, the index also lists every letter of LETTERS that no group uses.
     */
    private boolean hideNoExist;

    public GroupIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new SectionDecoration());
        addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        index = new LinearLayout(context);
        index.setOrientation(VERTICAL);
        index.setGravity(Gravity.CENTER);
        addView(index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        refreshIndex();
    }

    public void setAdapterAndData(RecyclerView.Adapter adapter, List<MemberEntity> data) {
        // The list is kept by reference, so edits the caller makes to it and reports through the
        // adapter are seen here.
        this.data = data;
        list.setAdapter(adapter);
        // Each call registers one more observer on the given adapter; only full onChanged
        // notifications rebuild the index.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshIndex();
            }
        });
        refreshIndex();
    }

    /**
     * @param hide true：索引只列出已有的分组，否则列出 A-Z 和 #
     */
    public void hideNoExistIndex(boolean hide) {
        hideNoExist = hide;
        refreshIndex();
    }

    private String section(int position) {
        String name = data.get(position).getGroupName();
        // A null groupName is treated as an empty string, which the index files under "#".
        return name == null ? "" : name;
    }

    private void refreshIndex() {
        index.removeAllViews();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // The key is the first character of the group name; e.g. groups "Alpha", "Able" and
            // "Beta" give keys A and B, in first-seen order.
            String key = section(i).isEmpty() ? "#" : section(i).substring(0, 1);
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        // With hideNoExist false, the missing letters of LETTERS follow in their own order; at
        // construction the data is empty, so all 27 appear.
        if (!hideNoExist) {
            for (char letter : LETTERS.toCharArray()) {
                if (!keys.contains(String.valueOf(letter))) {
                    keys.add(String.valueOf(letter));
                }
            }
        }
        for (final String key : keys) {
            TextView letter = new TextView(getContext());
            letter.setText(key);
            letter.setPadding(12, 2, 12, 2);
            letter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls so the first group name starting with the key is at the top; a key
                    // with no such group leaves the list where it is.
                    for (int i = 0; i < data.size(); i++) {
                        if (section(i).startsWith(key)) {
                            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                }
            });
            index.addView(letter);
        }
    }

    /**
     * 在每组第一行之前画出组名
     */
    private class SectionDecoration extends RecyclerView.ItemDecoration {
        /**
         * Header band height is 28dp converted to pixels, e.g. 56 at density 2.
         */
        private final int height = (int) (28 * getResources().getDisplayMetrics().density);
        private final Paint background = new Paint();
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        SectionDecoration() {
            background.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
            text.setColor(Color.DKGRAY);
            text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        private boolean startsSection(int position) {
            // True for the first row and for any row whose group differs from the row above;
            // positions outside the data, such as NO_POSITION (-1) for a view being removed, get
            // no header.
            return position >= 0 && position < data.size() && (position == 0 || !section(position).equals(section(position - 1)));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves the header band above section-starting rows, so onDraw can paint into that
            // gap.
            outRect.top = startsSection(parent.getChildAdapterPosition(view)) ? height : 0;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (startsSection(position)) {
                    c.drawRect(parent.getPaddingLeft(), child.getTop() - height, parent.getWidth(), child.getTop(), background);
                    // The text starts half a band in from the left, with its baseline a third of a
                    // band above the row; e.g. at density 2 that is 28px in and 18px up.
                    c.drawText(section(position), parent.getPaddingLeft() + height / 2, child.getTop() - height / 3, text);
                }
            }
        }
    }
}
