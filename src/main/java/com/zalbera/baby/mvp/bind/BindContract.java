/*
 * Contract between the mobile-binding screen and its presenter: the presenter requests an SMS code
 * and submits the binding, then reports results and countdown ticks back through the view.
 */
package com.zalbera.baby.mvp.bind;

import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface BindContract {


    interface View extends BaseView {
        void onBindSuccess();
        void onBindFailed(String code,String msg);
        //请求验证码
        void startCountDown();
        void onCountDown(int current);
        void onCountComplete();
        void onRequestSMSCodeFailed(String msg);
    }

    interface Presenter extends BasePresenter {

        void getVCode(String mobile);
        void submitBind(String mobile, String code);
    }
}
