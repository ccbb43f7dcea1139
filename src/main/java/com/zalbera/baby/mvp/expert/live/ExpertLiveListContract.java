/*
 * Defines the calls between the expert live-room list screen and its presenter. The presenter
 * loads pages of rooms and enrols the user in a room, and reports each outcome back through the
 * view methods.
 */
package com.zalbera.baby.mvp.expert.live;

import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

/**
 * 直播报名
 */
public interface ExpertLiveListContract {

    interface View extends BaseView {
        void onLiveListGet(List<LiveRoom> liveRooms);
        void onGetLiveListFailed(int page, String err);
        void onJoinSuccess(LiveRoom live);
        void onJoinFailed(String code, String msg);
    }

    interface Presenter extends BasePresenter {
        void getLiveList(String keyword, int page, int pageCount);
        void joinRoom(LiveRoom roomId);
    }
}
