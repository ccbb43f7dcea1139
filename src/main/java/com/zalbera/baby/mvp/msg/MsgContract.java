/*
 * Pairs the message list screen with its presenter. The view receives a page of messages or an
 * error text, and the presenter fetches pages and records a message as read.
 */
package com.zalbera.baby.mvp.msg;

import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface MsgContract {
    interface View extends BaseView {

        void onMsgGet(List<AppMsg> msg);

        void onGetMsgFailed(String error);
    }

    interface Presenter extends BasePresenter {
        void getMsgList(int pageNo, int pageCount);

        void setMsgReaded(AppMsg data);
    }
}
