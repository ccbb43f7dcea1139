/*
 * Contract for the point history screen: the presenter loads a page by number and size, and the
 * view receives the entries or an error message.
 */
package com.zalbera.baby.mvp.point;

import com.zalbera.baby.model.PointHistory;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface PointRecordContract {

    interface Presenter extends BasePresenter {
        void getRecordList(int pageNo, int pageSize);
    }

    interface View extends BaseView {
        void onRecordListGet(List<PointHistory> list);

        void onGetRecordFailed(String msg);
    }
}
