/*
 * Makes the server calls for the course list: fetching a page of a user's live rooms and enrolling
 * in a room. Both requests run through BaseScheduler and are bound to the activity's lifecycle
 * with RxLifecycle. Each outcome is passed back to the view unchanged.
 */
package com.zalbera.baby.mvp.mycontent;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveRoom;

import java.util.List;

public class CoursePresenter implements CourseContract.Presenter {
    /**
     * Used only to bind requests to its lifecycle.
     */
    Activity activity;
    CourseContract.View view;

    public CoursePresenter(CourseContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }
    @Override
    public void getCourseList(String userId, int pageNo, int pageCount) {
        // The token falls back to an empty string when nobody is logged in, so the request is
        // still made for a guest.
        String token = InitManager.getInstance().getUser() == null ? "" : InitManager.getInstance().getUser().userToken;
        RetrofitClient.getInstance().getSelfLiveRoomList(userId, pageNo, pageCount, token).compose(BaseScheduler.compose()).compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<LiveRoom>>() {
                    @Override
                    protected void onHandleSuccess(List<LiveRoom> data) {
                        view.onGetCourseListSuccess(data);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed(msg);
                    }
                });
    }

    @Override
    public void joinRoom(String userId, LiveRoom room) {
        // Unlike getCourseList, the user is dereferenced directly here, so joinRoom needs a
        // logged-in user; CourseFragment checks this before calling. The room id is sent as a
        // string.
        RetrofitClient.getInstance().enroleLiveRoom(InitManager.getInstance().getUser().userToken,
                userId, "" + room.roomId)
                .compose(BaseScheduler.compose()).compose(RxLifecycle.bind(activity).withObservable()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onHandleSuccess(String data) {
                // Passes the same room object back so the view can mark it enrolled.
                view.onJoinSuccess(room);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                // The code is passed along with the message so the view can decide whether to show
                // it.
                view.onJoinFailed(code, msg);
            }
        });
    }
}
