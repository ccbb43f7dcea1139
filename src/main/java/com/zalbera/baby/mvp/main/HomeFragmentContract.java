/*
 * Pairs the home screen's view callbacks with the presenter requests that lead to them. Each
 * presenter call (home data, advice, joining a live room, praising a Q&A) is answered by a success
 * or a failure callback on the view.
 */
package com.zalbera.baby.mvp.main;

import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.HomeData;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface HomeFragmentContract {
    interface View extends BaseView {
        void onHomeDataGet(HomeData homeData);

        void onGetHomeDataFailed(String error);

        void onAdviceGet(Advice advice);

        void onGetAdviceFailed(String error);

        void onJoinSuccess(LiveRoom liveRoom);

        /**
         * Unlike the other failure callbacks, this one also receives the server's error code.
         */
        void onJoinFailed(String code, String error);

        void onPraiseSuccess(QA qa);

        void onPraiseFailed(String error);
    }

    interface Presenter extends BasePresenter {
        void getHomeData();

        void getAdvice();

        void joinRoom(LiveRoom liveRoom);

        void praiseQA(QA qa);
    }
}
