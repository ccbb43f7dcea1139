/*
 * Pairs the course list screen with its presenter. The presenter pages through a user's live rooms
 * and enrols in one. The view receives the list, a request error, or the join result together with
 * its error code.
 */
package com.zalbera.baby.mvp.mycontent;

import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface CourseContract {
    interface View extends BaseView {
        void onGetCourseListSuccess(List<LiveRoom> data);
        void onRequestFailed(String message);

        void onJoinSuccess(LiveRoom room);

        void onJoinFailed(String code, String message);
    }

    interface Presenter extends BasePresenter {
        void getCourseList(String userId, int pageNo, int pageCount);
        void joinRoom(String userId, LiveRoom room);
    }
}
