/*
 * Declares the two sides of the profile screen's presenter pair: the Presenter requests the user's
 * own info, the share reward and subscribed tags, and the View receives each result, or an info
 * failure, through a matching callback.
 */
package com.zalbera.baby.mvp.main;

import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface ProfileFragmentContract {

    interface View extends BaseView {
        void onGetInfoFailed(String msg);

        void OnSelfInfoGet(User user);

        void onSharePointSuccess(String message);

        void onSubscribedTagsGet(boolean isSuccess, List<PTag> selectedTags, String msg);
    }


    interface Presenter extends BasePresenter {

        void getSelfInfo();

        void sharePoint();

        void getSubscribedTags();
    }
}
