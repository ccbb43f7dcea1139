/*
 * Test screen whose buttons each start one action: a sample notification, login, registration, the
 * main screen, the camera, or the photo picker. onCreate inflates the layout and registers this
 * activity as the click listener for six buttons, and onClick routes by view id. The notification
 * path builds an intent to LiveDetailActivity with id 27 and wraps it in a PendingIntent. It then
 * posts it as notification id 1, using a channel on Android 8.0 and later.
 */
package com.zalbera.baby.test;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.reg.RegistActivity;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.camera.CameraActivity;
import com.zalbera.devlibrary.picker.ImageConfig;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static launcher that builds an explicit intent to this activity from any context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TestActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        findViewById(R.id.test_new_feed).setOnClickListener(this);

        findViewById(R.id.test_login).setOnClickListener(this);
        findViewById(R.id.test_regist).setOnClickListener(this);
        findViewById(R.id.test_main).setOnClickListener(this);
        findViewById(R.id.test_camera).setOnClickListener(this);
        findViewById(R.id.test_picker).setOnClickListener(this);
    }

    private void testNotification() {
        NotificationManager notificationManager = (NotificationManager) InitManager.getInstance().getCtx().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent detailIntent = new Intent(InitManager.getInstance().getCtx(), LiveDetailActivity.class);
        detailIntent.putExtra("id", 27);
        // The new-task flag lets the detail screen start in its own task when the notification is
        // tapped.
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Channels exist only from API 26. Creating one with an id that is already registered is
        // allowed, so repeated taps reuse "whatever".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("whatever",
                    "whatever conent", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Request code 1 with FLAG_UPDATE_CURRENT makes a later call replace the extras of the
        // existing PendingIntent instead of creating a separate one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        // On API 26 and later the builder must name the channel created above, or the notification
        // is not shown. Older versions use the one-argument constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "whatever")
                    .setAutoCancel(true)              //点击后清除通知
                    .setSmallIcon(R.mipmap.ic_push_small)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("随便")
                    .setContentText("随随便便写")
                    .setContentIntent(pendingIntent);
        } else {
            builder = new Notification.Builder(this)
                    .setAutoCancel(true)              //点击后清除通知
                    .setSmallIcon(R.mipmap.ic_push_small)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("随便")
                    .setContentText("随随便便写")
                    .setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(1,notification);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_new_feed:
                testNotification();
                break;
            case R.id.test_login:
                LoginActivity.start(this);
                break;
            case R.id.test_main:
                MainActivity.start(this);
                break;
            case R.id.test_regist:
                // Registration starts with an empty string and false as its two extra arguments.
                RegistActivity.start(this, "", false);
                break;
            case R.id.test_camera:
                CameraActivity.start(this);
                break;
            case R.id.test_picker:
                // Starts the picker expecting a result; the meaning of 9, true and 1 is defined by
                // PhotoPickerActivity.startForResult.
                PhotoPickerActivity.startForResult(this, 9, true, 1, new ImageConfig());
                break;
            default:
                break;
        }
    }

}
