/*
 * Drives the channel screen's network work: home data, business data, advice, joining a live room
 * and praising a Q&A item. Each method builds a RetrofitClient call from InitManager's user id
 * and, where needed, the cached user's token. It composes BaseScheduler and an RxLifecycle binding
 * to the activity, then forwards the BaseObserver outcome to the matching view callback. joinRoom
 * and praiseQA also update the model object the caller passed in, so lists holding that object
 * show the new state.
 */
package com.zalbera.baby.mvp.main.channel;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.ChannelData;
import com.zalbera.baby.model.HomeBizData;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;

public class ChannelFragmentPresenter implements ChannelFragmentContract.Presenter {

    private ChannelFragmentContract.View view;

    /**
     * Serves only as the lifecycle source for RxLifecycle, which ties each request to this
     * activity.
     */
    private Activity activity;

    public ChannelFragmentPresenter(ChannelFragmentContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getHomeData(String tagStr, int page) {
        // No login check is made here. The user id is whatever InitManager returns at call time.
        RetrofitClient.getInstance()
                .getChannelData(InitManager.getInstance().getUserId(), tagStr, page)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<ChannelData>withObservable())
                .subscribe(new BaseObserver<ChannelData>() {
                    @Override
                    protected void onHandleSuccess(ChannelData data) {
                        view.onHomeDataGet(data);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        // Only the message reaches the view, and the error code is discarded.
                        view.onGetHomeDataFailed(message);
                    }
                });
    }

    @Override
    public void getIndexBizData(String code) {
        // Inside the error handler below, the handler's own code parameter hides this method's
        // code argument.
        RetrofitClient.getInstance()
                .getIndexBizData(InitManager.getInstance().getUserId(), code)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<HomeBizData>withObservable())
                .subscribe(new BaseObserver<HomeBizData>() {
                    @Override
                    protected void onHandleSuccess(HomeBizData data) {
                        view.onIndexBizDataGet(data);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        view.onIndexBizDataFailed(message);
                    }
                });
    }

    @Override
    public void getAdvice() {
        // A cached user is required, because its userToken is read directly to build the request.
        RetrofitClient.getInstance().getAdvice(InitManager.getInstance().getUser().userToken, InitManager.getInstance().getUserId())
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<Advice>withObservable())
                .subscribe(new BaseObserver<Advice>() {
                    @Override
                    protected void onHandleSuccess(Advice advice) {
                        view.onAdviceGet(advice);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        view.onGetAdviceFailed(message);
                    }
                });
    }

    @Override
    public void joinRoom(LiveRoom room) {
        // The room id is turned into a string by concatenation, so roomId 42 is sent as "42".
        RetrofitClient.getInstance()
                .enroleLiveRoom(InitManager.getInstance().getUser().userToken,
                        InitManager.getInstance().getUserId(), room.roomId+"")
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<String>withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String s) {
                        // The passed-in room itself is marked as enrolled before the view is told,
                        // so any list holding it shows the change.
                        room.isEnroled = 1;
                        view.onJoinSuccess(room);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        // Both the code and the message are passed on, which lets the view react
                        // to particular codes.
                        view.onJoinFailed(code, message);
                    }
                });
    }

    @Override
    public void praiseQA(QA qa) {
        // The argument order here is item id, user id, then token, unlike the token-first order of
        // getAdvice and joinRoom.
        RetrofitClient.getInstance().praiseQA(qa.id + "", InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<QA>withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA val) {
                        // The praise state from the response is copied into the caller's qa, while
                        // the view receives the response object val.
                        qa.praiseFlag = val.praiseFlag;
                        qa.praiseCount = val.praiseCount;
                        view.onPraiseSuccess(val);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        // A fixed prefix is put before the server message shown to the user.
                        view.onPraiseFailed("请求失败 " + message);
                    }
                });
    }


    public void getChannelData() {

    }
}
