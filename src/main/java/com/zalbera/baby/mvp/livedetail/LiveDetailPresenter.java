/*
 * Runs the live-detail network calls through RetrofitClient and reports the results to the view.
 * Each call applies BaseScheduler.compose and is bound to the activity's lifecycle through
 * RxLifecycle. BaseObserver then splits the outcome into a success handler and an error handler.
 */
package com.zalbera.baby.mvp.livedetail;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.VarPoint;
import com.tencent.mars.xlog.Log;

public class LiveDetailPresenter implements LiveDetailContract.Presenter {

	private static final String TAG = "LiveDetailPresenter";

	private LiveDetailContract.View view;

	private Activity activity;

	public LiveDetailPresenter(LiveDetailContract.View view, Activity
			activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void getRoomDetail(String roomId) {
		// Sends the current user id with the room id; both success and failure go back to the
		// view, which dismisses its wait dialog.
		RetrofitClient.getInstance().getLiveRoomInfo(InitManager.getInstance()
				.getUserId(), roomId).compose(BaseScheduler.<LiveRoom>compose()).compose
				(RxLifecycle.bind(activity).<LiveRoom>withObservable()).subscribe(new BaseObserver<LiveRoom>() {
			@Override
			protected void onHandleSuccess(LiveRoom room) {
				view.onGetRoomDetailSuccess(room);
			}

			@Override
			protected void onHandleError(String code, String msg) {
				view.onRequestFailed(code, msg);
			}
		});
	}

	@Override
	public void joinRoom(String roomId) {
		// Reads getUser().userToken, so a logged-in user must exist before this is called.
		RetrofitClient.getInstance().enroleLiveRoom(InitManager.getInstance().getUser().userToken,
				InitManager.getInstance().getUserId(), roomId).compose(BaseScheduler.<String>compose())
				.compose(RxLifecycle.bind(activity).<String>withObservable()).subscribe(new BaseObserver<String>() {
			@Override
			protected void onHandleSuccess(String s) {
				view.onJoinSuccess();
			}

			@Override
			protected void onHandleError(String code, String msg) {
				view.onRequestFailed(code, msg);
			}
		});
	}

	@Override
	public void sharePoint(String roomId) {
		// The fixed "106" argument is passed as given, together with the user id and the room id.
		RetrofitClient.getInstance().sharePoint(InitManager.getInstance()
				.getUserId(), "106", roomId).compose(BaseScheduler.<VarPoint>compose())
				.compose(RxLifecycle.bind(activity).<VarPoint>withObservable())
				.subscribe(new BaseObserver<VarPoint>() {
					@Override
					protected void onHandleSuccess(VarPoint point) {
						// Updates the cached user total before the view is told, so both show
						// point.totalPoint.
						InitManager.getInstance().updateUserPoint(point.totalPoint);
						view.onSharePointSuccess("花生壳加" + point.variedPoint + ",总花生壳" + point
								.totalPoint);
					}

					@Override
					protected void onHandleError(String code, String msg) {
						// A failure is only logged; the view gets no callback and shows nothing.
						Log.w(TAG, "sharePoint failed " + msg);
					}
				});
	}
}
