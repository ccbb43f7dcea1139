/*
 * Turns the contract's three requests into RetrofitClient calls and passes each outcome back to
 * the view. Every call is composed with BaseScheduler.compose and tied to the activity through
 * RxLifecycle. A BaseObserver then routes the result to onHandleSuccess or onHandleError, and each
 * handler calls the matching view method. No request state is kept between calls. The view's
 * paging and the praise guard decide what gets requested.
 */
package com.zalbera.baby.mvp.main.expert.qa;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.QA;

import java.util.List;

public class MainQaPresenter implements MainQaContract.Presenter {

    android.app.Activity activity;

    MainQaContract.View view;

    public MainQaPresenter(MainQaContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }


    @Override
    public void getQAList(int pageNo, int pageSize) {
        // The current user id is sent with the page number and page size.
        RetrofitClient
                .getInstance()
                .getQaList(InitManager.getInstance().getUserId(), pageNo, pageSize)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<QA>>() {
                    @Override
                    protected void onHandleSuccess(List<QA> qas) {
                        view.onGetQAListSuccess(qas);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void praiseQA(final QA question) {
        // getUser() must not be null here. The fragment sends users without a session or token
        // elsewhere before calling this method.
        RetrofitClient
                .getInstance()
                .praiseQA(question.id + "",
                        InitManager.getInstance().getUserId(),
                        InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA qa) {
                        // The server's result is copied into the object held in the list, so the
                        // adapter shows the new count after the view redraws.
                        question.praiseFlag = qa.praiseFlag;
                        question.praiseCount = qa.praiseCount;
                        view.onPraiseSuccess(qa);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // A fixed prefix is added in front of the server message before it is
                        // shown.
                        view.onPraiseFailed("请求失败 " + msg);
                    }
                });
    }

    @Override
    public void getBanner() {
        RetrofitClient.getInstance().getBannerList(3)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<Ad>>() {

                    @Override
                    protected void onHandleSuccess(List<Ad> ads) {
                        view.onBannerGet(true, ads, "");
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // A failure is passed as a null list, which the view treats the same as an
                        // empty banner.
                        view.onBannerGet(false, null, msg);
                    }
                });
    }
}
