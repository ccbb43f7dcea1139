/*
 * Sends the expert live-room list request and the enrolment request for the live list screen, and
 * reports the results to its view. Each request is built by RetrofitClient, composed with
 * BaseScheduler and bound to the activity through RxLifecycle. BaseObserver's success or error
 * hook then forwards the result to the matching view method. The presenter keeps no page state:
 * the page number comes from the caller and is passed back on failure.
 */
package com.zalbera.baby.mvp.expert.live;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveRoom;

import java.util.List;

public class ExpertLiveListPresenter implements ExpertLiveListContract.Presenter {

    private static final String TAG = "ExpertLiveListPresenter";
    private ExpertLiveListContract.View view;
    private Activity activity;

    public ExpertLiveListPresenter(ExpertLiveListContract.View view, Activity activity) {
        this.view = view;
        this.activity =activity;
    }

    @Override
    public void getLiveList(final String userId, final int page, int pageCount) {
        // With no signed-in user, an empty string is sent as the token instead of reading
        // userToken.
        String token = InitManager.getInstance().getUser() == null? "" : InitManager.getInstance().getUser().userToken;
        RetrofitClient.getInstance().getExpertLiveRoomList(userId, token,page, pageCount)
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<LiveRoom>>() {
                    @Override
                    protected void onHandleSuccess(List<LiveRoom> liveRooms) {
                        view.onLiveListGet(liveRooms);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // The requested page is passed back so the view can tell which page
                        // failed.
                        view.onGetLiveListFailed(page, msg);
                    }
                });
    }

    @Override
    public void joinRoom(final LiveRoom room) {
        // Reads the user's token without a null check, so callers must have a signed-in user, as
        // the fragment's join handler ensures; roomId is turned into a string by concatenation.
        RetrofitClient.getInstance().enroleLiveRoom(InitManager.getInstance().getUser().userToken, InitManager.getInstance().getUserId(), room.roomId + "")
                .compose(BaseScheduler.compose())
                .compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String s) {
                        // Success hands back the room that was passed in rather than the reply, so
                        // the view updates the object it already lists.
                        view.onJoinSuccess(room);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onJoinFailed(code, msg);
                    }
                });
    }
}
