/*
 * Its onBind returns null, so binding yields no interface and the service can only be started.
 */
package com.obsatro.pinnengenterprise.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 消息推送服务
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
