package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Stand-in for the PullToRefresh library's PullToRefreshBase, which no registry serves: only the
 * members the app calls. A view that reports a pull past its start (pull-down) or its end (pull-up)
 * to an OnRefreshListener2 and shows a label while it is pulled and refreshing.
 */
public interface PullToRefreshBase<T extends View> {

    /**
     * Which ends report a pull.
     */
    enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * This stub has no DISABLED or MANUAL_REFRESH_ONLY modes, unlike the library.
     */
    void setMode(Mode mode);

    void setOnRefreshListener(OnRefreshListener2<T> listener);

    /**
     * Sets the labels of the start (pull-down) end, the end (pull-up) end, or both.
     */
    ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd);

    /**
     * Ends the refresh that the last reported pull started; until then no pull is reported.
     */
    void onRefreshComplete();
}
