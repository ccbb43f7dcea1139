/*
 * Fetches one page of a user's commented moments from the shared Retrofit client and hands the
 * outcome to the view. Each getComments call starts its own request. The activity given to the
 * constructor scopes the subscription's lifetime, and BaseObserver's success and error hooks route
 * to the view's success and failure callbacks.
 */
package com.zalbera.baby.mvp.profile.comments;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.BBSComment;

import java.util.List;

public class ProfileCommentsPresenter implements ProfileCommentsContract.Presenter {
    private ProfileCommentsContract.View view;
    Activity activity;

    public ProfileCommentsPresenter(ProfileCommentsContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getComments(String userId, int pageNow, int pageSize) {
        // Binding to the activity's lifecycle ends the subscription with the activity, but the
        // fragment can lose its views earlier, which is why its callbacks check pullRecycler
        // themselves.
        RetrofitClient.getInstance().getUserCommentedMoments(userId, pageNow, pageSize)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<List<BBSComment>>withObservable())
                .subscribe(new BaseObserver<List<BBSComment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSComment> bbsComments) {
                        view.onGetCommentsSuccess(bbsComments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetCommentsFailed(msg);
                    }
                });
    }

}
