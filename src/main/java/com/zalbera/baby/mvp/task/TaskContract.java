/*
 * Links the task screen and its presenter: sharePoint asks for the reward, and onSharePoint
 * returns the message to show.
 */
package com.zalbera.baby.mvp.task;

import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface TaskContract {

    interface View extends BaseView {

        void onSharePoint(String msg);
    }

    interface Presenter extends BasePresenter {

        void sharePoint();

    }
}
