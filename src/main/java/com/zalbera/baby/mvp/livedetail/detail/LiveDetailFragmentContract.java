/*
 * Pairs the live-detail view callbacks with presenter requests: joinRoom answers through
 * onJoinSuccess or onRequestFailed, and sharePoint reports success through onSharePointSuccess.
 */
package com.zalbera.baby.mvp.livedetail.detail;

import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface LiveDetailFragmentContract {

    interface View extends BaseView {

        void onRequestFailed(String code, String msg);

        void onJoinSuccess();

        void onSharePointSuccess(String message);
    }

    interface Presenter extends BasePresenter {
        void joinRoom(String liveId);

        void sharePoint(String roomId);

    }
}
