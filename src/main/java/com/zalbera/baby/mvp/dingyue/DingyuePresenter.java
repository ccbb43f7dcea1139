/*
 * Sends the screen's three network requests and passes each result back to the view through the
 * contract's callbacks. Each call builds a Retrofit request with the current user's credentials
 * from InitManager, applies the shared scheduler composition, and binds the stream to the
 * activity's lifecycle. A BaseObserver then splits the outcome into success and error, and each
 * maps to one view callback.
 */
package com.zalbera.baby.mvp.dingyue;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.MyTag;

import java.util.List;

public class DingyuePresenter implements DingyueContract.Presenter {
    private Activity activity;
    private DingyueContract.View view;

    public DingyuePresenter(Activity activity, DingyueContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getHotTags() {
        // Only the user token is sent for hot tags, while the other two requests also send the
        // user id.
        RetrofitClient.getInstance()
                .getHotTags(InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<List<String>>withObservable())
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    protected void onHandleSuccess(List<String> tags) {
                        view.onHotTagsGet(true, tags, "");
                    }

                    @Override
                    protected void onHandleError(String s, String msg) {
                        // Failure is reported with a null list, so the view must check the flag
                        // before using tags.
                        view.onHotTagsGet(false, null, msg);
                    }
                });
    }

    @Override
    public void getRecommendTags() {
        RetrofitClient.getInstance()
                .getRecommendTags(InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<MyTag>withObservable())
                .subscribe(new BaseObserver<MyTag>() {
                    @Override
                    protected void onHandleSuccess(MyTag tag) {
                        view.onRecommendTagsGet(true, tag, "");
                    }

                    @Override
                    protected void onHandleError(String s, String msg) {
                        // The null tag on failure makes the view show the message and close.
                        view.onRecommendTagsGet(false, null, msg);
                    }
                });
    }

    @Override
    public void subscribeTags(String tags) {
        RetrofitClient.getInstance()
                .setTabsSubscribe(InitManager.getInstance().getUserId(), tags, InitManager.getInstance().getUserToken())
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).<String>withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String tag) {
                        // The String body of the response is not used; only success or failure
                        // reaches the view.
                        view.onSubscribeResult(true);
                    }

                    @Override
                    protected void onHandleError(String s, String msg) {
                        // The error text is dropped here, so the view can only say that
                        // subscribing failed.
                        view.onSubscribeResult(false);
                    }
                });

    }
}
