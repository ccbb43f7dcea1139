/*
 * Pairs a presenter that fetches one page of a user's comments by user id, page number and page
 * size with a view that receives either the list or an error message.
 */
package com.zalbera.baby.mvp.profile.comments;

import com.zalbera.baby.model.BBSComment;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface ProfileCommentsContract {
    interface View extends BaseView {
        void onGetCommentsSuccess(List<BBSComment> comments);
        void onGetCommentsFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void getComments(String userId, int page, int pageSize);
    }
}
