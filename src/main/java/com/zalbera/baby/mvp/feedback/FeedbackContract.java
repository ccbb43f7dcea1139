/*
 * Pairs the feedback screen's two callbacks with the presenter's single submit call, so the
 * activity and the presenter depend only on these interfaces.
 */
package com.zalbera.baby.mvp.feedback;

import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface FeedbackContract {
    interface View extends BaseView {
        void onSubmitFeedbackSuccess();

        void onRequestFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void submitFeedback(String feedback, String contact);
    }
}
