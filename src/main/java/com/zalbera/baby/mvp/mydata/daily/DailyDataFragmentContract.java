/*
 * Two-way contract for the daily data list: the presenter fetches a page, and the view receives
 * the records or an error message.
 */
package com.zalbera.baby.mvp.mydata.daily;

import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface DailyDataFragmentContract {

    interface Presenter extends BasePresenter{
        void getRecordList(int type,int size);
    }

    interface View extends BaseView{
        void onListGet(List<CalendarRecord> list);
        void onGetListFailed(String msg);
    }
}
