/*
 * Drives the mobile-binding flow for a BindContract.View. getVCode hands the number to the shared
 * SmsUtil and listens for its result; on success a 60-second countdown runs on its own thread and
 * reports each tick to the view. submitBind sends the user id, number and code to the server, and
 * on success stores the returned User as the current user before telling the view. onDestory must
 * be called when the screen closes so the SMS receiver is unregistered.
 */
package com.zalbera.baby.mvp.bind;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;
import com.zalbera.devlibrary.util.SmsUtil;
import com.tencent.mars.xlog.Log;

public class BindMobilePresenter implements BindContract.Presenter, SmsUtil.OnSmsStatusChangeListener {

    private static final String TAG = "BindMobilePresenter";

    protected BindContract.View view;
    private Activity activity;

    public BindMobilePresenter(BindContract.View view,Activity activity) {
        this.view = view;
        this.activity=activity;
    }

    @Override
    public void getVCode(String num) {
        // The listener is set before registering and requesting, so the result callback reaches
        // this presenter.
        SmsUtil.getInstance().setOnSmsStatusChangeListener(this);
        SmsUtil.getInstance().registReceiver();
        SmsUtil.getInstance().getVCode(num);

    }

    @Override
    public void submitBind(String mobile, String vcode) {
            Log.d(TAG, "check sms success");
            RetrofitClient.getInstance().bindMobile(InitManager.getInstance().getUserId(), mobile, vcode)
                    .compose(BaseScheduler.compose())
                    .compose(RxLifecycle.bind(activity).withObservable())
                    .subscribe(new BaseObserver<User>() {
                        @Override
                        protected void onHandleSuccess(User jsonInfo) {
                            // Stored before onBindSuccess so the next screen already sees the
                            // bound user.
                            InitManager.getInstance().setUser(jsonInfo);
                            view.onBindSuccess();

                        }

                        @Override
                        protected void onHandleError(String code, String msg) {
                            view.onBindFailed(code,msg);
                        }
                    });
        }




    @Override
    public void onRequestSmsFinished(boolean success, String msg) {
        if (success) {
            view.startCountDown();
            startCountDown();
        } else {
            view.onRequestSMSCodeFailed("请求验证码失败 " + msg);
        }

    }

    private void startCountDown() {
        // Stops the previous countdown thread and clears the references before creating a fresh
        // pair.
        stopThreadAndRunnable();
        countRunnable = new CountingRunnable();
        countThread = new Thread(countRunnable);
        countThread.start();
    }

    //倒计时线程类
    class CountingRunnable implements Runnable {

        //设置时间
        int current = 60;

        @Override
        public void run() {
            view.startCountDown();
            // Starting at 60, the view gets ticks 60, 59, ..., 1 about a second apart, then
            // onCountComplete after the last sleep, roughly 60 seconds in all. An interrupted
            // sleep ends the count without calling onCountComplete.
            while (current > 0) {
                view.onCountDown(current) ;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                    return;
                }
                current--;
            }
            view.onCountComplete();
        }



    }

    private Runnable countRunnable;
    private Thread countThread;

    private void stopThreadAndRunnable() {
        try {
            Thread t = countThread;
            countThread = null;
            if (t != null)
                t.interrupt();
            if (countRunnable != null)
                countRunnable = null;
        } catch (Exception ignored) {
            countRunnable = null;
            countThread = null;
        } finally {
            countRunnable = null;
            countThread = null;
        }
    }

    public void onDestory() {
        stopThreadAndRunnable();
        SmsUtil.getInstance().removeReceiver();
    }
}
