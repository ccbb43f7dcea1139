/*
 * Sends the expert Q&A list request and the praise request for the Q&A screen, and hands the
 * results to its view. Each request is built by RetrofitClient, composed with BaseScheduler and
 * bound to the activity through RxLifecycle. BaseObserver's success or error hook then calls the
 * matching view method. Praise also updates the caller's QA object before the view is told.
 */
package com.zalbera.baby.mvp.expert.qa;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.QA;

import java.util.List;

public class ExpertQaPresenter implements ExpertQaContract.Presenter {
    ExpertQaContract.View view;
    private Activity activity;

    public ExpertQaPresenter(ExpertQaContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getQAList(String userId, int pageNo, int pageCount) {
        // An empty string is sent as the token when nobody is signed in.
        String token = InitManager.getInstance().getUser() == null ? "" : InitManager.getInstance().getUser().userToken;

        RetrofitClient
                .getInstance()
                .getExpertQaList(userId, token, pageNo, pageCount)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<QA>>() {
                    @Override
                    protected void onHandleSuccess(List<QA> qas) {
                        view.onGetQAListSuccess(qas);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Only the message goes back; the fragment works out which page failed
                        // from its own pageNo.
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void praiseQA(final QA qa) {
        // Reads userToken without a null check, so callers must have a signed-in user, as the
        // fragment's praise click handler ensures.
        RetrofitClient.getInstance()
                .praiseQA(qa.id + "", InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA qa1) {
                        // Copies the server's praise flag and count onto the QA object the caller
                        // passed in, so any list holding that object shows the new state after a
                        // redraw.
                        qa.praiseFlag = qa1.praiseFlag;
                        qa.praiseCount = qa1.praiseCount;
                        view.onPraiseSuccess(qa1);

                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // The error message gets a fixed prefix before the view shows it.
                        view.onPraiseFailed("请求失败 " + msg);
                    }
                });
    }
}
