package com.obsatro.pinnengenterprise.utils.customview;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 对话框
 */
public class DialogUtil {

    public static void showErrorMsg(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }
}
