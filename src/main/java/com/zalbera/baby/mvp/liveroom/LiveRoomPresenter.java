/*
 * Turns the live-room screen's requests into network calls, permission prompts and file uploads,
 * and reports results back through the LiveRoomContract.View callbacks. Sending a message and
 * loading the message list go through RetrofitClient with the current user's token. Their results
 * are moved onto BaseScheduler's threads and bound to the stored Activity's lifecycle by
 * RxLifecycle. The three permission checks share one AndPermission pattern: request the
 * permissions, show a grant/refuse dialog whenever a rationale is asked for, then call the
 * matching granted or denied view method. Photo and audio uploads each start a new thread (photos
 * are compressed first) and pass the resulting UploadConf to the view.
 */
package com.zalbera.baby.mvp.liveroom;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveMsg;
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

public class LiveRoomPresenter  implements LiveRoomContract.Presenter {
    /**
     * Log tag, used only by getMessageList; the permission callbacks log under a fixed tag of
     * their own.
     */
    private static final String TAG = LiveRoomPresenter.class.getSimpleName();

    /**
     * Set once in the constructor; it receives the results of every request started here.
     */
    LiveRoomContract.View view;
    /**
     * Used only as the lifecycle owner for the two Retrofit calls; the permission checks take the
     * Activity as their own argument.
     */
    private Activity activity;

    public LiveRoomPresenter(LiveRoomContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void sendMessage(LiveMsg message,String  roomId) {
        // The user token is read from InitManager on each call, and tabType and messageType are
        // turned into strings by concatenation with "". BaseScheduler.compose is applied before
        // the lifecycle binding, so it is the scheduled stream that gets cut off when the Activity
        // ends.
        RetrofitClient.getInstance().sendLiveRoomMessages(InitManager.getInstance().getUser().userToken,
                roomId,message.tabType+"",message.messageType+"",message.localMessage)
                .compose(BaseScheduler.compose()).compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<LiveMsg>() {
                    @Override
                    protected void onHandleSuccess(LiveMsg o) {
                        // The LiveMsg the server returns is handed on as is; the local message
                        // object is not updated here.
                        view.onSendMessageSuccess(o);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        // The error code is dropped; only the message text reaches the view,
                        // behind a fixed prefix.
                        view.onRequestFailed("消息发送失败: " + message);
                    }
                });
    }


    @Override
    public void getMessageList(String startId, String roomId) {
        Log.d(TAG, "getMessageList: "+startId+" "+roomId);
        // startId and roomId are passed to the request unchanged. The returned list goes to the
        // view in one call, and any merging with earlier messages is left to the view.
        RetrofitClient.getInstance().getLiveRoomMessages(InitManager.getInstance().getUser().userToken, roomId,startId)
                .compose(BaseScheduler.compose()).compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<LiveMsg>>() {
                    @Override
                    protected void onHandleSuccess(List<LiveMsg> liveMsgs) {
                        view.onMessageListGet(liveMsgs);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        view.onRequestFailed("获取消息列表失败: " + message);
                    }
                });
    }

    @Override
    public void checkPicturePermission(final Activity act) {
        // Camera and storage permissions are asked for together. All three checks use request code
        // 100, but each one has its own listener, so their results stay separate.
        AndPermission.with(act)
                .requestCode(100)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // Shown when the library asks for a rationale. The positive button lets
                        // the pending request go on with resume(), and the negative button cancels
                        // it.
                        AlertDialog.newBuilder(act)
                                .setTitle("提醒")
                                .setMessage("读取本地图片需要您授予对应的权限")
                                .setPositiveButton("授予", new DialogInterface.OnClickListener() {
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
                                })
                                .show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Log.d("LauncherActivity", "PermissionListener.SUCCESS");
                        // The view handles what happens next, such as opening the picture picker;
                        // this presenter keeps no permission state.
                        view.onPicturePermissionGranted();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        Log.d("LauncherActivity", "PermissionListener.FAIL");
                        view.onPicturePermissionDenied();
                    }
                }).start();
    }



    @Override
    public void checkAudioPermission(final Activity act) {
        // Same flow as checkPicturePermission, but with RECORD_AUDIO paired with storage, and
        // audio-specific view callbacks.
        AndPermission.with(act)
                .requestCode(100)
                .permission(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AlertDialog.newBuilder(act)
                                .setTitle("提醒")
                                .setMessage("录音功能需要您授予对应的权限")
                                .setPositiveButton("授予", new DialogInterface.OnClickListener() {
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
                                })
                                .show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Log.d("LauncherActivity", "PermissionListener.SUCCESS");
                        view.onAudioPermissionGranted();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        Log.d("LauncherActivity", "PermissionListener.FAIL");
                        view.onAudioPermissionDenied();
                    }
                }).start();
    }

    @Override
    public void checkCameraPermission(final Activity act) {
        // Asks for CAMERA alone, with no storage permission, and unlike the other two checks it
        // does not log from its callbacks.
        AndPermission.with(act).requestCode(100).permission(Manifest.permission.CAMERA).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                AlertDialog.newBuilder(act)
                        .setTitle("提醒")
                        .setMessage("拍照功能需要您授予对应的权限")
                        .setPositiveButton("授予", new DialogInterface.OnClickListener() {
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
                        })
                        .show();
            }
        }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                view.onCameraPermissionGranted();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                view.onCameraPermissionDenied();
            }
        }).start();
    }

    @Override
    public void compressAndUploadPhoto(final String path) {
        // A plain new Thread is started on each call, so the compression and the upload call run
        // off the caller's thread. There is no queue and no cancel, so two quick calls upload in
        // parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File compressedFile = Compressor.compress(new File(path));
                // The compressed copy is uploaded, not the original path. The token, start and
                // progress callbacks are empty, so the view hears only the final success or
                // failure.
                UploadMgr.getInstance().uploadImage(compressedFile.getAbsolutePath(), 3, InitManager.getInstance().getUserId(), new UploadMgr.UploadListener() {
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
                        // An empty message string marks success; on failure, errorMsg from the
                        // uploader is passed through instead.
                        view.onUploadPictureFinished(true, "", uploadConf);
                    }

                    @Override
                    public void onUploadFailed(UploadConf uploadConf, String errorMsg) {
                        view.onUploadPictureFinished(false, errorMsg, uploadConf);
                    }
                });
            }
        }).start();
    }

    @Override
    public void uploadAudio(final String path, final long duration) {
        // The recording is uploaded unchanged, with no compression, through the same uploadImage
        // call and the same arguments as photos. duration is final so that the callback can reach
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadMgr.getInstance().uploadImage(path, 3, InitManager.getInstance().getUserId(), new UploadMgr.UploadListener() {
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
                        // The uploader does not know the clip's length, so it is stamped onto the
                        // UploadConf here. RoomLectureFragment.onAudioUploadSuccess later reads
                        // conf.duration to build the voice message. The failure path leaves
                        // duration unset.
                        uploadConf.duration = duration;
                        view.onUploadAudioFinished(true, "", uploadConf);
                    }

                    @Override
                    public void onUploadFailed(UploadConf uploadConf, String errorMsg) {
                        view.onUploadAudioFinished(false, errorMsg, uploadConf);
                    }
                });
            }
        }).start();
    }

}
