package com.obsatro.pinnengenterprise.utils.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框
 */
public class DialogUtil {

    public static void showErrorMsg(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * 确认对话框：点击 okText 时调用 onOk，点击 cancelText 只关闭对话框
     */
    public static void showChooseDialog(Context context, String title, String msg, String okText, String cancelText,
                                        final View.OnClickListener onOk) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(cancelText, null).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                onOk.onClick(dialog.getButton(which));
            }
        });
        dialog.show();
    }
}
