/*
 * Does the publish screen's background work and reports each outcome to the view. Permission
 * checks use AndPermission, with a rationale dialog that resumes or cancels the request. Picture
 * uploads compress the file on a new thread and pass it to UploadMgr. Submissions go through
 * RetrofitClient with the shared scheduler and an activity-bound lifecycle. The view and activity
 * are fixed at construction, but checkPicturePermission uses the activity passed to each call.
 */
package com.zalbera.baby.mvp.trend.publish;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.uploader.UploadMgr;
import com.zalbera.devlibrary.compressor.Compressor;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

public class TrendPublishPresenter implements TrendPublishContract.Presenter {

    private TrendPublishContract.View view;
    private Activity activity;

    public TrendPublishPresenter(TrendPublishContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void checkPicturePermission(final Activity activity) {
        AndPermission.with(activity)
                        .requestCode(100)
                        .permission(Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode,
                                            final Rationale rationale) {
                                AlertDialog.newBuilder(activity)
                                                .setTitle("提醒")
                                                .setMessage("你已拒绝过相机或写文件权限，再次拒绝将无法上传照片哦！")
                                                .setPositiveButton("授予", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                        rationale.resume();
                                                    }
                                                })
                                                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                        rationale.cancel();
                                                    }
                                                })
                                                .show();
                            }
                        })
                        .callback(new PermissionListener() {
                            // Both outcomes are forwarded without looking at which permissions
                            // were granted or denied.
                            @Override
                            public void onSucceed(int requestCode,
                                            @NonNull List<String> grantedPermissions) {
                                view.onPicturePermissionGranted();
                            }

                            @Override
                            public void onFailed(int requestCode,
                                            @NonNull List<String> deniedPermissions) {
                                view.onPicturePermissionDenied();
                            }
                        })
                        .start();

    }

    @Override
    public void compressAndUploadPicture(final String picturePath) {

        // A new thread is started for each picture, and compression and the upload call run on it;
        // the thread ends once UploadMgr has been given the file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File compressedFile = Compressor.compress(new File(picturePath));
                // Uploads the compressed copy, not the original path. The 2 is the same for every
                // upload, and the current user id is read at call time.
                UploadMgr.getInstance().uploadImage(compressedFile.getAbsolutePath(),
                                2,
                                InitManager.getInstance().getUserId(), new UploadMgr.UploadListener() {
                                    // Token, start and progress events are ignored; only the final
                                    // outcome reaches the view.
                                    @Override
                                    public void onQueryToken() {

                                    }

                                    @Override
                                    public void onStartUpload() {

                                    }

                                    @Override
                                    public void onUploadProgress(int progress) {

                                    }

                                    @Override
                                    public void onUploadSuccess(UploadConf conf) {
                                        view.onPictureUploadFinished(true, "", conf);
                                    }

                                    @Override
                                    public void onUploadFailed(UploadConf conf, String errorMsg) {
                                        // conf is passed on failure too, but the activity uses it
                                        // only on success.
                                        view.onPictureUploadFinished(false, errorMsg, conf);
                                    }
                                });
            }
        }).start();
    }

    @Override
    public void submitMoment(String text, String tag, String image) {

        // Sends user id, tag, text and image in that order, plus the user token read at call time.
        RetrofitClient.getInstance().submitMomentNew(InitManager.getInstance().getUserId(),
                        tag, text, image, InitManager.getInstance().getUser().userToken)
                        .compose(BaseScheduler.compose())
                        .compose(RxLifecycle.bind(activity).<BBSMoment>withObservable())
                        .subscribe(new BaseObserver<BBSMoment>() {
                            @Override
                            protected void onHandleSuccess(BBSMoment baseBBSModel) {
                                view.onSendMomentSuccess(baseBBSModel);
                            }

                            @Override
                            protected void onHandleError(String code, String msg) {
                                // Only the message reaches the view; the error code is dropped.
                                view.onSendMomentFailed(msg);
                            }
                        });

    }

}
