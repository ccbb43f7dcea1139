/*
 * Implements the moment detail presenter. Each method starts one RetrofitClient request, applies
 * BaseScheduler's transformer, ties the subscription to the activity's lifecycle with RxLifecycle,
 * and hands the outcome to the view through a BaseObserver. That observer splits outcomes into
 * onHandleSuccess and onHandleError. User id and token are read from the InitManager singleton at
 * call time, not stored here. No method depends on another having run. The only shared state
 * touched is the cached user, whose points sharePoint updates.
 */
package com.zalbera.baby.mvp.bbs.detail;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.BBSComment;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.MomentRel;
import com.zalbera.baby.model.VarPoint;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class BBSMomentDetailPresenter implements BBSMomentDetailContract.Presenter{

    private BBSMomentDetailContract.View view;
    private Activity activity;
    private static final String TAG = BBSMomentDetailPresenter.class.getSimpleName();

    public BBSMomentDetailPresenter(BBSMomentDetailContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getMomentDetail(String momentId) {
        // Unlike the other requests here, the detail fetch takes its user id from getUserIdOrZero.
        RetrofitClient.getInstance().getMomentDetail(momentId, InitManager.getInstance().getUserIdOrZero())
                .compose(BaseScheduler.<BBSMoment>compose())
                .compose(RxLifecycle.bind(activity).<BBSMoment>withObservable())
                .subscribe(new BaseObserver<BBSMoment>() {
                    @Override
                    protected void onHandleSuccess(BBSMoment BBSMoment) {
                        view.onDetailGet(BBSMoment);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetDetailFailed(msg);
                    }
                });
    }

    @Override
    public void getComments(int page, int type, String postId) {
        // Page and type are forwarded unchanged, and the returned list goes to the view as is,
        // without being merged with earlier pages.
        RetrofitClient.getInstance().getMomentComments(postId, page, type)
                .compose(BaseScheduler.<List<BBSComment>>compose())
                .compose(RxLifecycle.bind(activity).<List<BBSComment>>withObservable())
                .subscribe(new BaseObserver<List<BBSComment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSComment> bbsMoments) {
                        view.onCommentsGet(bbsMoments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetCommentsFailed(msg);
                    }
                });
    }

    @Override
    public void sendComment(String momentId, int rootCmtId, String content, String quoteId) {
        RetrofitClient.getInstance()
                .sendBBSComment(momentId, InitManager.getInstance().getUserId(),
                        rootCmtId, content, quoteId,
                        InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<BBSComment>compose())
                .compose(RxLifecycle.bind(activity).<BBSComment>withObservable())
                .subscribe(new BaseObserver<BBSComment>() {
                    @Override
                    protected void onHandleSuccess(BBSComment item) {
                        view.onSendCommentSuccess(item);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onSendCommentFailed(msg);
                    }
                });
    }

    @Override
    public void sharePoint(String momentId) {
        RetrofitClient.getInstance()
                .sharePoint(InitManager.getInstance().getUserId(),
                        "105",
                        momentId)
                .compose(BaseScheduler.<VarPoint>compose())
                .compose(RxLifecycle.bind(activity).<VarPoint>withObservable())
                .subscribe(new BaseObserver<VarPoint>() {
                    @Override
                    protected void onHandleSuccess(VarPoint data) {
                        // The cached user's point total is overwritten with the server's total
                        // before updateLocalUser is called, so that call sees the new value.
                        InitManager.getInstance().updateUserPoint(data.totalPoint);
                        // The message combines the points just added (variedPoint) with the new
                        // total (totalPoint).
                        view.onSharePointSuccess("花生壳加"+data.variedPoint+",总花生壳"+data.totalPoint);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // A failed share only logs a warning; the view gets no callback and the
                        // cached points stay unchanged.
                        Log.w(TAG, "sharePoint failed "+msg);
                    }
                });
    }

    @Override
    public void getPostRel(String postId) {
        RetrofitClient.getInstance().getPostRel(postId, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<MomentRel>compose())
                .compose(RxLifecycle.bind(activity).<MomentRel>withObservable())
                .subscribe(new BaseObserver<MomentRel>() {
                    @Override
                    protected void onHandleSuccess(MomentRel data) {
                        // Success passes an empty message.
                        view.onPostRelGet(true, data, "");
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Failure passes a null relation, so the view must check the flag before
                        // using rel.
                        view.onPostRelGet(false, null, msg);
                    }
                });
    }
}
