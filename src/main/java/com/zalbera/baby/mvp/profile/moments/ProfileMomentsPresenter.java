/*
 * Requests one page of a user's moments from the shared Retrofit client and passes the result to
 * the view. Each getMoments call starts its own request. The subscription is tied to the activity
 * passed in, and BaseObserver's success and error hooks map onto the view's success and failure
 * callbacks.
 */
package com.zalbera.baby.mvp.profile.moments;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.BBSMoment;

import java.util.List;

public class ProfileMomentsPresenter implements ProfileMomentsContract.Presenter {
    private ProfileMomentsContract.View view;
    Activity activity;

    public ProfileMomentsPresenter(ProfileMomentsContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getMoments(String userId, int pageNow, int pageSize) {
        // The lifecycle binding ends the subscription with the activity. The fragment may lose its
        // views before that, so its callbacks also check pullRecycler.
        RetrofitClient.getInstance().getUserMoments(userId, pageNow, pageSize)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<List<BBSMoment>>withObservable())
                .subscribe(new BaseObserver<List<BBSMoment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSMoment> bbsMoments) {
                        view.onGetMomentsSuccess(bbsMoments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Only the message is forwarded; the error code is not passed to the view.
                        view.onGetMomentsFailed(msg);
                    }
                });
    }

}
