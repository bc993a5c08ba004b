/*
 * Keeps one process-wide instance and a list of open activities, so any code can reach the
 * application context and close the whole UI at once. onCreate stores the instance, starts Fresco,
 * copies the saved server address into NetRequest.IP and forwards incoming RongIM messages as a
 * local broadcast. exit stops the push and location services and then finishes every tracked
 * activity. reLogin clears the login flags, calls exit and then opens the login screen. Activities
 * reach finishAllActivity only if they registered themselves through addActivity.
 */
package com.obsatro.pinnengenterprise;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.service.LocationService;
import com.obsatro.pinnengenterprise.service.PushService;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局上下文与打开的界面，服务器地址取自本地设置
 */
public class MyApplication extends Application {

    /**
     * 企业版（true）或个人版
     */
    public static boolean isEnterprise = true;
    /**
     * Set to true by reLogin; nothing in this class sets it back to false.
     */
    public static boolean isReLogin = false;

    private static MyApplication application;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before getContext, getApplication or reLogin are used, since those read this
        // field and would throw NullPointerException while it is still null.
        application = this;
        Fresco.initialize(this);
        // Read once at startup, so a later change to the stored address reaches NetRequest only if
        // other code copies it again.
        NetRequest.IP = LocalData.getInstance().getIp();
        // 收到的聊天消息以本地广播 "RongIMReciverMessage"（extra "message"）转给打开的聊天界面
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                LocalBroadcastManager.getInstance(MyApplication.this).sendBroadcast(new Intent("RongIMReciverMessage").putExtra("message", message));
                return false;
            }
        });
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static MyApplication getApplication() {
        return application;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy, so a removeActivity call made while an activity finishes cannot
        // change the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Empties the list even for activities that never called removeActivity, so a second call
        // finishes nothing twice.
        activities.clear();
    }

    public void stopServices() {
        stopService(new Intent(this, PushService.class));
        stopService(new Intent(this, LocationService.class));
    }

    /**
     * 退出应用：停止服务并关闭所有界面（进程保留）
     */
    public void exit() {
        stopServices();
        finishAllActivity();
    }

    /**
     * 账号信息已变更，需重新登录：提示 msg，停止服务、关闭所有界面并打开登录界面（不自动登录）
     */
    public static void reLogin(String msg) {
        isReLogin = true;
        ToastUtil.showMessage(msg);
        // The auto-login and logged-in flags are cleared before the activities close, so the login
        // screen opened below starts with both off.
        LocalData.getInstance().setAutomaticLogin(false);
        LocalData.getInstance().setIsLogin(false);
        application.exit();
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // and every activity has just been finished.
        application.startActivity(new Intent(application, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
