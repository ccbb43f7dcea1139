/*
 * Makes the server calls for the message screen: fetching pages of push messages for the current
 * user and marking a message read. Both requests take the user id and token from InitManager, run
 * through BaseScheduler, and are tied to the activity's lifecycle with RxLifecycle. Read state is
 * also kept locally in MsgRepository, which sets the readFlag of every fetched message before the
 * page reaches the view.
 */
package com.zalbera.baby.mvp.msg;

import android.app.Activity;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.repository.MsgRepository;

import java.util.List;

public class MsgPresenter implements MsgContract.Presenter {
    /**
     * Used only to bind requests to its lifecycle.
     */
    Activity activity;
    private MsgContract.View view;

    public MsgPresenter(MsgContract.View view, Activity context) {
        this.view = view;
        this.activity = context;
    }

    @Override
    public void getMsgList(int pageNo, int pageCount) {
        // getUser() is dereferenced for the token, so this expects a logged-in user.
        RetrofitClient.getInstance().getPushMessages(InitManager.getInstance().getUserId(), pageNo,
                pageCount, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose()).compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<List<AppMsg>>() {
                    @Override
                    protected void onHandleSuccess(List<AppMsg> data) {
                        if (null != data && !data.isEmpty()) {
                            for (int i=0; i<data.size(); i++) {
                                AppMsg m = data.get(i);
                                // Any readFlag already on the message is overwritten: 1 if
                                // MsgRepository has it recorded as read, else 0.
                                m.readFlag = MsgRepository.getInstance().hasReadedFlag(m) ? 1 : 0;
                            }
                        }
                        // Called even for a null or empty list, so the view still stops its
                        // loading state.
                        view.onMsgGet(data);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        view.onGetMsgFailed(msg);
                    }
                });
    }

    @Override
    public void setMsgReaded(AppMsg data) {
        // Recorded locally before the request, and the same update is repeated on success and on
        // error. As a result the local flag is set whether or not the server call succeeds.
        MsgRepository.getInstance().updateReadedFlag(data);
        RetrofitClient.getInstance().setMessageReaded("" + data.id, InitManager.getInstance().getUser().userToken)
                .compose(BaseScheduler.compose()).compose(RxLifecycle.bind(activity).withObservable())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String data1) {
                        MsgRepository.getInstance().updateReadedFlag(data);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        MsgRepository.getInstance().updateReadedFlag(data);
                    }
                });
    }
}
