/*
 * Requests one page of the signed-in user's point history with their id and token, with the
 * request tied to the activity's lifecycle through RxLifecycle. The list or the error message goes
 * straight to the view. Nothing is stored locally and no extra thread is started.
 */
package com.zalbera.baby.mvp.point;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.PointHistory;

import java.util.List;

public class PointRecordPresenter implements PointRecordContract.Presenter {
    private PointRecordContract.View view;
    Activity activity;

    public PointRecordPresenter(PointRecordContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getRecordList(int pageNo, int pageSize) {
        // pageNo and pageSize pass through unchanged; the view decides from the returned size
        // whether more pages exist.
        RetrofitClient.getInstance().getPointHistory(InitManager.getInstance().getUserId(), pageNo, pageSize, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<PointHistory>>() {
                    @Override
                    protected void onHandleSuccess(List<PointHistory> pintHistories) {
                        view.onRecordListGet(pintHistories);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // The error code is dropped; only the message reaches the view.
                        view.onGetRecordFailed(msg);
                    }
                });
    }
}
