/*
 * Declares the home screen's presenter and view sides: the requests the presenter can start, and
 * the callbacks through which results return to the view. Each of the five requests has a success
 * callback and a failure callback.
 */
package com.zalbera.baby.mvp.main.newhome;

import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.HomeBizData;
import com.zalbera.baby.model.HomeData;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface NewHomeFragmentContract {

    interface Presenter extends BasePresenter {
        void getHomeData();
        public void getIndexBizData(String bizType);

        public void getAdvice();
        void joinRoom(LiveRoom live);
        void praiseQA(QA qa);
    }

    interface View extends BaseView {
        void onHomeDataGet(HomeData data);
        void onIndexBizDataGet(HomeBizData data);
        void onIndexBizDataFailed(String errorMsg);
        void onGetHomeDataFailed(String error);
        void onAdviceGet(Advice data);
        void onGetAdviceFailed(String errorMsg);
        void onJoinSuccess(LiveRoom live);
        /**
         * This is the only callback that receives both an error code and a message.
         */
        void onJoinFailed(String code,String error);

        void onPraiseSuccess(QA qa);
        void onPraiseFailed(String code);
    }
}
