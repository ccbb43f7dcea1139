/*
 * Runs the two network requests for the expert profile screen and reports each outcome to the
 * view. Each call takes the current user's token from InitManager, applies the shared scheduler
 * transform and ties the stream to the activity through RxLifecycle. It then subscribes with a
 * BaseObserver whose success and error hooks forward to the matching view callback.
 */
package com.zalbera.baby.mvp.expert;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;

public class ExpertProfilePresenter implements ExpertProfileContract.Presenter {
    private ExpertProfileContract.View view;
    /**
     * Used only to bind the request streams to this activity's lifecycle.
     */
    private Activity activity;

    public ExpertProfilePresenter(ExpertProfileContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getDoctorInfo(String doctorId) {
        RetrofitClient.getInstance().getDoctorInfo(doctorId, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        view.onDoctorInfoGet(user);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Only the message is passed on; the error code is dropped.
                        view.onGetDoctorInfoFailed(msg);
                    }
                });
    }

    @Override
    public void changeFollowStatus(String doctorId) {
        // The response is a User, and only its isConcerned field, the follow state after the
        // change, reaches the view.
        RetrofitClient.getInstance().changeFollowStatus(InitManager.getInstance().getUserId(),
                doctorId, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        view.onChangeStatusSuccess(user.isConcerned);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onChangeStatusFailed(msg);
                    }
                });
    }
}
