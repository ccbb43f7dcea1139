/*
 * Runs the splash screen: it shows an optional startup ad, asks for privacy consent on first run,
 * and then opens the main screen or the ad's target page. onCreate starts the ad request and the
 * consent dialog together. The consent flag in PrefUtil and the alertDialog field gate every timed
 * exit, so nothing leaves this screen while a dialog is showing. Exits come from three places: a
 * one-second countdown when an ad image is shown, a delayed runnable that pads the screen to at
 * least five seconds when there is no ad, and the permission callbacks that follow consent. All of
 * them end in finish().
 */
package com.zalbera.baby.mvp.launcher;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.igexin.sdk.PushManager;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.zalbera.baby.AppConfig;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.model.InitialAd;
import com.zalbera.baby.model.InitialAdKP;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.push.AppPushService;
import com.zalbera.baby.push.PushIntentService;
import com.zalbera.baby.util.Cache;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class StartupActivity extends BaseActivity implements LauncherContract.View,View.OnClickListener {
    @BindView(R.id.launcher_skip)
    TextView skip;
    @BindView(R.id.spalsh_image)
    ImageView splashImage;

    /**
     * Minimum time the screen stays up, in milliseconds, on the no-ad path through switchDelayed.
     * The ad countdown keeps its own time through count.
     */
    private static final long LAUNCHER_DELAY_TIME = 5000; // 至少显示5秒

    /**
     * Wall-clock time taken in onCreate; getSwitchTimeLeft measures elapsed time from it.
     */
    private long startTime;

    private LauncherContract.Presenter presenter;
    /**
     * Kept so the skip and ad-click handlers can cancel a pending delayed exit.
     */
    private Runnable switchRunnable;
    /**
     * Holds whichever consent dialog was last shown. It stays null when consent was already given,
     * and every "no dialog showing" check tests it first.
     */
    private AlertDialog alertDialog;

    private Timer countDownTimer;
    private TimerTask countDownTimerTask;
    /**
     * Countdown value sent to the handler. It goes down once per tick, from 5 to -1, and is never
     * reset.
     */
    int count = 5;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        skip.setOnClickListener(this);
        startTime = System.currentTimeMillis();

        // Stores the launch time under "time_used_aa" and zeroes the four related keys, so they
        // are cleared on every launch.
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USED, System.currentTimeMillis());
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME15, 0);
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME150, 0);
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME450, 0);
        PrefUtil.saveLong(AppConfig.PrefConfig.PREF_TIME_USEDTIME1000, 0);

        presenter = new LauncherPresenter(this, this);

        // The ad request runs while the consent dialog, if any, is on screen. The timed exits
        // check that dialog so they do not skip it.
        presenter.getAd();
        checkTipsDialog();
    }

    /**
     * When a dialog is showing, nothing is scheduled here, and the permission callback that
     * follows consent leaves the screen instead.
     */
    public void onGetAdError(String errorMsg) {
        Log.d("TAG", "onGetAdError " + (alertDialog == null || !alertDialog.isShowing()));
        if (alertDialog == null || !alertDialog.isShowing()) {
            switchDelayed();
        }
    }

    public void onGetAdSuccess(final InitialAd ad) {
        // The tk part of the ad is cached in Cache.tkAd whether or not a splash image (kp) came
        // with it.
        if (ad != null && ad.tk != null) {
            android.util.Log.d(TAG, "onGetAdSuccess: "+ad.tk.htmlUrl+" : "+ad.tk.imgUrl);
            Cache.tkAd = ad.tk;
        }
        // With no splash image and consent already given, the screen waits out the rest of its
        // five seconds. Otherwise exit is left to the permission callbacks.
        if (ad == null || ad.kp == null) {
            if (PrefUtil.getBoolean(AppConfig.PrefConfig.PREF_PRIVACY_DIALOG)) {
                switchDelayed();
            }
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad.kp == null) {
                    return;
                }
                // GIF URLs are loaded with a listener, so the skip button, the click handler and
                // the countdown appear only once the image is ready or has failed. Other images
                // enable them right away.
                if (ad.kp.imgUrl.endsWith("gif")) {
                    ImageLoader.getInstance().loadImageViewGif2(StartupActivity.this, ad.kp.imgUrl, splashImage, R.drawable.splash, R.drawable.splash,
                            new RequestListener() {
                                @Override
                                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                    // When loading fails, the countdown still runs so the screen
                                    // exits. The skip label stays hidden while it runs.
                                    if (alertDialog == null || !alertDialog.isShowing()) {
                                        if (PrefUtil.getBoolean(AppConfig.PrefConfig.PREF_PRIVACY_DIALOG)) {
                                            startCountDownTimer();
                                        }
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    skip.setVisibility(View.VISIBLE);
                                    splashImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            removeCallbackAndTimerSwitchToAd(ad.kp);
                                        }
                                    });
                                    if (alertDialog == null || !alertDialog.isShowing()) {
                                        if (PrefUtil.getBoolean(AppConfig.PrefConfig.PREF_PRIVACY_DIALOG)) {
                                            startCountDownTimer();
                                        }
                                    }
                                    return false;
                                }
                            });
                } else {
                    ImageLoader.getInstance().loadImageViewLoding(StartupActivity.this, ad.kp.imgUrl, splashImage, R.drawable.splash, R.drawable.splash);

                    skip.setVisibility(View.VISIBLE);
                    splashImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCallbackAndTimerSwitchToAd(ad.kp);
                        }
                    });
                    if (alertDialog == null || !alertDialog.isShowing()) {
                        if (PrefUtil.getBoolean(AppConfig.PrefConfig.PREF_PRIVACY_DIALOG)) {
                            startCountDownTimer();
                        }
                    }
                }
            }
        });

    }

    /**
     * The TimerTask runs on the Timer's background thread and posts each value to handler. With
     * count at 5, ticks at about 0, 1, 2, 3, 4 and 5 seconds send 5, 4, 3, 2, 1 and 0. The message
     * carrying 0 triggers switchOut.
     */
    private void startCountDownTimer() {
        cancelTimer();
        countDownTimer = new Timer();
        countDownTimerTask = new TimerTask() {
            @Override
            public void run() {
                // While a dialog is showing, a tick sends nothing and leaves count alone, so the
                // countdown pauses.
                if (alertDialog == null || !alertDialog.isShowing()) {

                    Message message = new Message();
                    message.arg1 = count;
                    // Once count reaches -1, ticks stop sending messages, but the timer keeps
                    // running until cancelTimer.
                    if (count != -1) {
                        count--;
                        handler.sendMessage(message);
                    }
                }
            }
        };
        countDownTimer.schedule(countDownTimerTask, 0, 1000); //5s消失
    }

    /**
     * The handler is created with the activity on its thread, so handleMessage can update views. A
     * message carrying 3 shows "跳过(3)", and a message carrying 0 hides the label and leaves the
     * screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int count = msg.arg1;
            if (count == 0) {
                skip.setVisibility(View.GONE);
                switchOut();
            } else {
                skip.setText("跳过(" + count + ")");
            }
        }
    };

    /**
     * Runs when the ad image is tapped. It cancels both pending exit paths first, so neither can
     * start the main screen a second time. It then opens the main screen and the ad's htmlUrl on
     * top of it, and finishes this activity.
     */
    private void removeCallbackAndTimerSwitchToAd(InitialAdKP kp) {
        handler.removeCallbacks(switchRunnable);
        cancelTimer();

        MainActivity.start(this);
        android.util.Log.d(TAG, "removeCallbackAndTimerSwitchToAd: "+kp.htmlUrl);
        // The URL is routed by substring. A match on the first check opens through the Kepler web
        // view service, a match on the second opens through AlibcTrade, and anything else opens in
        // WebViewActivity with the ad's name as title.
        if(kp.htmlUrl.contains("jd.com")){
            try {
                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                KeplerApiManager.getWebViewService().openAppWebViewPage(
                        this,
                        kp.htmlUrl,
                        keplerAttachParameter,
                        null,
                        0,
                        new OpenSchemeCallback() {

                            @Override
                            public void callback(String code) {
                                android.util.Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + code);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(kp.htmlUrl.contains("taobao")){
            // 设置打开方式
            final AlibcShowParams showParams = new AlibcShowParams();
            // 设置页面打开方式
            showParams.setOpenType(OpenType.Native);
            //设置手机客户端类型，是手机淘宝还是天猫客户端
            showParams.setClientType("taobao");
            //唤起手机客户端成功后，设置成功返回app的动作， alisdk：// 表示返回手机端淘宝或天猫的动作，需要返回指定app请填写app的scheme
            showParams.setBackUrl("alisdk://");
            //设置唤起手机客户端失败时，唤起H5页面方式还是下载方式，h5代表唤起h5，download代表唤起下载页面
            showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
            String userId = "YOUR_TAOKE_PID";

            final AlibcTaokeParams taokeParams = new AlibcTaokeParams(userId, "", "");
            taokeParams.setAdzoneid("YOUR_ADZONE_ID"); //必填，第二方或者第三方开发者请将外部测申请的pid信息传入
            //pid格式申请规范，mm_xxx_xxx_xxx三段式，第一段是mm，第二段是第三方id，第三段是adzoneid
            //店铺id
            taokeParams.setExtraParams(new HashMap<>());
            taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
            taokeParams.extraParams.put("sellerId", "25772879073");
            final HashMap<String,String> tradeProcessTrackParams = new HashMap<> ();
            // The page opens natively in the client set above. If that fails, the fail mode set
            // above makes it fall back to an H5 page.
            AlibcTrade.openByUrl(this,"",kp.htmlUrl,null,
                    new WebViewClient(),
                    new WebChromeClient(),
                    showParams,
                    taokeParams,
                    tradeProcessTrackParams,
                    new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult result) {
                            AlibcLogger.i("AlibcTradeResult","request success");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            //打开电商组件失败信息回调
                            AlibcLogger.e("AlibcTradeResult","code="+code+", msg="+msg);
                            // Only failure code -1 shows its message to the user; every failure is
                            // logged.
                            if (code == -1){
                                Toast.makeText(StartupActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else {
            WebViewActivity.start(this, kp.htmlUrl, kp.name, "");
        }
        // finish() runs right after the page is launched and does not wait for any of the
        // callbacks above.
        finish();
    }

    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
        // A visible skip button means a splash image was shown, so the countdown starts. Otherwise
        // there is nothing to display and the screen leaves at once.
        if (skip.getVisibility() == View.VISIBLE) {
            startCountDownTimer();
        } else {
            switchOut();
        }
        // Push service setup happens only after permissions are granted; the denied path never
        // initializes it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().initialize(StartupActivity.this, AppPushService.class);
                PushManager.getInstance().registerPushIntentService(StartupActivity.this, PushIntentService.class);
            }
        });
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        // Denial takes the same exit as granting: countdown if an ad is shown, immediate exit
        // otherwise.
        if (skip.getVisibility() == View.VISIBLE) {
            startCountDownTimer();
        } else {
            switchOut();
        }
    }

    /**
     * On first run this shows the tips dialog and stores it in alertDialog, which pauses the timed
     * exits. Accepting sets the consent flag and starts the permission request. Declining opens
     * the privacy dialog as a second chance.
     */
    private void checkTipsDialog() {
        if (!PrefUtil.getBoolean(AppConfig.PrefConfig.PREF_PRIVACY_DIALOG)) {
            alertDialog = new BaseDialog().showWenxiTishi(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtil.saveBoolean(AppConfig.PrefConfig.PREF_PRIVACY_DIALOG, true);
                    presenter.checkPermission(StartupActivity.this);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPrivacyDialog();
                }
            });
        }
    }

    /**
     * The same consent check is repeated here. Accepting behaves as in the tips dialog, while
     * declining closes the activity, so the app cannot go on without consent.
     */
    private void checkPrivacyDialog() {
        if (!PrefUtil.getBoolean(AppConfig.PrefConfig.PREF_PRIVACY_DIALOG)) {
            alertDialog = new BaseDialog().showPrivacyDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtil.saveBoolean(AppConfig.PrefConfig.PREF_PRIVACY_DIALOG, true);
                    presenter.checkPermission(StartupActivity.this);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void switchMain() {

    }

    /**
     * The exit is posted on handler and stored in switchRunnable, so skip or an ad click can
     * remove it before it fires.
     */
    public void switchDelayed() {
        switchRunnable = new Runnable() {
            @Override
            public void run() {
                switchOut();
            }
        };
        handler.postDelayed(switchRunnable, getSwitchTimeLeft());
    }

    /**
     * 获取启动页切换Activity的倒计时
     *
     * @return 倒计时时间（毫秒）, 最小为0
     */
    public long getSwitchTimeLeft() {
        // Started 1200 ms ago, this returns 5000 - 1200 = 3800. Started 6000 ms ago, the elapsed
        // time exceeds 5000, so it returns 0 and the exit is posted at once.
        long startedTime = System.currentTimeMillis() - startTime;
        if (startedTime > LAUNCHER_DELAY_TIME) {
            return 0;
        }
        return LAUNCHER_DELAY_TIME - startedTime;
    }

    /**
     * The isFinishing check stops a second exit path, such as a late timer message, from starting
     * the main screen again once finish() has run.
     */
    private void switchOut() {
        cancelTimer();
        if (isFinishing()) {
            return;
        }
        MainActivity.start(this);
        finish();
    }

    /**
     * Both the task and the timer are cancelled, which stops further ticks. Either may still be
     * null when no countdown was ever started.
     */
    private void cancelTimer() {
        try {
            if (countDownTimerTask != null) {
                countDownTimerTask.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the skip label is handled here; the ad image has its own listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.launcher_skip) {
            removeCallbackAndTimeAndWitchToMain();
        }
    }

    /**
     * Mirrors the ad-click path: it cancels the delayed exit and the countdown before opening the
     * main screen.
     */
    private void removeCallbackAndTimeAndWitchToMain() {
        Log.d("LauncherActivity", "launcher_skip");

        handler.removeCallbacks(switchRunnable);
        cancelTimer();

        MainActivity.start(this);
        finish();

    }

    static final String TAG = StartupActivity.class.getSimpleName();
}
