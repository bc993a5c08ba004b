package com.obsatro.pinnengenterprise.view.CustomViews.pickerview.listener;

/**
 * 选择器关闭（选定或取消）后的回调
 */
public interface OnDismissListener {
    /**
     * TimePickerView passes itself as o.
     */
    void onDismiss(Object o);
}
