package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the PullToRefresh library's ILoadingLayout: the labels shown while pulling, once
 * the pull is far enough to be released, and while refreshing.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}
