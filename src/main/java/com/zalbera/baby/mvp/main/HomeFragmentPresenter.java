/*
 * Turns home-screen presenter requests into network calls and routes each result back to the view.
 * Every method builds the same chain. It makes a request through RetrofitClient from the current
 * user's id, plus the stored token for all but home data. It applies the shared scheduler
 * transform and ties the subscription to the activity's lifecycle. Then it subscribes a
 * BaseObserver whose success and error hooks call the matching view methods. The view and activity
 * given to the constructor are the only state, and all four requests use both.
 */
package com.zalbera.baby.mvp.main;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.HomeData;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;

public class HomeFragmentPresenter implements HomeFragmentContract.Presenter {
    private HomeFragmentContract.View view;
    private Activity activity;

    public HomeFragmentPresenter(HomeFragmentContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getHomeData() {
        // Only the user id is sent here, while the other requests also pass the stored user token.
        RetrofitClient.getInstance().getHomeData(InitManager.getInstance().getUserId())
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<HomeData>() {
                    @Override
                    protected void onHandleSuccess(HomeData homeData) {
                        view.onHomeDataGet(homeData);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetHomeDataFailed(msg);
                    }
                });
    }

    @Override
    public void getAdvice() {
        RetrofitClient.getInstance().getAdvice(InitManager.getInstance().getUser().userToken, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<Advice>() {
                    @Override
                    protected void onHandleSuccess(Advice advice) {
                        view.onAdviceGet(advice);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetAdviceFailed(msg);
                    }
                });
    }

    @Override
    public void joinRoom(LiveRoom liveRoom) {
        // The numeric room id is sent as text through string concatenation, so roomId 42 becomes
        // "42".
        RetrofitClient.getInstance().enroleLiveRoom(InitManager.getInstance().getUser().userToken, InitManager.getInstance().getUserId(), "" + liveRoom.roomId)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String string) {
                        // On success the caller's own LiveRoom object is flagged as enrolled
                        // before it goes to the view, so any list that holds that instance sees
                        // the new state.
                        liveRoom.isEnroled = 1;
                        view.onJoinSuccess(liveRoom);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Both the code and the message are passed on, so the view can react to
                        // specific failure codes.
                        view.onJoinFailed(code, msg);
                    }
                });
    }

    @Override
    public void praiseQA(QA qa) {
        // The argument order here is Q&A id, user id, then token, unlike the token-first order of
        // the other calls.
        RetrofitClient.getInstance().praiseQA("" + qa.id, InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA praised) {
                        // The server's praise state is copied onto the caller's QA instance. The
                        // view receives the server's object, so both carry the updated flag and
                        // count.
                        qa.praiseFlag = praised.praiseFlag;
                        qa.praiseCount = praised.praiseCount;
                        view.onPraiseSuccess(praised);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // The error code is dropped, and a fixed failure label is put in front of
                        // the message.
                        view.onPraiseFailed("请求失败 " + msg);
                    }
                });
    }
}
