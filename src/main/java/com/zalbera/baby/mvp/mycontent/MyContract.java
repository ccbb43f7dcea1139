/*
 * Pairs the my-content screen with a presenter that fetches one user's profile and reports either
 * the user or a failure message back to the view.
 */
package com.zalbera.baby.mvp.mycontent;

import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface MyContract {
    interface View extends BaseView {
        void onGetUserInfo(User user);
        void onGetUserInfoFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void getUserInfo(String userId);
    }
}
