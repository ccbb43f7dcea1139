package com.zalbera.baby.mvp.livedetail.group;

import com.zalbera.baby.model.LiveGroupRel;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

/**
 * Contract for the series-course screen, which enrols in one room or several and plays their
 * recorded audio.
 */
public interface LiveDetailGroupContract {

    interface View extends BaseView {

        void onRequestFailed(String code, String msg);

        void onJoinSuccess(String roomId);

        void onMessageListGet(List<LiveMsg> msgs);

        void onLiveRoomsGet(List<LiveGroupRel> rels);
    }

    interface Presenter extends BasePresenter {

        /**
         * roomIds may be a single room ID or a comma-joined list for batch enrolment; points is the
         * cost sent with the request.
         */
        void joinRooms(String roomIds, String points);

        void messageListGet(String roomId);

        void getLiveRoomsByGroupId(String groupId);

        void messageListGetByGroupId(String groupId);

    }
}
