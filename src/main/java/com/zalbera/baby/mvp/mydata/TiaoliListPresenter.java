/*
 * Fetches one page of records from getTiaolliList for the current user, passing the user id and
 * token taken from InitManager. BaseScheduler schedules the call, and RxLifecycle ties it to the
 * activity's lifecycle. The list or the error message then goes back to the view. The presenter
 * holds no state beyond the view and the activity.
 */
package com.zalbera.baby.mvp.mydata;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Record;

import java.util.List;

public class TiaoliListPresenter implements RecordListContract.Presenter{
    RecordListContract.View view;
    Activity activity;

    public TiaoliListPresenter(RecordListContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getRecordList(int pageNo, int pageSize) {
        // Reads the user and the token at request time. getUser() must return a user here, since
        // its userToken is read directly.
        RetrofitClient.getInstance().getTiaolliList(pageNo, pageSize, InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<List<Record>>compose())
                .compose(RxLifecycle.bind(activity).<List<Record>>withObservable())
                .subscribe(new BaseObserver<List<Record>>(){

                    @Override
                    protected void onHandleSuccess(List<Record> records) {
                        // Passes the list on unchanged, even if null or empty; onListGet handles
                        // both.
                        view.onListGet(records);
                    }

                    @Override
                    protected void onHandleError(String status, String errorMessage) {
                        // Only the message reaches the view; the status is dropped.
                        view.onGetListFailed(errorMessage);
                    }
                });
    }
}
