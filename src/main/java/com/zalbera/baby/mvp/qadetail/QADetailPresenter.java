/*
 * Connects the question-detail screen to the backend. Each method starts one RetrofitClient
 * request, binds it to the stored activity's lifecycle through RxLifecycle, and passes the outcome
 * to a QADetailContract.View callback. Most requests read the current user's id and token from
 * InitManager, so a user must be present before they are called. sharePoint also writes the new
 * point total back into the cached user and persists it. Audio is handled in two steps that the
 * view drives: checkAudioPermission reports grant or denial, and uploadCommentVoice later sends a
 * recording on a background thread and returns the upload result with the recorded duration
 * attached.
 */
package com.zalbera.baby.mvp.qadetail;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.QAComment;
import com.zalbera.baby.model.QaRel;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.model.VarPoint;
import com.zalbera.baby.uploader.UploadMgr;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class QADetailPresenter implements QADetailContract.Presenter {
    private static final String TAG = "QADetailPresenter";
    private QADetailContract.View view;
    /**
     * Every request binds to this activity through RxLifecycle, even in checkAudioPermission,
     * which receives its own act argument for the permission request.
     */
    private Activity activity;

    public QADetailPresenter(QADetailContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void checkAudioPermission(final Activity act) {
        // Microphone and storage permissions are requested together under one request code. The
        // view learns the result only through onAudioPermissionGranted or onAudioPermissionDenied.
        AndPermission.with(act)
                .requestCode(100)
                .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // Runs when the library asks for a rationale. The request stays pending
                        // until the user picks a button: resume continues to the system prompt,
                        // and cancel abandons it.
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
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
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
    public void getQAAnswerVoice(String qaId) {
        // The audio comes back as a string and goes to the view unchanged. The token is read from
        // getUser(), so a user must be set.
        RetrofitClient.getInstance()
                .getQaAnswerAudio(qaId, InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<String>compose())
                .compose(RxLifecycle.<String>bind(activity).<String>withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String voice) {
                        view.onAnswerVoiceGet(voice);
                    }

                    @Override
                    protected void onHandleError(final String code, final String msg) {
                        view.onRequestFailed(code, "请求音频失败 " + msg);
                    }
                });
    }

    @Override
    public void praiseQA(String qaId) {
        // The server's updated QA goes to the view as is. No local QA object is patched here,
        // unlike in the list presenter.
        RetrofitClient.getInstance()
                .praiseQA(qaId, InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<QA>compose())
                .compose(RxLifecycle.<QA>bind(activity).<QA>withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA qa) {
                        view.onPraiseSuccess(qa);
                    }

                    @Override
                    protected void onHandleError(final String code, final String msg) {
                        view.onRequestFailed(code, "请求失败 " + msg);
                    }
                });
    }

    @Override
    public void sharePoint(String qaId) {
        // This is the only request here that sends neither the token nor a user object field other
        // than the id. Success updates the cached user before the view is told.
        RetrofitClient
                .getInstance()
                .sharePoint(InitManager.getInstance().getUserId(), "107", qaId)
                .compose(BaseScheduler.<VarPoint>compose())
                .compose(RxLifecycle.<VarPoint>bind(activity).<VarPoint>withObservable())
                .subscribe(new BaseObserver<VarPoint>() {
                    @Override
                    protected void onHandleSuccess(VarPoint varPoint) {
                        // The server's total replaces the cached point count, and updateLocalUser
                        // persists it, so later reads of the cached user see it. For example,
                        // variedPoint 5 and totalPoint 120 give a message reporting an increase of
                        // 5 and a total of 120.
                        InitManager.getInstance().updateUserPoint(varPoint.totalPoint);
                        view.onSharePointSuccess("花生米加" + varPoint.variedPoint + ",总花生米" + varPoint.totalPoint);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // A failure is only logged, and the view gets no callback.
                        Log.w(TAG, "sharePoint failed " + msg);
                    }
                });
    }

    @Override
    public void getQARel(int qaId) {
        // qaId is an int here, unlike the String ids the other requests take. Both outcomes arrive
        // through onQARelGet: the boolean tells them apart, and the QaRel is null on failure.
        RetrofitClient
                .getInstance()
                .getQaRel(qaId, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<QaRel>compose())
                .compose(RxLifecycle.<QaRel>bind(activity).<QaRel>withObservable())
                .subscribe(new BaseObserver<QaRel>() {
                    @Override
                    protected void onHandleSuccess(QaRel qaRel) {
                        view.onQARelGet(true, qaRel, "");
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onQARelGet(false, null, msg);
                    }
                });
    }

    @Override
    public void sendComment(String qaId, String content) {
        // The server's created QAComment goes to onSendCommentFinished with an empty message.
        // Failures go to onRequestFailed instead, so this method only ever calls
        // onSendCommentFinished with true.
        RetrofitClient.getInstance()
                .commentQA(content, InitManager.getInstance().getUserId(), "1", InitManager.getInstance().getUser().userToken, qaId)
                .compose(BaseScheduler.<QAComment>compose())
                .compose(RxLifecycle.<QAComment>bind(activity).<QAComment>withObservable())
                .subscribe(new BaseObserver<QAComment>() {
                    @Override
                    protected void onHandleSuccess(QAComment qaComment) {
                        view.onSendCommentFinished(true, "", qaComment);
                    }

                    @Override
                    protected void onHandleError(final String code, final String msg) {
                        Log.d(TAG, "sendComment failed " + msg);
                        view.onRequestFailed(code, "评论失败 " + msg);
                    }
                });
    }

    @Override
    public void sendAnswer(String qaId, long id, String text) {
        // The request carries both qaId and the numeric id. Success reports the server's QA, and
        // failure goes to onRequestFailed, so onSendAnswerFinished is only called with true here.
        RetrofitClient.getInstance()
                .answerQuestion(text, InitManager.getInstance().getUserId(), qaId, id, InitManager.getInstance().getUser().userToken, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<QA>compose())
                .compose(RxLifecycle.<QA>bind(activity).<QA>withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA qa) {
                        view.onSendAnswerFinished(true, "", qa);
                    }

                    @Override
                    protected void onHandleError(final String code, final String msg) {
                        view.onRequestFailed(code, "回答失败 " + msg);
                    }
                });
    }

    @Override
    public void getCommentList(String qaId, int pagerNo, int pagerSize) {
        // Paging values go straight through, and no user id is sent. On failure the view receives
        // false, the raw message and a null list, so it must handle null.
        RetrofitClient
                .getInstance()
                .getQaCommentList(qaId, pagerNo, pagerSize)
                .compose(BaseScheduler.<List<QAComment>>compose())
                .compose(RxLifecycle.<List<QAComment>>bind(activity).<List<QAComment>>withObservable())
                .subscribe(new BaseObserver<List<QAComment>>() {
                    @Override
                    protected void onHandleSuccess(List<QAComment> comments) {
                        view.onGetCommentFinished(true, "", comments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetCommentFinished(false, msg, null);
                    }
                });    }

    @Override
    public void getQADetail(String qaId) {
        // Both outcomes go through onGetQADetailFinished, as in getCommentList, with a null QA on
        // failure.
        RetrofitClient.getInstance()
                .getQaDetail(qaId, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<QA>compose())
                .compose(RxLifecycle.<QA>bind(activity).<QA>withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA qa) {
                        view.onGetQADetailFinished(true, "", qa);
                    }

                    @Override
                    protected void onHandleError(final String code, final String msg) {
                        view.onGetQADetailFinished(false, msg, null);
                    }
                });
    }

    @Override
    public void uploadCommentVoice(final String path, final int duration) {
        // The upload runs on a newly started thread, so this method returns at once and the result
        // arrives only through the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // upload type 4 is used for voice files
                UploadMgr.getInstance().uploadImage(path, 4, InitManager.getInstance().getUserId(),
                        new UploadMgr.UploadListener() {
                            // Token, start and progress events are ignored. Only success or
                            // failure reaches the view.
                            @Override
                            public void onQueryToken() {

                            }

                            @Override
                            public void onStartUpload() {

                            }

                            @Override
                            public void onUploadSuccess(UploadConf uploadConf) {
                                // duration is never passed to uploadImage, so it is stamped onto
                                // the returned UploadConf. This lets the view receive the file and
                                // its length together.
                                uploadConf.duration = duration;
                                view.onAudioUploadFinished(true, "", uploadConf);
                            }

                            @Override
                            public void onUploadProgress(int progress) {

                            }

                            @Override
                            public void onUploadFailed(UploadConf uploadConf, String msg) {
                                // The UploadConf is forwarded on failure as well, along with the
                                // message.
                                view.onAudioUploadFinished(false, msg, uploadConf);
                            }
                        });
            }
        }).start();
    }
}
