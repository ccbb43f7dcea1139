/*
 * Carries out the login paths for LoginActivity and reports back through LoginContract.View. For
 * SMS login it asks SmsUtil for a code, with itself as listener; a successful request starts a
 * 60-second countdown thread, and the code the user enters is later sent with the number to the
 * server. For WeChat login it asks ShareSDK for the user's profile and builds an AuthrizeInfo from
 * that profile plus device data from InitManager and DeviceInfo. It passes that info to the view,
 * which calls submitSdkLogin. Every server login stores the returned User in InitManager before it
 * signals success, and each request is tied to the activity's lifecycle through RxLifecycle.
 */
package com.zalbera.baby.mvp.login;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.AuthrizeInfo;
import com.zalbera.baby.model.User;
import com.zalbera.devlibrary.util.DeviceInfo;
import com.zalbera.devlibrary.util.SmsUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

public class LoginPresenter implements LoginContract.Presenter, SmsUtil.OnSmsStatusChangeListener {
    private static final String TAG = "LoginPresenter";
    protected LoginContract.View view;
    private Activity activity;
    /**
     * These hold the current countdown and are replaced on every successful code request.
     */
    private Thread countThread;
    private Runnable countRunnable;
    /**
     * Created once by wxAuth and reused for later attempts until onDestory clears it.
     */
    private PlatformLoginListener listener;

    public LoginPresenter(LoginContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getVCode(String mobile) {
        Log.d(TAG, "getCode: " + mobile);
        // The listener and the receiver are set up before the request is sent, so that
        // onRequestSmsFinished is in place to get the outcome.
        SmsUtil.getInstance().setOnSmsStatusChangeListener(this);
        SmsUtil.getInstance().registReceiver();
        SmsUtil.getInstance().getVCode(mobile);
    }

    @Override
    public void submitSdkLogin(final AuthrizeInfo info) {
        Log.d(TAG, "submitSdkLogin");
        // Numeric fields expireIn and type are turned into text by concatenation, and the current
        // time in milliseconds is sent as one more argument.
        RetrofitClient.getInstance()
                .sdkLogin(info.openId,info.accessToken,"" +info.expireIn,""+info.type,
                        info.uuid,info.idfa,info.mac,info.ipAddress,info.device,info.osversion,
                        info.model,info.version,info.screen,info.network, System.currentTimeMillis()+"",
                        info.nickname,info.avatar,info.gender,info.province,info.city,info.country,info.unionid)
                .compose(BaseScheduler.<User>compose())
                .compose(RxLifecycle.<User>bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        // The server reply gets the WeChat openId before it is stored, so the
                        // saved user keeps the id it signed in with.
                        user.openid = info.openId;
                        InitManager.getInstance().setUser(user);
                        view.onLoginSuccess();
                    }

                    @Override
                    protected void onHandleError(String errorCode, String reason) {
                        view.onFailed(reason);
                    }
                });
    }

    @Override
    public void wxAuth() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // When ShareSDK has no WeChat platform, nothing happens and the view is never called back.
        if (platform != null) {
            // A still-valid authorization is dropped first, so each attempt authorizes anew.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            if (listener == null) {
                listener = new PlatformLoginListener();
            }
            Log.d(TAG, "listener == null? " + (listener == null));
            platform.setPlatformActionListener(listener);
            // Requests the profile; the result arrives in PlatformLoginListener's callbacks.
            platform.showUser(null);
        }
    }

    /**
     * Drops the previous countdown references before starting a new thread, so the fields always
     * point at the latest countdown.
     */
    private void startCountDown() {
        stopThreadAndRunnable();
        countRunnable = new CountingRunnable();
        countThread = new Thread(countRunnable);
        countThread.start();
    }

    private void stopThreadAndRunnable() {
        try {
            Thread dummyThread = countThread;
            if (null != dummyThread) dummyThread.interrupt();
            countThread = null;
            if (null != countRunnable) countRunnable = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            countThread = null;
            countRunnable = null;
        }
    }

    @Override
    public void onRequestSmsFinished(boolean success, String failReason) {
        Log.d(TAG, "onRequestSmsFinished success? " + success + " failReason: " + failReason);
        // On failure the view gets a message saying the code request failed, with the reason
        // appended, and onFailed re-enables the inputs.
        if (success) {
            startCountDown();
        } else {
            view.onFailed("请求验证码失败 " + failReason);
        }
    }

    class CountingRunnable implements Runnable {

        /**
         * Holds the seconds left. The loop calls onCountDown with 60, 59 and so on down to 1,
         * sleeping one second after each call, then calls onCountComplete when the value reaches
         * 0, about 60 seconds later.
         */
        int current = 60;

        public CountingRunnable() {
        }

        @Override
        public void run() {
            // Runs on the countdown thread rather than the main thread, so the view's callbacks
            // post their own UI changes.
            view.startCountDown();
            while (current > 0) {
                view.onCountDown(current);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                current--;
            }
            view.onCountComplete();
        }
    }

    class PlatformLoginListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Log.d(TAG, "onComplete: " + action + " " + platform.getName());
            Log.d(TAG, "ACTION_USER_INFOR");
            PlatformDb platDB = platform.getDb();
            Log.d(TAG, "platDB is null " + (platDB == null) + " isValid  " + (platDB != null && platDB.isValid()));

                // Login data is built only from a PlatformDb that is present and valid; otherwise
                // the view gets a failure saying the authorization info could not be obtained.
                if (platDB != null && platDB.isValid()) {
                    AuthrizeInfo info = new AuthrizeInfo();
                    info.accessToken = platDB.getToken();
                    info.expireIn = platDB.getExpiresTime();
                    info.openId = platDB.getUserId();
                    info.type = 2;
                    info.unionid = hashMap.get("unionid").toString();
                    // Optional profile fields are copied only when the map has them; missing ones
                    // stay unset.
                    if (hashMap.containsKey("headimgurl")) {
                        info.avatar = hashMap.get("headimgurl").toString();
                    }
                    if (hashMap.containsKey("nickname")) {
                        info.nickname = hashMap.get("nickname").toString();
                    }
                    if (hashMap.containsKey("country")) {
                        info.country = hashMap.get("country").toString();
                    }
                    if (hashMap.containsKey("city")) {
                        info.city = hashMap.get("city").toString();
                    }
                    if (hashMap.containsKey("province")) {
                        info.province = hashMap.get("province").toString();
                    }
                    // Gender is recoded here. An empty value, "0" or "m" becomes "1", and anything
                    // else, for example "f", becomes "0".
                    info.gender = platDB.getUserGender();
                    if (StringUtil.isNullOrEmpty(info.gender)) {
                        info.gender = "1";
                    } else if (info.gender.equals("0") || info.gender.equals("m")) {
                        info.gender = "1";
                    } else {
                        info.gender = "0";
                    }
                    Log.d(TAG, "A" + info.toString());
                    // Device details come from InitManager's info and from DeviceInfo, with device
                    // fixed to "android".
                    info.uuid = InitManager.getInstance().info.uuid;
                    info.mac = InitManager.getInstance().info.mac;
                    info.ipAddress = InitManager.getInstance().info.ip;
                    info.device = "android";
                    info.osversion = DeviceInfo.osversion;
                    info.model = DeviceInfo.model;
                    info.version = InitManager.getInstance().info.appversion;
                    info.screen = InitManager.getInstance().info.screen;
                    info.network = InitManager.getInstance().info.network;
                    Log.d(TAG, "onAuthSuccess" + info.toString());
                    view.onAuthSuccess(info);
                    }
            else{
                    Log.d(TAG,"get auth info failed");
                    view.onFailed("无法获取授权信息");
                }

        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Both an error and a cancel end in onFailed, which shows the reason and re-enables
            // the mobile inputs.
            view.onFailed("授权失败 " + throwable.toString());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            view.onFailed("用户取消授权 ");
        }
    }

    /**
     * The activity calls this only after checking the agreement box, the number format and a
     * non-empty code.
     */
    public void submitLoginRequest(String mobile, String vcode) {
        Log.d(TAG, "submitLoginRequest");
        RetrofitClient.getInstance()
                .login(mobile, vcode)
                .compose(BaseScheduler.<User>compose())
                .compose(RxLifecycle.<User>bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        InitManager.getInstance().setUser(user);
                        view.onLoginSuccess();
                    }

                    @Override
                    protected void onHandleError(String errorCode, String reason) {
                        view.onFailed(reason);
                    }
                });
    }

    /**
     * Follows the same flow as submitLoginRequest, but only the mobile number is sent.
     */
    public void testLogin(String mobile) {
        Log.d(TAG, "testLogin");
        RetrofitClient.getInstance()
                .testLogin(mobile)
                .compose(BaseScheduler.<User>compose())
                .compose(RxLifecycle.<User>bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        InitManager.getInstance().setUser(user);
                        view.onLoginSuccess();
                    }

                    @Override
                    protected void onHandleError(String errorCode, String reason) {
                        view.onFailed(reason);
                    }
                });
    }

    /**
     * Called from the activity's onDestroy. It releases the countdown references, removes the SMS
     * receiver and drops the WeChat listener, so a later wxAuth creates a new one.
     */
    public void onDestory() {
        Log.d(TAG, "onDestory");
        stopThreadAndRunnable();
        SmsUtil.getInstance().removeReceiver();
        listener = null;
    }
}
