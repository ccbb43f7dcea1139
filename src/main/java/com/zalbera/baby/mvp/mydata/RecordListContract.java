/*
 * Defines the exchange between a paged record list and its loader. The presenter takes a page
 * number and a page size and answers through the view's success or failure callback.
 */
package com.zalbera.baby.mvp.mydata;

import com.zalbera.baby.model.Record;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface RecordListContract {

    interface View extends BaseView{
        void onListGet(List<Record> records);
        void onGetListFailed(String errorMsg);
    }

    interface Presenter extends BasePresenter{
        void getRecordList(int pageNo, int pageSize);
    }
}
