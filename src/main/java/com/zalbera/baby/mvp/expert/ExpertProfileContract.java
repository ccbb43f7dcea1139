/*
 * Pairs the expert-profile presenter's two requests with the view callbacks that report each
 * request's success or failure.
 */
package com.zalbera.baby.mvp.expert;

import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface ExpertProfileContract {
    interface Presenter extends BasePresenter {
        void getDoctorInfo(String doctorId);
        void changeFollowStatus(String doctorId);
    }

    interface View extends BaseView {
        void onDoctorInfoGet(User doctor);
        void onGetDoctorInfoFailed(String errorMsg);
        /**
         * Takes the follow flag the server returns after the change.
         */
        void onChangeStatusSuccess(int userType);
        void onChangeStatusFailed(String msg);
    }
}
