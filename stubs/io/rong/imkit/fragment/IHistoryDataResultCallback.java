package io.rong.imkit.fragment;

/**
 * Stand-in for RongCloud IM kit's IHistoryDataResultCallback (no registry serves RongCloud): the
 * answer to a history request of the conversation screen.
 */
public interface IHistoryDataResultCallback<T> {
    void onResult(T data);

    void onError();
}
