/*
 * Requests one page of records from getZhenliaoList for the current user, using the id and token
 * held by InitManager. BaseScheduler schedules the call, and RxLifecycle ties it to the activity's
 * lifecycle. Success and failure are forwarded to the view. The presenter keeps no state apart
 * from the view and the activity.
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

public class ZhenliaoListPresenter implements RecordListContract.Presenter{
    RecordListContract.View view;
    Activity activity;

    public ZhenliaoListPresenter(RecordListContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getRecordList(int pageNo, int pageSize) {
        // The user and token are read at request time. getUser() must not be null here, because
        // its userToken is accessed directly.
        RetrofitClient.getInstance().getZhenliaoList(pageNo, pageSize, InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.<List<Record>>compose())
                .compose(RxLifecycle.bind(activity).<List<Record>>withObservable())
                .subscribe(new BaseObserver<List<Record>>(){

                    @Override
                    protected void onHandleSuccess(List<Record> records) {
                        // Forwards the list as received, including null or empty; onListGet copes
                        // with both.
                        view.onListGet(records);
                    }

                    @Override
                    protected void onHandleError(String status, String errorMessage) {
                        // Passes only the message to the view and discards the status.
                        view.onGetListFailed(errorMessage);
                    }
                });
    }
}
