/*
 * Sends the enrolment and share-points requests for the live detail screen and reports the results
 * back to the view. Each request goes through RetrofitClient, takes its threading from
 * BaseScheduler and is bound to the activity's lifecycle with RxLifecycle. A BaseObserver then
 * splits the outcome into success and error handlers. Both requests read the current user from
 * InitManager, so a user must exist before either is called.
 */
package com.zalbera.baby.mvp.livedetail.detail;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.VarPoint;
import com.tencent.mars.xlog.Log;

public class LiveDetailFragmentPresenter implements LiveDetailFragmentContract.Presenter {
    private static final String TAG = LiveDetailFragmentPresenter.class.getSimpleName();
    private LiveDetailFragmentContract.View view;
    private Activity activity;

    public LiveDetailFragmentPresenter(LiveDetailFragmentContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void joinRoom(String liveId) {
        // Dereferences getUser(), so a null user throws here; LiveDetailFragment checks login and
        // token before calling. The string returned on success is not passed on.
        RetrofitClient.getInstance().enroleLiveRoom(InitManager.getInstance().getUser().userToken,
                InitManager.getInstance().getUserId(),
                liveId).compose(BaseScheduler.<String>compose())
                .compose(RxLifecycle.bind(activity).<String>withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String roomId) {
                        view.onJoinSuccess();
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(code, msg);
                    }
                });
    }

    @Override
    public void sharePoint(String roomId) {
        RetrofitClient.getInstance().sharePoint(InitManager.getInstance().getUserId(),
                "106",//sharePoint
                roomId)
                .compose(BaseScheduler.<VarPoint>compose())
                .compose(RxLifecycle.bind(activity).<VarPoint>withObservable())
                .subscribe(new BaseObserver<VarPoint>() {
                    @Override
                    protected void onHandleSuccess(VarPoint t) {
                        // Stores the new total before notifying the view; e.g. variedPoint 5 and
                        // totalPoint 105 give the message "花生壳加5,总花生壳105".
                        InitManager.getInstance().updateUserPoint(t.totalPoint);
                        view.onSharePointSuccess("花生壳加" + t.variedPoint + ",总花生壳" + t.totalPoint);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // A failure is only logged; the view gets no callback.
                        Log.w(TAG, "sharePoint failed " + msg);
                    }
                });
    }
}
