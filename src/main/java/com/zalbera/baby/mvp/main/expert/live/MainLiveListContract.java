/*
 * Declares the two sides of the live-list screen. The View receives the room list or a failure,
 * the banner ads, and the join outcome, and the Presenter offers the matching requests: a page of
 * rooms, the banner, and joining a room.
 */
package com.zalbera.baby.mvp.main.expert.live;

import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface MainLiveListContract {

    interface View extends BaseView {

        void onLiveListGet(List<LiveRoom>  list);

        void onGetLiveListFailed(int code, String message);

        void onBannerGet(boolean isOk, List<Ad> ads, String code);

        /**
         * Unlike onGetLiveListFailed, which takes an int, this failure passes its code as a
         * String.
         */
        void onJoinFailed(String code, String message);

        void onJoinSuccess(LiveRoom live);
    }

    interface Presenter extends BasePresenter {

        void getLiveList(final int page, final int pageSize);

        void getBanner();

        void joinRoom(final LiveRoom live);
    }
}
