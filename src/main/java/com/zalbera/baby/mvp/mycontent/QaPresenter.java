/*
 * Runs QaFragment's network requests, a paged list load and a praise toggle, binding each to the
 * activity's lifecycle and reporting back through QaContract.View.
 */
package com.zalbera.baby.mvp.mycontent;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.QA;

import java.util.List;

public class QaPresenter implements QaContract.Presenter {
    QaContract.View view;
    Activity activity;

    public QaPresenter(QaContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getQAList(String userId, int pageNo, int pageCount) {
        // Page number and size pass through unchanged; the fragment chooses the page and compares
        // the result size with its own page size.
        RetrofitClient.getInstance().getUserQaList(userId, pageNo, pageCount)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<QA>>() {
                    @Override
                    protected void onHandleSuccess(List<QA> qas) {
                        view.onGetQAListSuccess(qas);
                    }

                    @Override
                    protected void onHandleError(String s, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void praiseQA(final QA qa) {
        // Reads the token from the current user without a null check, so callers must first make
        // sure a user is signed in, as QaFragment does. The id is turned into a String for the
        // request.
        RetrofitClient.getInstance().praiseQA(qa.id + "", InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA someParise) {
                        // Copies the server's flag and count onto the item that was passed in, so
                        // any list holding that object shows the new state after a redraw.
                        qa.praiseFlag = someParise.praiseFlag;
                        qa.praiseCount = someParise.praiseCount;
                        view.onPraiseSuccess(someParise);
                    }

                    @Override
                    protected void onHandleError(String s, String msg) {
                        // The view receives the server message with a fixed prefix added in front.
                        view.onPraiseFailed("请求失败 " + msg);
                    }
                });
    }
}
