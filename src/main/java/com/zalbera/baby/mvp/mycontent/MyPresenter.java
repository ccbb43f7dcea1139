/*
 * Fetches a user's profile for MyContentActivity and hands the outcome to its view: the user goes
 * to onGetUserInfo, the error message to onGetUserInfoFailed.
 */
package com.zalbera.baby.mvp.mycontent;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;

public class MyPresenter implements MyContract.Presenter{
    private MyContract.View  view;
    Activity activity;

    public MyPresenter(MyContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getUserInfo(String userId) {
        // Sends the requested id along with the signed-in user's id; from MyContentActivity both
        // are the same. The stream is bound to the activity's lifecycle, and the first error
        // argument is not forwarded.
        RetrofitClient.getInstance().getFamousInfo(userId, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        view.onGetUserInfo(user);
                    }

                    @Override
                    protected void onHandleError(String s, String msg) {
                        view.onGetUserInfoFailed(msg);
                    }
                });
    }
}
