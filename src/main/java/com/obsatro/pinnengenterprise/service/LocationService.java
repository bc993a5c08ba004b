/*
 * Its onBind returns null, so binding yields no interface and the service can only be started.
 */
package com.obsatro.pinnengenterprise.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 运维人员的位置服务，登录后启动
 */
public class LocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
