/*
 * Pairs a presenter that fetches one page of a user's moments by user id, page number and page
 * size with a view that receives the list or an error message.
 */
package com.zalbera.baby.mvp.profile.moments;

import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface ProfileMomentsContract {
    interface View extends BaseView {
        void onGetMomentsSuccess(List<BBSMoment> moments);
        void onGetMomentsFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void getMoments(String userId, int pageNow, int pageSize);
    }
}
