/*
 * Runs the live list and enrolment network calls through RetrofitClient, with
 * BaseScheduler.compose and an RxLifecycle binding to the activity on each. It forwards
 * BaseObserver's success or error to the view.
 */
package com.zalbera.baby.mvp.livedetail;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveRoom;

import java.util.List;

public class LiveListPresenter implements LiveListContract.Presenter {

	private static final String TAG = LiveListPresenter.class.getSimpleName();

	private LiveListContract.View view;

	Activity activity;

	public LiveListPresenter(LiveListContract.View view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void getLiveList(final int pageNo, int pageCount) {
		RetrofitClient.getInstance().getLiveRoomList(InitManager.getInstance()
				.getUserId(), pageNo, pageCount).compose(BaseScheduler
				.<List<LiveRoom>>compose()).compose(RxLifecycle.bind(activity)
				.<List<LiveRoom>>withObservable()).subscribe(new BaseObserver<List<LiveRoom>>() {
			@Override
			protected void onHandleSuccess(List<LiveRoom> rooms) {
				view.onLiveListGet(rooms);
			}

			@Override
			protected void onHandleError(String code, String msg) {
				view.onGetLiveListFailed(pageNo, msg);
			}
		});
	}


	@Override
	public void joinRoom(final LiveRoom room) {
		// Reads getUser().userToken, so a logged-in user must exist; the numeric room id is sent
		// as a string.
		RetrofitClient.getInstance().enroleLiveRoom(InitManager.getInstance()
				.getUser().userToken, InitManager.getInstance().getUserId(), room.roomId + "")
				.compose(BaseScheduler.<String>compose()).compose(RxLifecycle.bind(activity)
				.<String>withObservable()).subscribe(new BaseObserver<String>() {
			@Override
			protected void onHandleSuccess(String rst) {
				// Hands back the same room object that was passed in, so the view can mark it
				// enrolled.
				view.onJoinSuccess(room);
			}

			@Override
			protected void onHandleError(String code, String msg) {
				view.onJoinFailed(code, msg);
			}
		});
	}

}
