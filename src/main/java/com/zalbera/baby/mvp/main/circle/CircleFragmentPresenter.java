/*
 * Loads the circle tab's sections and toggles following a famous user. Every request goes through
 * BaseScheduler and is tied to the activity's lifecycle with RxLifecycle, so no callback reaches
 * the view after that activity is gone. The view owns paging; the presenter only forwards pageNo
 * and pageSize.
 */
package com.zalbera.baby.mvp.main.circle;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.CircleTrends;
import com.zalbera.baby.model.User;

import java.util.List;

public class CircleFragmentPresenter implements CircleFragmentContract.Presenter {
    private CircleFragmentContract.View view;
    /**
     * Held only to bind the request streams to its lifecycle.
     */
    private Activity activity;

    public CircleFragmentPresenter(CircleFragmentContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getBanner() {
        RetrofitClient.getInstance().getBannerList(Ad.LOCATION_CIRCLE)
                .compose(BaseScheduler.<List<Ad>>compose())
                .compose(RxLifecycle.bind(activity).<List<Ad>>withObservable())
                .subscribe(new BaseObserver<List<Ad>>() {
                    @Override
                    protected void onHandleSuccess(List<Ad> ads) {
                        view.onBannerGet(true, ads, "");
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onBannerGet(false, null, msg);
                    }
                });
    }

    @Override
    public void getFamousUserList() {
        // Guests send an empty userId; the follow state in the answer is then the viewer-less one.
        RetrofitClient.getInstance().getCircleFamousPerson(InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<List<User>>compose())
                .compose(RxLifecycle.bind(activity).<List<User>>withObservable())
                .subscribe(new BaseObserver<List<User>>() {
                    @Override
                    protected void onHandleSuccess(List<User> users) {
                        view.onGetFamousList(users);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void getCircleMoments(int pageNo, int pageSize) {
        RetrofitClient.getInstance().getFollowingMoments(InitManager.getInstance().getUserId(), pageNo,
                pageSize, InitManager.getInstance().getUserToken())
                .compose(BaseScheduler.<List<BBSMoment>>compose())
                .compose(RxLifecycle.bind(activity).<List<BBSMoment>>withObservable())
                .subscribe(new BaseObserver<List<BBSMoment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSMoment> moments) {
                        view.onGetCircleMoments(moments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void getAllMoments(int pageNo, int pageSize) {
        // The same list the hot section's "more" opens (BBSListActivity's hot circle).
        RetrofitClient.getInstance().getAllMoments(pageNo, pageSize)
                .compose(BaseScheduler.<List<BBSMoment>>compose())
                .compose(RxLifecycle.bind(activity).<List<BBSMoment>>withObservable())
                .subscribe(new BaseObserver<List<BBSMoment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSMoment> moments) {
                        view.onGetAllMoments(moments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void getTrends() {
        RetrofitClient.getInstance().getCircleTrends(InitManager.getInstance().getUserId(),
                InitManager.getInstance().getUserToken())
                .compose(BaseScheduler.<CircleTrends>compose())
                .compose(RxLifecycle.bind(activity).<CircleTrends>withObservable())
                .subscribe(new BaseObserver<CircleTrends>() {
                    @Override
                    protected void onHandleSuccess(CircleTrends trends) {
                        // An empty body counts as a failure, so the view hides both carousels
                        // instead of reading a null.
                        view.onTrendGets(trends != null, trends, "");
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onTrendGets(false, null, msg);
                    }
                });
    }

    @Override
    public void changeFollowStatus(final User user) {
        // A toggle: only the viewer and the target are sent, and the new state comes back. The
        // caller checks for a logged-in user with a token first.
        RetrofitClient.getInstance().changeFollowStatus(InitManager.getInstance().getUserId(),
                user.userId, InitManager.getInstance().getUserToken())
                .compose(BaseScheduler.<User>compose())
                .compose(RxLifecycle.bind(activity).<User>withObservable())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onHandleSuccess(User data) {
                        // Copied onto the grid's own User, so the redraw shows the new state.
                        user.isConcerned = data.isConcerned;
                        view.onChangeFollowStatusSuccess(user);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }
}
