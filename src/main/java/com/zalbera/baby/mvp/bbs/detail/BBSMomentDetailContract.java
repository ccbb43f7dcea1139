/*
 * Pairs the presenter and view for the moment detail screen; each Presenter request answers
 * through matching View callbacks. Success and failure have separate callbacks, except for two
 * requests. sharePoint has only a success callback. getPostRel's single callback carries a success
 * flag.
 */
package com.zalbera.baby.mvp.bbs.detail;

import com.zalbera.baby.model.BBSComment;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.MomentRel;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface BBSMomentDetailContract {

    interface Presenter extends BasePresenter{

        void getMomentDetail(String id);

        void getComments(int page, int type, String postId);

        void sendComment(String postId, int type, String content, String quoteId);

        void sharePoint(String momentId);

        void getPostRel(String postId);
    }

    interface View extends BaseView{

        void onDetailGet(BBSMoment bbsMoment);

        void onGetDetailFailed(String msg);

        void onCommentsGet(List<BBSComment> comments);

        void onGetCommentsFailed(String msg);

        void onSendCommentSuccess(BBSComment item);

        void onSendCommentFailed(String msg);

        void onSharePointSuccess(String msg);

        void onPostRelGet(boolean success, MomentRel rel, String msg);
    }
}
