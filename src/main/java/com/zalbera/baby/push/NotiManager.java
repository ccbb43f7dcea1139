/*
 * Turns a parsed push message into a system notification whose tap opens a screen chosen from the
 * message. showNotification picks a target Activity from url or type, wraps it in a PendingIntent,
 * builds the notification with a channel on Android 8.0 and later, and posts it under id 1. The
 * NotificationManager comes from the context held by InitManager and is cached in the singleton,
 * and clear() cancels that same id.
 */
package com.zalbera.baby.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.BaseNotification;
import com.zalbera.baby.mvp.bbs.detail.BBSMomentDetailActivity;
import com.zalbera.baby.mvp.follow.FollowFansActivity;
import com.zalbera.baby.mvp.livedetail.LiveDetailActivity;
import com.zalbera.baby.mvp.qadetail.QADetailActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.devlibrary.util.StringUtil;

import java.util.List;

public class NotiManager {

    private static final String TAG = "NotiManager";
    private static NotiManager _instance = null;
    private Notification mNoti;
    /**
     * Stays 1, the same id passed to notify, so clear() removes whatever showNotification last
     * posted.
     */
    private int mNotiId = 1;
    private NotificationManager mManager;

    private NotiManager() {

    }


    public static NotiManager getInstance() {
        if(_instance == null) {
            _instance = new NotiManager();
        }
        return _instance;
    }

    private NotificationManager getNotificationManager() {
        if(mManager == null) {
            // Looked up once and reused; InitManager must already hold a context, or this call
            // fails.
            mManager = ((NotificationManager) InitManager.getInstance().getCtx().getSystemService(Context.NOTIFICATION_SERVICE));
        }
        return mManager;
    }


    private boolean isAppOnForeground() {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) InitManager.getInstance().getCtx().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the most recent task and compares its top Activity's package with this
        // app's package.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = runningTasks.get(0);
        ComponentName topActivity = info.topActivity;
        String packageName = topActivity.getPackageName();
        if(!TextUtils.isEmpty(packageName)) {
            if(packageName.equals(InitManager.getInstance().getCtx().getPackageName())) {
                isOnForeground = true;
            }
        }

        return isOnForeground;
    }

    private boolean isAppRunning() {
        boolean running = false;
        return running;
    }

    public void showNotification(BaseNotification notiObj) {
        if(notiObj == null) {
            return;
        }
        mNoti = new Notification(R.mipmap.ic_launcher, notiObj.message, System.currentTimeMillis());
        mNoti.flags |= Notification.FLAG_AUTO_CANCEL;

        mNoti.defaults = Notification.DEFAULT_ALL;

        Intent intent = null;

        // A non-empty url wins over type: the message then opens WebViewActivity, with its message
        // text as the page title. With no url, type picks the screen; for example, type 2 with
        // bizId "42" opens LiveDetailActivity with the int extra id 42.
        if(StringUtil.isNullOrEmpty(notiObj.url)) {
            if(notiObj.type == 2 || notiObj.type == 6) {
                intent = new Intent(InitManager.getInstance().getCtx(), LiveDetailActivity.class);
                // bizId must be a decimal integer string here and for type 5; otherwise parseInt
                // throws NumberFormatException, which this method does not catch.
                intent.putExtra("id", Integer.parseInt(notiObj.bizId));
            } else if(notiObj.type == 3) {
                intent = new Intent(InitManager.getInstance().getCtx(), FollowFansActivity.class);
                intent.putExtra("isFollow", false);
                intent.putExtra("userId", InitManager.getInstance().getUserId());
            } else if(notiObj.type == 5) {
                intent = new Intent(InitManager.getInstance().getCtx(), QADetailActivity.class);
                intent.putExtra("id", Integer.parseInt(notiObj.bizId));
            } else if(notiObj.type == 4) {
                intent = new Intent(InitManager.getInstance().getCtx(), BBSMomentDetailActivity.class);
                // Type 4 passes bizId on as a String, unlike types 2, 5 and 6.
                intent.putExtra("id", notiObj.bizId);
            }
        } else {
            intent = new Intent(InitManager.getInstance().getCtx(), WebViewActivity.class);
            intent.putExtra("url", notiObj.url);
            intent.putExtra("title", notiObj.message);
        }


        // A message with no url and a type outside 2 to 6 leaves intent null, so nothing is
        // posted.
        if(intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With request code 0 and FLAG_UPDATE_CURRENT, intents to the same Activity class
            // match even when their extras differ, so they share one PendingIntent whose extras
            // are replaced by the newest message.
            PendingIntent pendingIntent = PendingIntent.getActivity(InitManager.getInstance().getCtx(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification noti = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Oreo + 反正记得创建渠道id
                String channelId = "whatever";
                // Creating a channel whose id already exists keeps the existing channel, so
                // calling this for every message does not add channels.
                NotificationChannel channel = new NotificationChannel(channelId, "whatever" +
                        " conent", NotificationManager.IMPORTANCE_HIGH);
                getNotificationManager().createNotificationChannel(channel);
                noti = new Notification.Builder(InitManager.getInstance().getCtx(), channelId)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_push_small)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(notiObj.message)

                        // 通知内容，一般为String
                        .setContentText(notiObj.message)
                        .setContentTitle(notiObj.title)

                        .setSmallIcon(R.mipmap.ic_push_small)

                        // 设置通知点击之后的意图
                        .setContentIntent(pendingIntent).build();
            } else {
                noti = new Notification.Builder(InitManager.getInstance().getCtx())
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_push_small)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(notiObj.message)

                        // 通知内容，一般为String
                        .setContentText(notiObj.message)
                        .setContentTitle(notiObj.title)

                        .setSmallIcon(R.mipmap.ic_push_small)

                        // 设置通知点击之后的意图
                        .setContentIntent(pendingIntent).build();
            }
            // Because the id is fixed, a new notification replaces one still shown instead of
            // stacking beside it.
            getNotificationManager().notify(1, noti);
        }
    }

    /**
     * Any exception from the manager lookup or the cancel call is swallowed.
     */
    public void clear(int notiId) {
        try {
            getNotificationManager().cancel(notiId);
        } catch (Exception e) {
        }
    }

    /**
     * If cancel throws, mNoti keeps its reference and the exception is swallowed.
     */
    public void clear() {
        try {
            getNotificationManager().cancel(mNotiId);
            mNoti = null;
        } catch (Exception e) {
        }
    }
}
