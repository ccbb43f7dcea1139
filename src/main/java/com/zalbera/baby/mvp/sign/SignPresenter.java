/*
 * Fetches the user's daily sign record with their id and token, runs the request through the app's
 * scheduler and binds it to the activity's lifecycle. On success it writes the returned total into
 * the cached user's points and then hands the record to the view; on error only the message is
 * passed on.
 */
package com.zalbera.baby.mvp.sign;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.DailySign;

public class SignPresenter implements SignContract.Presenter{
    private SignContract.View view;
    /**
     * Used only to tie the request to this activity's lifecycle.
     */
    Activity activity;

    public SignPresenter(SignContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void requestData() {
        RetrofitClient.getInstance().dailySign(InitManager.getInstance().getUserId(),InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<DailySign>compose())
                .compose(RxLifecycle.bind(activity).<DailySign>withObservable())
                .subscribe(new BaseObserver<DailySign>() {
                    @Override
                    protected void onHandleSuccess(DailySign dailySign) {
                        // Updated before the view callback, so any screen reading the cached user
                        // afterwards sees the new total.
                        InitManager.getInstance().getUser().userPoint = dailySign.totalPoint;
                        view.onDataGet(dailySign);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });

    }

}
