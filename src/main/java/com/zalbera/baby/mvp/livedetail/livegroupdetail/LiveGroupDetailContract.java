/*
 * Pairs the live-group hub screen's callbacks with the requests its presenter makes: loading all
 * groups, enrolling in a room and reporting a share.
 */
package com.zalbera.baby.mvp.livedetail.livegroupdetail;

import com.zalbera.baby.model.LiveGroupAll;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface LiveGroupDetailContract {

    interface View extends BaseView {

        /**
         * Each presenter request reports back through one of these callbacks or onRequestFailed.
         */
        void onGetLiveGroupAllSuccess(LiveGroupAll liveGroupAll);

        void onRequestFailed(String code, String errorMsg);

        void onJoinSuccess();

        void onSharePointSuccess(String msg);


    }

    interface Presenter extends BasePresenter {

        void getLiveGroupAll();

        void joinRoom(String roomId);

        void sharePoint(String shareUrl);
    }


}
