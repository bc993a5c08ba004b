/*
 * Text view whose setRotateDegrees rotates it by the given degrees through setRotation, around the
 * view's pivot, which is its center by default.
 */
package com.obsatro.pinnengenterprise.view.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动登录引导页上可倾斜的文字
 */
public class GuideTextView extends TextView {

    public GuideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateDegrees(float degrees) {
        setRotation(degrees);
    }
}
