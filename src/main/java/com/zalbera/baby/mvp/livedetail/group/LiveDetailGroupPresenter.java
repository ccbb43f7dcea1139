/*
 * Sends the live-group screen's network requests and hands the results to its view. Each method
 * reads the logged-in user from InitManager and builds an observable from RetrofitClient. It then
 * applies the shared BaseScheduler transformer, ties the subscription to the activity's lifecycle
 * and reports through BaseObserver's success and error hooks. The presenter keeps no state beyond
 * the view and activity it was built with, so calls may come in any order and run independently.
 */
package com.zalbera.baby.mvp.livedetail.group;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.LiveGroupRel;
import com.zalbera.baby.model.LiveMsg;

import java.util.List;

public class LiveDetailGroupPresenter implements LiveDetailGroupContract.Presenter{

    private LiveDetailGroupContract.View view;
    Activity activity;

    public LiveDetailGroupPresenter(LiveDetailGroupContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void joinRooms(final String roomIds, final String points) {
        // Token and user id are read at call time, so a request always uses whoever is logged in
        // when it starts.
        String userToken = InitManager.getInstance().getUser().userToken;
        String userId = InitManager.getInstance().getUserId();
        RetrofitClient.getInstance().enroleLiveRoom2(userToken,userId,roomIds,points).compose(BaseScheduler.<String>compose())
                .compose(RxLifecycle.bind(activity).<String>withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String s) {
                        // Echoes back the roomIds string it was called with, not anything from the
                        // response body, which is ignored.
                        view.onJoinSuccess(roomIds);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Unlike the message and room requests, this passes the server's own error
                        // code through unchanged.
                        view.onRequestFailed(code,msg);
                    }
                });
    }

    @Override
    public void messageListGet(String roomId) {
        String userToken = InitManager.getInstance().getUser().userToken;
        // Passes an empty string as the third argument; both message requests deliver to the same
        // onMessageListGet callback, so the view cannot tell which one answered.
        RetrofitClient.getInstance().getLiveRoomMessages(userToken,roomId,"")
                .compose(BaseScheduler.<List<LiveMsg>>compose())
                .compose(RxLifecycle.bind(activity).<List<LiveMsg>>withObservable())
                .subscribe(new BaseObserver<List<LiveMsg>>() {
                    @Override
                    protected void onHandleSuccess(List<LiveMsg> liveMsgs) {
                        view.onMessageListGet(liveMsgs);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // The real error code is dropped and replaced by the fixed code "100",
                        // with the server message appended to a fixed prefix.
                        view.onRequestFailed("100","获取消息列表失败: " + msg);
                    }
                });
    }

    @Override
    public void messageListGetByGroupId(String uniqueGroupId) {
        String userToken = InitManager.getInstance().getUser().userToken;
        RetrofitClient.getInstance().getLiveRoomMessagesByGroupId(userToken,uniqueGroupId)
                .compose(BaseScheduler.<List<LiveMsg>>compose())
                .compose(RxLifecycle.bind(activity).<List<LiveMsg>>withObservable())
                .subscribe(new BaseObserver<List<LiveMsg>>() {
                    @Override
                    protected void onHandleSuccess(List<LiveMsg> liveMsgs) {
                        view.onMessageListGet(liveMsgs);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onRequestFailed("100","获取消息列表失败: " + msg);
                    }
                });
    }

    @Override
    public void getLiveRoomsByGroupId(String groupId) {
        // Unlike the other three requests, this one sends no user token, only the group id.
        RetrofitClient.getInstance().getLiveRoomsByGroupId(groupId).compose(BaseScheduler.<List<LiveGroupRel>>compose())
                .compose(RxLifecycle.bind(activity).<List<LiveGroupRel>>withObservable())
                .subscribe(new BaseObserver<List<LiveGroupRel>>() {
                    @Override
                    protected void onHandleSuccess(List<LiveGroupRel> liveRooms) {
                        view.onLiveRoomsGet(liveRooms);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Reuses the message-list failure text and code "100" even though this
                        // request fetches rooms.
                        view.onRequestFailed("100","获取消息列表失败: " + msg);
                    }
                });
    }
}
