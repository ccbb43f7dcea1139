/*
 * Declares the requests the live-detail screen makes to its presenter and the callbacks the
 * presenter makes back, with room ids passed as strings.
 */
package com.zalbera.baby.mvp.livedetail;

import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface LiveDetailContract  {

	interface Presenter extends BasePresenter {

		void getRoomDetail(String roomId);

		void joinRoom(String roomId);

		void sharePoint(String roomId);

	}

	interface View extends BaseView {

		void onGetRoomDetailSuccess(LiveRoom room);

		void onJoinSuccess();

		/**
		 * One failure callback serves both the detail request and the enrolment request.
		 */
		void onRequestFailed(String errorCode, String message);

		void onSharePointSuccess(String message);

	}

}
