/*
 * Loads pages of questions and toggles praise for the list screen, forwarding each result to
 * QAListContract.View. Every request is bound to the given activity's lifecycle. praiseQA also
 * updates the QA object it receives in place, so any holder of that object sees the new praise
 * state.
 */
package com.zalbera.baby.mvp.qadetail;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.QA;

import java.util.List;

public class QAListPresenter implements QAListContract.Presenter {

    QAListContract.View view;
    Activity activity;

    public QAListPresenter(QAListContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getQAList(int pageNo, int pageCount) {
        // pageNo and pageCount go to the server unchanged. On failure only the message is
        // forwarded, and the code is dropped.
        RetrofitClient.getInstance()
                .getQaList(InitManager.getInstance().getUserId(), pageNo, pageCount)
                .compose(BaseScheduler.<List<QA>>compose())
                .compose(RxLifecycle.<List<QA>>bind(activity).<List<QA>>withObservable())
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
    public void praiseQA(final QA qa) {
        RetrofitClient.getInstance()
                .praiseQA("" + qa.id, InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<QA>compose())
                .compose(RxLifecycle.<QA>bind(activity).<QA>withObservable())
                .subscribe(new BaseObserver<QA>() {
                    @Override
                    protected void onHandleSuccess(QA qa1) {
                        // Only praiseFlag and praiseCount are copied from the response. Every
                        // other field of the local qa keeps its value.
                        qa.praiseFlag = qa1.praiseFlag;
                        qa.praiseCount = qa1.praiseCount;
                        view.onPraiseSuccess(qa1);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onPraiseFailed("请求失败 " + msg);
                    }
                });
    }
}
