/*
 * Does the background work for the question screen: it requests camera and storage permission,
 * compresses and uploads a chosen image, and sends the question to the server. Each operation ends
 * by calling one of the view's callbacks. The view learns of grants, denials, upload results and
 * submit outcomes only through the contract. The activity passed to the constructor is used to
 * bind the submit request to its lifecycle.
 */
package com.zalbera.baby.mvp.ask;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.uploader.UploadMgr;
import com.zalbera.devlibrary.compressor.Compressor;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

public class AskPresenter implements AskContract.Presenter {

    AskContract.View view;

    Activity activity;

    public AskPresenter(
            AskContract.View askView,
            Activity activity) {

        this.view = askView;
        this.activity = activity;
    }


    @Override public void checkPermissionBeforeSelectPhoto(final Activity activity) {
        // Asks for camera and external-storage write access under request code 100. If the user
        // has refused before, the rationale dialog lets them retry with resume or give up with
        // cancel.
        AndPermission.with(activity).requestCode(100).permission("android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE").rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                AlertDialog.newBuilder(activity)
                        .setTitle("提醒")
                        .setMessage("你已拒绝过相机或写文件权限，再次拒绝将无法上传照片哦！")
                        .setPositiveButton("授予", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // 如果继续申请，那么再次调用一下rationale.resume()就可以了
                                rationale.resume();
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                rationale.cancel();
                            }
                        })
                        .show();
            }
        }).callback(new PermissionListener()
        {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions)
            {
                Log.d("LauncherActivity", "PermissionListener.SUCCESS");
                // Passes the granted list to the view, and AskActivity then opens the photo
                // picker.
                view.onPermissionGranted(grantPermissions);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions)
            {
                Log.d("LauncherActivity", "PermissionListener.FAIL");
                view.onPermissionDenied(deniedPermissions);
            }
        }).start();
    }

    @Override
    public void submitQuestion(String type, String title, String description, String photo) {
        // Reads the current user's id and token without a null check, so callers must ensure a
        // signed-in user first, as AskActivity does before submitting. The client takes title
        // before type, the reverse of this method's parameters.
        RetrofitClient.getInstance().submitQuestion(title, type, InitManager.getInstance().getUserId(),description,photo,InitManager.getInstance().getUser().userToken)
            .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<QA>>() {
                    // The returned list is ignored, and any success simply tells the view the
                    // question was posted.
                    @Override
                    protected void onHandleSuccess(List<QA> qa)
                    {
                        view.onSubmitQuestionSuccess();
                    }

                    @Override
                    protected void onHandleError(String status, String error)
                    {
                        // Prefixes the error with a fixed failure message and passes the status
                        // on, so the view can tell API errors apart.
                        view.onRequestFailed(status, "提问失败 " + error);
                    }
                });
    }

    @Override
    public void compressAndUploadPicture(final String path) {
        // Compression and the upload call run on a new thread rather than the caller's, so the
        // file work stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {


                // The upload uses the compressed file's absolute path, not the picked original.
                File compressed = Compressor.compress(new File(path));

                // Only success and failure are passed on, while token, start and progress events
                // are ignored. The view callbacks run on whatever thread the upload manager calls
                // back on.
                UploadMgr.getInstance().uploadImage(compressed.getAbsolutePath(), 3, InitManager.getInstance().getUserId(), new UploadMgr.UploadListener() {
                    @Override
                    public void onQueryToken() {
                    }

                    @Override
                    public void onStartUpload() {
                    }

                    @Override
                    public void onUploadProgress(int i) {
                    }

                    @Override
                    public void onUploadSuccess(UploadConf uploadConf) {
                        view.onPictureUploadFinished(true, "",uploadConf);
                    }

                    @Override
                    public void onUploadFailed(UploadConf uploadConf, String s) {
                        view.onPictureUploadFinished(false, s,uploadConf);
                    }
                });

            }
        }).start();

    }


}
