/*
 * Defines the calls between the login screen and its presenter: requests for SMS codes, WeChat
 * auth and SDK login go one way, and countdown, auth and result callbacks come back.
 */
package com.zalbera.baby.mvp.login;

import com.zalbera.baby.model.AuthrizeInfo;

public interface LoginContract {
    interface View {
        void onLoginSuccess();
        void onFailed(String failReason);
        void startCountDown();
        void onCountDown(int current);
        void onCountComplete();
        void onAuthSuccess(AuthrizeInfo info);
    }
    interface Presenter {
        void getVCode(String mobile);
        void submitSdkLogin(AuthrizeInfo info);
        void wxAuth();
    }
}
