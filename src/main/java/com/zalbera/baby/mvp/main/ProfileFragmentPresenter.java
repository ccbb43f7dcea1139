/*
 * Fetches the signed-in user's profile, records a share for points and loads the user's subscribed
 * tags, and reports each outcome to the profile view. Every request uses the same chain. A
 * RetrofitClient call is built with the user id read from InitManager at call time. It is then
 * composed with BaseScheduler and tied to the activity's lifecycle through RxLifecycle, and
 * finished by a BaseObserver whose success and error hooks call back into the view. The view and
 * activity given to the constructor are shared by all three requests.
 */
package com.zalbera.baby.mvp.main;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;
import com.zalbera.baby.model.VarPoint;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class ProfileFragmentPresenter implements ProfileFragmentContract.Presenter {

    /**
     * Used only as the lifecycle source that RxLifecycle binds each request to.
     */
    Activity activity;

    /**
     * Receives every result callback, including failures from getSelfInfo and getSubscribedTags.
     */
    ProfileFragmentContract.View view;

    /**
     * Takes the fragment's simple name, so this presenter's log lines appear under the same tag as
     * the fragment.
     */
    private static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * The second argument, though named fragment, is stored as the activity that every request
     * binds its lifecycle to.
     */
    public ProfileFragmentPresenter(ProfileFragmentContract.View view, Activity fragment) {
        this.view = view;
        this.activity = fragment;
    }


    @Override
    public void getSelfInfo() {
        // Only getSelfInfo checks for a cached user. When none is cached it reports failure to the
        // view at once, and no request is sent.
        if (InitManager.getInstance().getUser() == null) {
            view.onGetInfoFailed("用户未登录");
            return;
        }
        // Scheduling is composed before the lifecycle binding, and only then does subscribe start
        // the request.
        RetrofitClient.getInstance()
                .getMyInfo(InitManager.getInstance().getUserId())
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User user) {
                        view.OnSelfInfoGet(user);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        // The error code is dropped, and the view gets only the message text.
                        view.onGetInfoFailed(message);
                    }
                });
    }

    @Override
    public void sharePoint() {
        // The fixed "108" and empty third argument are sent as they stand on every share.
        RetrofitClient.getInstance()
                .sharePoint(InitManager.getInstance().getUserId(), "108", "")
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<VarPoint>withObservable())
                .subscribe(new BaseObserver<VarPoint>() {
                    @Override
                    protected void onHandleSuccess(VarPoint o) {
                        // If a user is cached, its point total is overwritten with the server's
                        // value before it is saved locally and before the view is told. The
                        // displayed total then matches what was stored.
                        InitManager.getInstance().updateUserPoint(o.totalPoint);
                        // The text joins the points gained with the new total, so variedPoint 5
                        // and totalPoint 120 put 5 and 120 into the message.
                        view.onSharePointSuccess("花生壳加" + o.variedPoint + ",总花生壳" + o.totalPoint);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        // A failed share is only logged at warning level, and the view gets no
                        // callback.
                        Log.w(TAG, "sharePoint failed " + message);
                    }
                });
    }

    @Override
    public void getSubscribedTags() {
        RetrofitClient.getInstance()
                .getSubscribedTagList(InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<List<PTag>>compose())
                .compose(RxLifecycle.bind(activity).<List<PTag>>withObservable())
                .subscribe(new BaseObserver<List<PTag>>() {
                    @Override
                    protected void onHandleSuccess(List<PTag> ptags) {
                        // A null or empty result leaves the tags already cached in InitManager
                        // untouched. Only a non-empty list replaces them.
                        if (ptags != null && !ptags.isEmpty()) {
                            InitManager.getInstance().setTags(ptags);
                        }
                        // The view is told of success even when the list is null or empty, and it
                        // receives the list exactly as returned.
                        view.onSubscribedTagsGet(true, ptags, "");
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        Log.e(TAG, "failed to get subscribed tags: " + message);
                        // On failure the view gets false, a null list and the server message.
                        view.onSubscribedTagsGet(false, null, message);
                    }
                });
    }
}
