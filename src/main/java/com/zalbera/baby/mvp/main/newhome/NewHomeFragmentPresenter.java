/*
 * Runs the home screen's network requests and reports each result to the view. Every request
 * builds the same chain: a Retrofit client call using the current user's id (and for some calls
 * the user's token), the shared scheduler transform, a binding to the Activity's lifecycle, and a
 * BaseObserver. The observer's success and error hooks call the matching view callback. Two
 * requests also update the model object passed in before the view hears of success, so anything
 * holding that object sees the new state.
 */
package com.zalbera.baby.mvp.main.newhome;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.HomeBizData;
import com.zalbera.baby.model.HomeData;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;

public class NewHomeFragmentPresenter implements NewHomeFragmentContract.Presenter {
    private NewHomeFragmentContract.View view;
    /**
     * The Activity whose lifecycle every request is bound to.
     */
    private Activity activity;

    /**
     * The view receives every callback, and RxLifecycle uses the activity to decide when pending
     * requests are cut off.
     */
    public NewHomeFragmentPresenter(NewHomeFragmentContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getHomeData() {
        // This request sends only the user id. The token-bearing requests below also read
        // InitManager's user, which must exist when they are called.
        RetrofitClient.getInstance()
                .getIndexData(InitManager.getInstance().getUserId(), 0)
                .compose(BaseScheduler.<HomeData>compose())
                .compose(RxLifecycle.bind(activity).<HomeData>withObservable())
                .subscribe(new BaseObserver<HomeData>() {
                    @Override
                    protected void onHandleSuccess(HomeData data) {
                        view.onHomeDataGet(data);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String errorMessage) {
                        // Only the message reaches the view; the error code is not passed on.
                        view.onGetHomeDataFailed(errorMessage);
                    }
                });
    }

    @Override
    public void getIndexBizData(String bizType) {

        RetrofitClient.getInstance()
                .getIndexBizData(InitManager.getInstance().getUserId(),bizType)
                .compose(BaseScheduler.<HomeBizData>compose())
                .compose(RxLifecycle.bind(activity).<HomeBizData>withObservable())
                .subscribe(new BaseObserver<HomeBizData>() {
                    @Override
                    protected void onHandleSuccess(HomeBizData data) {
                        view.onIndexBizDataGet(data);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String errorMessage) {
                        view.onIndexBizDataFailed(errorMessage);
                    }
                });
    }



    @Override
    public void getAdvice() {

        RetrofitClient.getInstance()
                .getAdvice(InitManager.getInstance().getUser().userToken,InitManager.getInstance().getUserId())
                .compose(BaseScheduler.<Advice>compose())
                .compose(RxLifecycle.bind(activity).<Advice>withObservable())
                .subscribe(new BaseObserver<Advice>() {
                    @Override
                    protected void onHandleSuccess(Advice data) {
                        view.onAdviceGet(data);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String errorMessage) {
                        view.onGetAdviceFailed(errorMessage);
                    }
                });
    }

    public void getChannelData() {
        
    }

    @Override
    public void joinRoom(LiveRoom live) {
        RetrofitClient.getInstance()
                .enroleLiveRoom(InitManager.getInstance().getUser().userToken,InitManager.getInstance().getUserId(),live.roomId+"")
                .compose(BaseScheduler.<String>compose())
                .compose(RxLifecycle.bind(activity).<String>withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String data) {
                        // The room is marked as joined on the caller's object before the view is
                        // told, so onJoinSuccess already sees isEnroled set to 1.
                        live.isEnroled=1;
                        view.onJoinSuccess(live);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String errorMessage) {
                        view.onJoinFailed(errorCode,errorMessage);
                    }
                });
    }

    @Override
    public void praiseQA(QA qa) {
        RetrofitClient.getInstance()
                .praiseQA(qa.id+"", InitManager.getInstance().getUserId(),InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<QA>compose())
                .compose(RxLifecycle.bind(activity).<QA>withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA response) {
                        // The server's praise flag and count are copied into the caller's qa, so
                        // anything bound to that object shows the new state. The view is then
                        // handed the response object, not qa.
                        qa.praiseFlag=response.praiseFlag;
                        qa.praiseCount=response.praiseCount;
                        view.onPraiseSuccess(response);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String errorMessage) {
                       // The view gets a fixed prefix followed by the server message; the error
                       // code is not forwarded.
                       view.onPraiseFailed("请求失败 "+errorMessage);
                    }
                });
    }
}
