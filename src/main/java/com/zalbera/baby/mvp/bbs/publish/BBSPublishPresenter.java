/*
 * Carries out the publish screen's requests and reports back through the view. Permission requests
 * go through AndPermission with a rationale dialog. An image upload compresses the picked file on
 * a new thread and sends it through the upload manager. Submission posts the moment through the
 * Retrofit client as an Rx stream bound to the activity's lifecycle. The view and activity given
 * at construction are kept for the presenter's whole life.
 */
package com.zalbera.baby.mvp.bbs.publish;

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

public class BBSPublishPresenter implements BBSPublishContract.Presenter {

    private BBSPublishContract.View view;
    private Activity activity;


    public BBSPublishPresenter(BBSPublishContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Requests camera and external-storage write together; the outcome goes to
     * onPicturePermissionGranted or onPicturePermissionDenied.
     */
    @Override
    public void checkPicturePermission(final Activity activity) {
        AndPermission.with(activity)
                .requestCode(100)
                .permission(
                        android.Manifest.permission.CAMERA,  // 相机
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE  // 读写存储卡,即读取相册照片
                )
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // The dialog uses the activity passed to this method, not the field.
                        AlertDialog.newBuilder(activity)
                                .setTitle("提醒")
                                .setMessage("你已拒绝过相机或写文件权限，再次拒绝将无法上传照片哦！")
                                .setPositiveButton("授予", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // resume continues the pending permission request; cancel
                                        // abandons it.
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
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        view.onPicturePermissionGranted();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        view.onPicturePermissionDenied();
                    }
                })
                .start();
    }

    @Override
    public void compressAndUploadPicture(final String path) {
        // Compression works on the file away from the calling thread, and the upload is started
        // from that same new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The compressed file's path, not the original's, is what gets uploaded, along
                // with the constant 2 and the current user id.
                File compressedFile = Compressor.compress(new File(path));
                UploadMgr.getInstance().uploadImage(compressedFile.getAbsolutePath(), 2, InitManager.getInstance().getUserId(), new UploadMgr.UploadListener() {

                    // Only the final success or failure is forwarded; token, start and progress
                    // events are ignored, so the screen shows no progress percentage.
                    @Override
                    public void onQueryToken() {

                    }

                    @Override
                    public void onStartUpload() {

                    }

                    @Override
                    public void onUploadProgress(int percent) {

                    }

                    @Override
                    public void onUploadSuccess(UploadConf uploadConf) {
                        // On success an empty error message is passed along with the upload
                        // result, whose local path and full URL the activity stores.
                        view.onPictureUploadFinished(true, "", uploadConf);
                    }

                    @Override
                    public void onUploadFailed(UploadConf uploadConf, String errorMsg) {
                        view.onPictureUploadFinished(false, errorMsg, uploadConf);
                    }
                });
            }
        }).start();

    }


    @Override
    public void submitMoment(String momentTitle, String content, String type, String relatedPics) {
        // Sends the user id, type, title, body, picture list and the signed-in user's token.
        RetrofitClient.getInstance()
                .submitMoment(InitManager.getInstance().getUserId(),
                        type,
                        momentTitle,
                        content,
                        relatedPics,
                        InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<BBSMoment>() {
                    @Override
                    protected void onHandleSuccess(BBSMoment data) {
                        view.onSendMomentSuccess(data);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        // Only the message reaches the view; the error code is dropped.
                        view.onSendMomentFailed(message);
                    }
                });
    }

}
