/*
 * Sends three requests for the live list screen: a page of rooms, an enrolment and the banner
 * list, and reports each outcome to the View. Every observable goes through BaseScheduler.compose
 * and is tied to the activity's lifecycle through RxLifecycle before it is subscribed. Each
 * BaseObserver turns success into the matching View callback, and turns errors into the failure
 * callback or, for banners, a null list.
 */
package com.zalbera.baby.mvp.main.expert.live;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.LiveRoom;

import java.util.List;

/**
 * 首页直播列表presenter
 */

public class MainLiveListPresenter implements MainLiveListContract.Presenter {
    private static final String TAG = "MainLiveListPresenter";
    private MainLiveListContract.View view;
    Activity activity;

    public MainLiveListPresenter(MainLiveListContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getLiveList(final int pageNo, int pageCount) {
        // The current user id goes with the page request; pageNo is captured so the failure
        // callback can report it.
        RetrofitClient.getInstance().getLiveRoomList(InitManager.getInstance().getUserId(), pageNo, pageCount)
                .compose(BaseScheduler.<List<LiveRoom>>compose())
                .compose(RxLifecycle.bind(activity).<List<LiveRoom>>withObservable())
                .subscribe(new BaseObserver<List<LiveRoom>>() {
                    @Override
                    protected void onHandleSuccess(List<LiveRoom> rooms) {
                        view.onLiveListGet(rooms);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        view.onGetLiveListFailed(pageNo, message);
                    }
                });
    }

    @Override
    public void joinRoom(final LiveRoom room) {
        RetrofitClient.getInstance()
                .enroleLiveRoom(InitManager.getInstance().getUser().userToken, InitManager.getInstance().getUserId(), room.roomId + "")
                .compose(BaseScheduler.<String>compose())
                .compose(RxLifecycle.bind(activity).<String>withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String s) {
                        view.onJoinSuccess(room);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        view.onJoinFailed(code, message);
                    }
                });
    }

    @Override
    public void getBanner() {
        RetrofitClient.getInstance()
                .getBannerList(2)
                .compose(BaseScheduler.<List<Ad>>compose())
                .compose(RxLifecycle.bind(activity).<List<Ad>>withObservable())
                .subscribe(new BaseObserver<List<Ad>>() {
                    @Override
                    protected void onHandleSuccess(List<Ad> ads) {
                        view.onBannerGet(true, ads, "");
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        // A failure passes null ads, which the fragment treats the same as an
                        // empty banner list.
                        view.onBannerGet(false, null, message);
                    }
                });
    }
}
