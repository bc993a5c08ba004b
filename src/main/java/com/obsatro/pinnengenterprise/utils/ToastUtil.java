/*
 * Shows short toasts, either through the application context or through a given context; the
 * resource-id overload resolves the string first and then takes the same path.
 */
package com.obsatro.pinnengenterprise.utils;

import android.content.Context;
import android.widget.Toast;

import com.obsatro.pinnengenterprise.MyApplication;

/**
 * 提示
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        showToastMsg(MyApplication.getContext(), msg);
    }

    public static void showToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int resId) {
        // resId must name a string resource, or getString throws.
        showMessage(MyApplication.getContext().getString(resId));
    }
}
