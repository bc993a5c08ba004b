/*
 * Starts another activity by its class, from the given activity, using an explicit intent with no
 * extras or flags.
 */
package com.obsatro.pinnengenterprise.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 界面跳转
 */
public class SysUtils {

    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }
}
