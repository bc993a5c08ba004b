/*
 * Horizontal scroll view that passes each change of its own scroll position on to one other view.
 */
package com.obsatro.pinnengenterprise.view.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动时让 setmView 给定的视图滚到同一位置（表头与表体一起滚动）
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private View mView;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmView(View view) {
        mView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing is mirrored until setmView is called.
        if (mView != null) {
            // Only the x offset is copied; the target keeps its own vertical scroll.
            mView.scrollTo(l, mView.getScrollY());
        }
    }
}
