/*
 * Lists the calls between the follow and fans screen and its presenter. The two paged list queries
 * both answer through onListGet or onRequestFailed, and the follow toggle answers through its own
 * success and failure callbacks.
 */
package com.zalbera.baby.mvp.follow;

import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface FollowFansContract {
    interface View extends BaseView {
        void onListGet(List<User> userList);

        void onRequestFailed(String msg);

        void onChangeFollowStatusSucess(User newUser);

        void onChangeFollowStatusFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void getFollowList(String userId, int pageNo, int pageSize);

        void getFansList(String userId, int pageNo, int pageSize);

        void changeFollowStatus(User user);
    }
}
