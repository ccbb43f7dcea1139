/*
 * Runs the push SDK's service inside this app by forwarding each Android lifecycle callback to the
 * GTServiceManager singleton, logging every step except binding; the SDK keeps its own state, so
 * this class holds none.
 */
package com.zalbera.baby.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.igexin.sdk.GTServiceManager;
import com.tencent.mars.xlog.Log;

public class AppPushService extends Service {

    private static final String TAG = "AppPushService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        GTServiceManager.getInstance().onCreate(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand");
        // The SDK's return value is passed back unchanged, so the SDK alone decides whether
        // Android restarts the service after it is killed.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        GTServiceManager.getInstance().onDestroy();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
        GTServiceManager.getInstance().onLowMemory();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return GTServiceManager.getInstance().onBind(intent);
    }
}
