/*
 * Pairs the profile screen's view callbacks with the presenter requests that produce them. Each
 * Presenter call answers through the View methods on the same topic, one for success and one for
 * failure.
 */
package com.zalbera.baby.mvp.profile;

import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface ProfileContract {
    interface View extends BaseView {
        void onGetUserInfo(User user);

        void onGetUserInfoFailed(String msg);

        void onChangeStatusSuccess(int isConcerned);

        void onChangeStatusFailed(String msg);

        void onSubscribedTagsGet(boolean isSuccess, List<PTag> pTags, String msg);
    }

    interface Presenter extends BasePresenter {
        void getUserInfo(String userId);

        void getTags(String userId);

        void changeFollowStatus(String userId);
    }
}
