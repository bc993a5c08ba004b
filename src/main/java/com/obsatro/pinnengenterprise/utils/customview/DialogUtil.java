/*
 * Shows three kinds of AlertDialog. The first is a message with an OK button. The second is a
 * confirm dialog that calls back only on its positive button. The third puts positiveText in the
 * negative slot and negativeText in the positive slot, with a callback for each. Callbacks are
 * View.OnClickListener instances, and each receives the button that was tapped, fetched from the
 * dialog when the click arrives.
 */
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
        // A null listener makes OK simply dismiss the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * 确认对话框：点击 okText 时调用 onOk，点击 cancelText 只关闭对话框
     */
    public static void showChooseDialog(Context context, String title, String msg, String okText, String cancelText,
                                        final View.OnClickListener onOk) {
        // The dialog is created, not shown from the builder, so the positive button can be set on
        // it afterwards and its listener can refer back to the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(cancelText, null).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // AlertDialog closes itself after a button click, and onOk receives that button's
                // view; onOk must be non-null, or the tap throws.
                onOk.onClick(dialog.getButton(which));
            }
        });
        dialog.show();
    }

    /**
     * 选择对话框，按钮位置与常规相反（确定在左）；title 为 null 时无标题，监听为 null 时按钮只关闭对话框
     */
    public static void showReverseChooseDialog(Context context, String title, String msg, String positiveText, String negativeText,
                                               final View.OnClickListener onPositive, final View.OnClickListener onNegative) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).create();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Slots and callbacks are crossed to match the swapped texts: the negative slot
                // shows positiveText and runs onPositive, while the positive slot runs onNegative.
                // A null callback just lets the dialog close.
                View.OnClickListener chosen = which == DialogInterface.BUTTON_NEGATIVE ? onPositive : onNegative;
                if (chosen != null) {
                    chosen.onClick(dialog.getButton(which));
                }
            }
        };
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, positiveText, listener);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, negativeText, listener);
        dialog.show();
    }
}
