/*
 * Fetches pages of moments and banner ads for a trend list screen and hands the results to the
 * view. Every request uses the same chain: a RetrofitClient call, then the shared BaseScheduler
 * transformer, then an RxLifecycle binding to the activity, then a BaseObserver whose success and
 * error hooks forward to the view. All four moment queries report through the same onMomentsGet
 * and onGetMomentsFailed callbacks, so the view cannot tell which query produced a result.
 */
package com.zalbera.baby.mvp.trend.list;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSMoment;

import java.util.List;

/**
 * The only state is the view and activity given at construction. No request is de-duplicated here,
 * so calling a load twice sends two requests, and the view receives both results in the order they
 * arrive.
 */
public class TrendListPresenter implements TrendListContract.Presenter {

    private TrendListContract.View view;
    private Activity activity;

    public TrendListPresenter(TrendListContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getUserMoments(String senderId, int page, int count) {
        // Loads one page of moments for the given sender. Page and count pass through unchanged,
        // so any paging arithmetic belongs to the caller.
        RetrofitClient.getInstance().getUserMoments(senderId, page, count)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<List<BBSMoment>>withObservable())
                .subscribe(new BaseObserver<List<BBSMoment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSMoment> moments) {
                        view.onMomentsGet(moments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Only the message is forwarded and the error code is dropped, so the view
                        // cannot tell one kind of failure from another.
                        view.onGetMomentsFailed(msg);
                    }
                });
    }

    @Override
    public void getHotMoments(int page, int count) {
        // The first argument is always 2; only page and count vary between calls.
        RetrofitClient.getInstance().getHotMoments(2, page, count)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<List<BBSMoment>>withObservable())
                .subscribe(new BaseObserver<List<BBSMoment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSMoment> moments) {
                        view.onMomentsGet(moments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetMomentsFailed(msg);
                    }
                });
    }

    @Override
    public void getAllMoments(int page, int count) {
        // Unlike the other moment queries, this one takes no sender, user or fixed type argument.
        RetrofitClient.getInstance().getTrendList(page, count)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<List<BBSMoment>>withObservable())
                .subscribe(new BaseObserver<List<BBSMoment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSMoment> moments) {
                        view.onMomentsGet(moments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetMomentsFailed(msg);
                    }
                });
    }

    @Override
    public void getBanner(int type) {
        // Maps the screen type to a banner type: 2 gives 5, 3 gives 6, and any other value, such
        // as 0 or 1, gives 1.
        int bannerType = type == 2 ? 5 : (type == 3 ? 6 : 1);

        RetrofitClient.getInstance().getBannerList(bannerType)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<List<Ad>>withObservable())
                .subscribe(new BaseObserver<List<Ad>>() {

                    @Override
                    protected void onHandleSuccess(List<Ad> adList) {
                        // On success the message is empty. On failure the list is null, so the
                        // view must check the flag before reading adList.
                        view.onBannerGet(true, adList, "");
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onBannerGet(false, null, msg);
                    }
                });
    }

    @Override
    public void getCircleMoments(int page, int count) {
        // Without a logged-in user, no request is sent and the view gets a failure with a null
        // message, so onGetMomentsFailed must accept null.
        if (InitManager.getInstance().getUser() == null) {
            view.onGetMomentsFailed(null);
            return;
        }

        // The user id and token are read from InitManager at call time, so a later login or logout
        // affects only later calls.
        RetrofitClient.getInstance().getFollowingMoments(InitManager.getInstance().getUserId(), page,
                count, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<List<BBSMoment>>withObservable())
                .subscribe(new BaseObserver<List<BBSMoment>>() {
                    @Override
                    protected void onHandleSuccess(List<BBSMoment> moments) {
                        view.onMomentsGet(moments);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetMomentsFailed(msg);
                    }
                });
    }
}
