/*
 * A plain Dialog whose whole content is a ProgressBar built in code; callers show and dismiss it
 * like any other Dialog.
 */
package com.obsatro.pinnengenterprise.utils.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
