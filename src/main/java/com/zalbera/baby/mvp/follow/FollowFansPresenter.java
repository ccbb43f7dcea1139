/*
 * Sends the follow-list, fans-list and follow-toggle requests with the logged-in user's token.
 * Each request is scheduled by BaseScheduler, tied to the activity's lifecycle by RxLifecycle, and
 * answered through a BaseObserver that forwards success or error to the view. All three
 * dereference the current user, so a user must exist when any of them is called.
 */
package com.zalbera.baby.mvp.follow;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.User;

import java.util.List;

public class FollowFansPresenter implements FollowFansContract.Presenter {
    private Activity activity;
    FollowFansContract.View view;


    public FollowFansPresenter(FollowFansContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getFollowList(String userId, int pageNo, int pageSize) {
        // The page numbers are passed through as given, and the returned list goes to the view
        // unchanged, which may be null or shorter than pageSize.
        RetrofitClient.getInstance().getUserFollowings(
                userId, pageNo, pageSize,
                InitManager.getInstance().getUser().userToken
        ).compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<User>>() {
                    @Override
                    protected void onHandleSuccess(List<User> data) {
                        view.onListGet(data);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void getFansList(String userId, int pageNo, int pageSize) {
        // Works the same way as getFollowList with a different endpoint, so both lists reach the
        // view through onListGet.
        RetrofitClient.getInstance().getUserFans(
                userId, pageNo, pageSize,
                InitManager.getInstance().getUser().userToken
        ).compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<User>>() {
                    @Override
                    protected void onHandleSuccess(List<User> data) {
                        view.onListGet(data);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void changeFollowStatus(final User user) {
        // No desired state is sent, only the viewer's id and the target's id; the new state is
        // read from the response.
        RetrofitClient.getInstance().changeFollowStatus(
                InitManager.getInstance().getUserId(),
                user.userId,
                InitManager.getInstance().getUser().userToken
        ).compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User data) {
                        // The returned state is copied onto the caller's User, which is the same
                        // object held in the adapter's list, so the row shows the new state on the
                        // next redraw.
                        user.isConcerned = data.isConcerned;
                        view.onChangeFollowStatusSucess(data);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // On failure the list entry is left unchanged.
                        view.onChangeFollowStatusFailed(msg);
                    }
                });
    }
}
