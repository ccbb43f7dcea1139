/*
 * Fetches one page of the signed-in user's daily records using their id and token, with the
 * request bound to the activity's lifecycle through RxLifecycle. On success each record is written
 * to the local database on a new thread, and the page is then handed to the view. Errors go
 * straight to onGetListFailed with only the message.
 */
package com.zalbera.baby.mvp.mydata.daily;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.CalendarRecord;

import java.util.List;

public class DailyDataPresenter implements DailyDataFragmentContract.Presenter {
    DailyDataFragmentContract.View view;
    Activity activity;

    public DailyDataPresenter(DailyDataFragmentContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getRecordList(int type, int size) {
        // The first argument, which the fragment fills with its page number, is passed right after
        // the user id, followed by the page size.
        RetrofitClient.getInstance().getMyData(InitManager.getInstance().getUserId(), type, size, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<CalendarRecord>>() {
                    @Override
                    protected void onHandleSuccess(final List<CalendarRecord> list) {
                        updateDatabaseInSubThread(list);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetListFailed(msg);
                    }
                });
    }

    private void updateDatabaseInSubThread(final List<CalendarRecord> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        DBManager.getInstance().updateCalendarRecord(list.get(i));
                    }
                }
                // Runs on the worker thread after every database update, even for a null or empty
                // list, so the view must switch to the UI thread itself.
                view.onListGet(list);
            }
        }).start();

    }
}
