/*
 * Runs the profile's network requests and turns their outcomes into ProfileContract.View calls.
 * Each method builds a RetrofitClient observable and applies the shared BaseScheduler transform.
 * It then ties the subscription to the activity's lifecycle and lets BaseObserver route the result
 * to onHandleSuccess or onHandleError.
 */
package com.zalbera.baby.mvp.profile;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;

import java.util.List;

public class ProfilePresenter implements ProfileContract.Presenter {
    private ProfileContract.View view;
    /**
     * Lifecycle owner for every subscription; ProfileActivity passes itself as both this and view.
     */
    Activity activity;

    public ProfilePresenter(ProfileContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getUserInfo(String userId) {
        // Sends the viewed id together with the signed-in user's id from InitManager. The
        // RxLifecycle binding ends the subscription with the activity, so results stop reaching a
        // finished screen.
        RetrofitClient.getInstance()
                .getFamousInfo(userId, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<User>compose())
                .compose(RxLifecycle.<User>bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(final User user) {
                        view.onGetUserInfo(user);
                    }


                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Only msg is passed on; the error code is dropped here and in the other
                        // handlers.
                        view.onGetUserInfoFailed(msg);
                    }
                });
    }

    @Override
    public void getTags(String userId) {
        RetrofitClient.getInstance()
                .getSubscribedTagList(userId).compose(BaseScheduler.<List<PTag>>compose())
                .compose(RxLifecycle.<List<PTag>>bind(activity).<List<PTag>>withObservable())
                .subscribe(new BaseObserver<List<PTag>>() {
                    @Override
                    protected void onHandleSuccess(List<PTag> pTags) {
                        // Success always reports an empty message, and failure below always
                        // reports a null list.
                        view.onSubscribedTagsGet(true, pTags, "");
                    }


                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onSubscribedTagsGet(false, null, msg);
                    }
                });
    }

    @Override
    public void changeFollowStatus(String userId) {
        // Without a signed-in user the token stays empty and the request still goes out;
        // ProfileActivity only calls this after checking both user and token.
        String token = "";
        if (InitManager.getInstance().getUser() != null) {
            token = InitManager.getInstance().getUser().userToken;
        }
        RetrofitClient.getInstance()
                .changeFollowStatus(InitManager.getInstance().getUserId(), userId, token)
                .compose(BaseScheduler.<User>compose())
                .compose(RxLifecycle.<User>bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        // Only isConcerned is taken from the returned User; the view keeps its own
                        // copy of every other field.
                        view.onChangeStatusSuccess(user.isConcerned);
                    }


                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onChangeStatusFailed(msg);
                    }
                });
    }
}
