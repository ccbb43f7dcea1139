/*
 * Shows the launcher screen and asks the presenter to check permissions. Once they are granted, it
 * starts the push SDK on the UI thread and schedules a move to the main screen, so the screen
 * stays up about three seconds from creation. The skip label cancels that pending move and leaves
 * at once.
 */
package com.zalbera.baby.mvp.launcher;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.zalbera.baby.R;
import com.zalbera.baby.model.InitialAd;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.push.AppPushService;
import com.zalbera.baby.push.PushIntentService;
import com.zalbera.devlibrary.BaseActivity;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class LauncherActivity extends BaseActivity implements LauncherContract.View, View.OnClickListener {

    /**
     * Minimum time, in milliseconds, the launcher stays visible, measured from startTime.
     */
    private static final long LAUNCHER_DELAY_TIME = 3 * 1000;

    private LauncherContract.Presenter presenter;

    @BindView(R.id.launcher_skip)
    TextView skip;

    private long startTime;
    private Handler handler = new Handler();
    private Runnable switchRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);

        skip.setOnClickListener(this);

        // Recorded before the permission check, so time spent in the permission flow counts toward
        // the three-second minimum instead of adding to it.
        startTime = System.currentTimeMillis();

        presenter = new LauncherPresenter(this, this);
        presenter.checkPermission(this);
    }

    @Override
    public void onPermissionGranted(List<String> grantedList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().initialize(LauncherActivity.this, AppPushService.class);
                PushManager.getInstance().registerPushIntentService(
                        LauncherActivity.this,
                        PushIntentService.class);
            }
        });

        // Runs outside runOnUiThread, but the delay is posted through the handler created with the
        // activity, so switchOut runs on the main thread.
        switchDelayed();
    }

    @Override
    public void onPermissionDenied(List<String> deniedList) {

    }

    @Override
    public void onGetAdSuccess(InitialAd ad) {

    }

    @Override
    public void onGetAdError(String errorMsg) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void switchMain() {

    }


    public void switchDelayed() {
        switchRunnable = new Runnable() {
            @Override
            public void run() {
                switchOut();
            }
        };
        // The runnable is kept in a field so onClick can remove it before switching out itself.
        handler.postDelayed(switchRunnable, getSwitchTimeLeft());
    }

    /**
     * For example, 1200 ms after onCreate this returns 1800, while after 3500 ms it returns 0 and
     * the post runs without delay.
     */
    public long getSwitchTimeLeft() {
        long past = System.currentTimeMillis() - startTime;
        if (past > LAUNCHER_DELAY_TIME) return 0;
        return LAUNCHER_DELAY_TIME - past;
    }

    private void switchOut() {
        MainActivity.start(this);
        // Finishing removes the launcher so Back from the main screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.launcher_skip:
                Log.d("LauncherActivity", "launcher_skip");

                // Cancelling first stops the delayed runnable from calling switchOut a second time
                // and starting MainActivity twice.
                handler.removeCallbacks(switchRunnable);
                switchOut();
                break;
        }
    }
}
