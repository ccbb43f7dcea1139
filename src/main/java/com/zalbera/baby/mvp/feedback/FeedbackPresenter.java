/*
 * Sends one feedback request carrying the current user's id and token, and forwards the outcome to
 * the view.
 */
package com.zalbera.baby.mvp.feedback;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Feedback;

public class FeedbackPresenter implements FeedbackContract.Presenter {
    private Activity activity;
    FeedbackContract.View view;

    public FeedbackPresenter(FeedbackContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void submitFeedback(String feedback, String contact) {
        // BaseScheduler schedules the request and RxLifecycle binds it to the activity's
        // lifecycle; BaseObserver then splits the response into a success or an error callback. A
        // logged-in user must exist before this call, because getUser() is dereferenced here to
        // read the token.
        RetrofitClient.getInstance().feedback(
                InitManager.getInstance().getUserId(),
                feedback,
                contact,
                InitManager.getInstance().getUser().userToken
        ).compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<Feedback>() {
                    @Override
                    protected void onHandleSuccess(Feedback data) {
                        view.onSubmitFeedbackSuccess();
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Only the message reaches the view; the error code is dropped.
                        view.onRequestFailed(msg);
                    }
                });
    }
}
