/*
 * Declares the paged list and enrolment requests of the live list screen and the view callbacks
 * that report each outcome; the whole room is passed so the view can update it in place.
 */
package com.zalbera.baby.mvp.livedetail;

import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface LiveListContract {

	interface Presenter extends BasePresenter {
		void getLiveList(int pageNo, int pageCount);

		void joinRoom(LiveRoom room);
	}

	interface View extends BaseView {
		void onLiveListGet(List<LiveRoom> roomList);

		/**
		 * Carries the page number that was requested.
		 */
		void onGetLiveListFailed(int pageNo, String message);

		void onJoinSuccess(LiveRoom room);

		void onJoinFailed(String errorCode, String message);
	}

}
