/*
 * Pairs the circle tab's presenter and view. The presenter loads the tab's sections (banner,
 * famous users, the viewer's own circle, hot moments and the two trend carousels) and toggles
 * following; the view gets one callback per section, and list and follow failures share
 * onRequestFailed.
 */
package com.zalbera.baby.mvp.main.circle;

import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.CircleTrends;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface CircleFragmentContract {

    interface View extends BaseView {
        void onRequestFailed(String msg);

        void onGetFamousList(List<User> users);

        void onGetAllMoments(List<BBSMoment> moments);

        void onGetCircleMoments(List<BBSMoment> moments);

        /**
         * The user is the one from the grid, already carrying the new follow state.
         */
        void onChangeFollowStatusSuccess(User user);

        /**
         * On failure the list is null, which the view treats like an empty banner.
         */
        void onBannerGet(boolean success, List<Ad> ads, String msg);

        /**
         * On failure circleTrends is null and msg holds the server message.
         */
        void onTrendGets(boolean success, CircleTrends circleTrends, String msg);
    }

    interface Presenter extends BasePresenter {
        void getBanner();

        void getFamousUserList();

        /**
         * The moments of the people the logged-in user follows; needs a user with a token.
         */
        void getCircleMoments(int pageNo, int pageSize);

        void getAllMoments(int pageNo, int pageSize);

        void getTrends();

        void changeFollowStatus(User user);
    }
}
