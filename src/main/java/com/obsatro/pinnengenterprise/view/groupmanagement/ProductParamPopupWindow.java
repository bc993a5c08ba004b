/*
 * Popup that shows the product parameter layout from the bottom, at three quarters of the screen
 * height, and closes when its confirm text is tapped. The content is built once in the
 * constructor. showPopupwindow places it at the bottom of the given view's window.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;

public class ProductParamPopupWindow {
    private Context mContext;
    private PopupWindow popupWindow;
    private TextView textSure;
    public ProductParamPopupWindow(Context mContext) {
        this.mContext = mContext;
        init();
    }

    public void showPopupwindow(View view, PopupWindow.OnDismissListener listener){
        // A second call while the popup is showing returns early, so the dismiss listener set by
        // the first call is kept.
        if ( popupWindow.isShowing() ) {
            return;
        }
        popupWindow.setOnDismissListener(listener);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }
    public void dismiss(){
        popupWindow.dismiss();
    }
    private void init(){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_product_param, null);
        float percent = 3.0f / 4.0f;
        // Example: a 1920-pixel-high display gives (int)(1920 * 0.75) = 1440 pixels.
        int popupHeight = (int) (getScreenHeight() * 1.0f * percent);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                popupHeight);
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_animation_card);
        textSure = contentView.findViewById(R.id.text_sure);


        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private int getScreenHeight() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }




}
