/*
 * Contract between the daily sign-in screen and its presenter: the presenter fetches sign data and
 * reports back through onDataGet or onRequestFailed.
 */
package com.zalbera.baby.mvp.sign;

import com.zalbera.baby.model.DailySign;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface SignContract {
    interface View extends BaseView {
        void onDataGet(DailySign point);
        void onRequestFailed(String msg);
    }

    interface Presenter extends BasePresenter{
        void requestData();
    }
}
