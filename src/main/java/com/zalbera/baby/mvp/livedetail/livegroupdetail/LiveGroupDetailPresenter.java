/*
 * Carries out the live-group hub's network requests and turns replies into view callbacks. Each
 * call builds a RetrofitClient observable, applies the BaseScheduler transformer, binds it to the
 * activity's lifecycle and subscribes with a BaseObserver. The share request also writes the new
 * point total into the cached user before telling the view.
 */
package com.zalbera.baby.mvp.livedetail.livegroupdetail;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveGroupAll;
import com.zalbera.baby.model.VarPoint;

public class LiveGroupDetailPresenter implements LiveGroupDetailContract.Presenter {
    private static final String TAG = "LiveGroupDetailPresenter";

    private LiveGroupDetailContract.View view;
    private Activity activity;

    public LiveGroupDetailPresenter(LiveGroupDetailContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getLiveGroupAll() {
        // Sends only the user id, no token; the whole LiveGroupAll reply goes to the view
        // unchanged.
        RetrofitClient.getInstance().getLiveGroupAll(InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<LiveGroupAll>compose())
                .compose(RxLifecycle.bind(activity).<LiveGroupAll>withObservable())
                .subscribe(new BaseObserver<LiveGroupAll>() {
                    @Override
                    protected void onHandleSuccess(LiveGroupAll liveGroupAll) {
                        view.onGetLiveGroupAllSuccess(liveGroupAll);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(code, msg);
                    }
                });

    }


    @Override
    public void joinRoom(String roomId) {
        // Token and user id are read from InitManager when the request is built; the response
        // string itself is discarded on success.
        RetrofitClient.getInstance()
                .enroleLiveRoom(InitManager.getInstance().getUser().userToken, InitManager.getInstance().getUserId(), roomId)
                .compose(BaseScheduler.<String>compose())
                .compose(RxLifecycle.bind(activity).<String>withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String s) {
                        view.onJoinSuccess();
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(code, msg);
                    }
                });
    }

    @Override
    public void sharePoint(String shareUrl) {
        // The second argument is the fixed value "106", passed as is.
        RetrofitClient.getInstance().sharePoint(InitManager.getInstance().getUserId(),
                "106", shareUrl)
                .compose(BaseScheduler.<VarPoint>compose())
                .compose(RxLifecycle.bind(activity).<VarPoint>withObservable())
                .subscribe(new BaseObserver<VarPoint>() {
                    @Override
                    protected void onHandleSuccess(VarPoint varPoint) {
                        // The cached user's points are replaced by the server's total, not
                        // incremented by the change, and updateLocalUser runs before the view is
                        // told.
                        InitManager.getInstance().updateUserPoint(varPoint.totalPoint);
                        // For a change of 5 and a total of 120, the message reads the fixed
                        // prefix, 5, then the second fixed text and 120.
                        view.onSharePointSuccess("花生壳加" + varPoint.variedPoint +
                                ",总花生壳" + varPoint.totalPoint);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Failures are only logged; the view gets no onRequestFailed call for this
                        // request.
                        com.tencent.mars.xlog.Log.w(TAG, "sharePoint failed " + msg);
                    }
                });
    }
}
