/*
 * Pairs the channel screen's presenter requests with the view callbacks that report their results.
 * Most requests have one success callback carrying the returned model and one failure callback
 * carrying a message.
 */
package com.zalbera.baby.mvp.main.channel;

import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.ChannelData;
import com.zalbera.baby.model.HomeBizData;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface ChannelFragmentContract {

    interface View extends BaseView {
        void onHomeDataGet(ChannelData data);
        void onGetHomeDataFailed(String msg);
        void onIndexBizDataGet(HomeBizData data);
        void onIndexBizDataFailed(String msg);
        void onAdviceGet(Advice advice);
        void onGetAdviceFailed(String msg);
        void onJoinSuccess(LiveRoom room);
        /**
         * This is the only failure callback that also receives the server's error code alongside
         * the message.
         */
        void onJoinFailed(String code, String msg);
        void onPraiseSuccess(QA qa);
        void onPraiseFailed(String msg);

    }

    interface Presenter extends BasePresenter {
        /**
         * The tag string and page number are passed to the server unchanged.
         */
        void getHomeData(String tagStr, int page);
        void getIndexBizData(String code);
        void getAdvice();
        void joinRoom(LiveRoom room);
        void praiseQA(QA qa);
    }
}
