/*
 * Requests the daily share reward from the server for the current user. On success it stores the
 * new point total on the cached user, saves the user locally and sends a message to the view.
 * Errors are only logged, so the screen shows nothing when the request fails.
 */
package com.zalbera.baby.mvp.task;

import android.app.Activity;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.VarPoint;
import com.tencent.mars.xlog.Log;

public class TaskPresenter implements TaskContract.Presenter {
    private static final String TAG = TaskPresenter.class.getSimpleName();

    private TaskContract.View view;
    Activity activity;


    public TaskPresenter(TaskContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }


    @Override
    public void sharePoint() {
        // The user id is read from InitManager at call time. TaskActivity calls this only when a
        // user is logged in.
        RetrofitClient.getInstance().sharePoint(InitManager.getInstance().getUserId(), "108", "")
                .compose(BaseScheduler.<VarPoint>compose())
                .subscribe(new BaseObserver<VarPoint>() {
                    @Override
                    protected void onHandleSuccess(VarPoint data) {
                        // totalPoint replaces the cached value rather than being added to it.
                        // variedPoint is used only in the message; for example, variedPoint 5 and
                        // totalPoint 120 produce a message showing both numbers.
                        InitManager.getInstance().updateUserPoint(data.totalPoint);
                        view.onSharePoint("花生壳加" + data.variedPoint + ",总花生壳" + data.totalPoint);
                    }

                    @Override
                    protected void onHandleError(String errCode, String msg) {
                        Log.w(TAG, "sharePoint failed " + msg);
                    }
                });
    }
}
