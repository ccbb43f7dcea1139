/*
 * Declares the view and presenter roles of the daily-record calendar screen. The presenter fetches
 * and submits records over the network and reads them from the local database. It reports results
 * back through the view's success and failure callbacks.
 */
package com.zalbera.baby.mvp.calendar;

import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface CalendarContract {

    /**
     * Implemented by the screen; CalendarPresenter may call onDataGet from a background thread.
     */
    interface View extends BaseView {

        /**
         *  当数据获取成功，刷新本地数据库
         */
        void onDataGet(List<CalendarRecord> data);

        /**
         * 数据获取失败
         */
        void onDataGetFailed(String error);

        /**
         *  提交数据成功
         */
        void onSubmitDataSuccess(CalendarRecord record);

        /**
         * 数据提交失败
         */
        void onSubmitDataFailed(String error);
    }

    /**
     * getRecordFromDB answers synchronously from the local database, while updateData and getData
     * reply later through View callbacks.
     */
    interface Presenter extends BasePresenter {

        /**
         * 向服务器更新数据
         */
        void updateData(String date, String dayima, String tongfang, String tiwen, String yesuan, String baidai);

        /**
         * 得到每日记录数据
         */
        void getData();

        /**
         * 获取每日记录 数据库
         */
        CalendarRecord getRecordFromDB(int userId, String date);
    }
}
