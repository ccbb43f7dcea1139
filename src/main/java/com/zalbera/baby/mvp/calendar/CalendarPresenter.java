/*
 * Connects the calendar screen to the record server and the local database. updateData maps the
 * mense value to the server's wording, submits it and, on success, stores the record locally and
 * tells the view. getData downloads every daily record, writes them to the database on a new
 * thread and then passes the list to the view. Both requests are tied to the activity's lifecycle
 * through RxLifecycle.
 */
package com.zalbera.baby.mvp.calendar;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.CalendarRecord;

import java.util.List;

public class CalendarPresenter implements CalendarContract.Presenter {

    /**
     * Used only to bind request lifecycles, so that a request ends with the activity.
     */
    private Activity activity;
    CalendarContract.View view;

    public CalendarPresenter(CalendarContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void updateData(String date, String dayima, String tongfang, String tiwen, String yesuan, String baidai) {
        // "来了" is sent as "是" and "走了" as "否"; any other value goes unchanged. A null dayima
        // throws a NullPointerException here.
        String mense = dayima;
        if (dayima.equals("来了")){
            mense = "是";
        }else
        if (dayima.equals("走了")){
            mense = "否";
        }
        RetrofitClient.getInstance().submitDailyRecord(InitManager.getInstance().getUserId(), date, mense, tongfang, tiwen, yesuan, baidai, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<CalendarRecord>() {
                    @Override
                    protected void onHandleSuccess(CalendarRecord calendarRecord) {
                        // The local copy keeps the original "来了"/"走了" value, which the display
                        // code matches on, and the record returned by the server is not used.
                        CalendarRecord newRecord = new CalendarRecord();
                        newRecord.userId = Integer.parseInt(InitManager.getInstance().getUserId());
                        newRecord.date = date;
                        newRecord.dayima = dayima;
                        newRecord.tiwen = tiwen;
                        newRecord.tongfang = tongfang;
                        newRecord.yesuan = yesuan;
                        newRecord.baidai = baidai;
                        DBManager.getInstance().updateCalendarRecord(newRecord);
                        view.onSubmitDataSuccess(newRecord);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onSubmitDataFailed(msg);
                    }
                });
    }

    @Override
    public void getData() {
        RetrofitClient.getInstance().getDaliyRecords(InitManager.getInstance().getUserId(), InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<CalendarRecord>>() {
                    @Override
                    protected void onHandleSuccess(List<CalendarRecord> recordList) {
                        // Database writes are moved off the thread that delivers the callback.
                        updateDatabaseInSubThread(recordList);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onDataGetFailed(msg);
                    }
                });
    }

    @Override
    public CalendarRecord getRecordFromDB(int userId, String date) {
        // This runs on the caller's thread, so a call from the UI thread blocks it for the query.
        return DBManager.getInstance().getCalendarRecord(userId, date);
    }

    private void updateDatabaseInSubThread(final List<CalendarRecord> recordList){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != recordList && !recordList.isEmpty()){
                    for (int i= 0;i< recordList.size();i++){
                        DBManager.getInstance().updateCalendarRecord(recordList.get(i));
                    }
                }
                // onDataGet is called on this background thread, even when the list is null or
                // empty, so a view that touches widgets must switch to the UI thread itself.
                view.onDataGet(recordList);
            }
        }).start();
    }
}
