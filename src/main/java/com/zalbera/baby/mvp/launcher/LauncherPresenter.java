/*
 * Drives the launch screen's two background jobs and reports each outcome to the view. getAd
 * fetches the startup ad for the current user id through the Retrofit client and forwards either
 * the ad or the error message. checkPermission asks for storage and phone-state permissions
 * through AndPermission, shows an explanation dialog when the system asks for one, and forwards
 * the granted or denied list. The presenter holds no result state of its own; every outcome goes
 * straight to the view callbacks, which then decide navigation.
 */
package com.zalbera.baby.mvp.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.InitialAd;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class LauncherPresenter implements LauncherContract.Presenter {

    private LauncherContract.View mView;

    private Activity activity;

    /**
     * The activity passed here is used only to bind the ad request to its lifecycle;
     * checkPermission takes its own Activity argument instead.
     */
    public LauncherPresenter(LauncherContract.View mView, Activity activity) {
        this.mView = mView;
        this.activity = activity;

    }

    @Override
    public void getAd() {
        // The request is tied to the stored activity through RxLifecycle, so the callbacks below
        // are meant to reach the view only while that activity is alive. Errors pass on just the
        // message; the error code is dropped.
        RetrofitClient.getInstance()
                .getInitialAd(InitManager.getInstance().getUserId())
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<InitialAd>() {
                    @Override
                    protected void onHandleSuccess(InitialAd initialAd) {
                        mView.onGetAdSuccess(initialAd);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String msg) {
                        mView.onGetAdError(msg);
                    }
                });
    }

    @Override
    public void checkPermission(Activity ctx) {
        // Request code 100 is passed to AndPermission, but both result callbacks ignore the code
        // they get back.
        AndPermission.with(ctx).requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // The positive button calls rationale.resume(), which continues the system
                        // permission request. The negative button calls rationale.cancel(), which
                        // abandons it.
                        AlertDialog.newBuilder(ctx)
                                .setTitle("友好提醒")
                                .setMessage("为了应用正常运行，请授权应用所请求的权限")
                                .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                })
                                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.cancel();
                                    }
                                }).show();
                    }
                })
                .callback(new PermissionListener() {
                    // The granted and denied lists are passed to the view unchanged, and the view
                    // decides what happens next.
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Log.d("LauncherActivity", "PermissionListener.SUCCESS");
                        mView.onPermissionGranted(grantedPermissions);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        Log.d("LauncherActivity", "PermissionListener.FAIL");
                        mView.onPermissionDenied(deniedPermissions);
                    }
                }).start();
    }
}
