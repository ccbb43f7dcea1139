/*
 * Pairs the question-and-answer detail screen's view with its presenter. Presenter calls start
 * loading, posting, voice upload, praise and sharing, and the matching View callbacks carry the
 * results.
 */
package com.zalbera.baby.mvp.qadetail;

import android.app.Activity;

import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.QAComment;
import com.zalbera.baby.model.QaRel;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface QADetailContract {
    /**
     * Most result callbacks take a success flag, a message and the payload in that order.
     */
    interface View extends BaseView{
        void onGetQADetailFinished(boolean success, String msg, QA qa);
        void onGetCommentFinished(boolean success, String msg, List<QAComment> comments);
        void onSendCommentFinished(boolean success, String msg, QAComment comment);
        void onSendAnswerFinished(boolean success, String msg, QA qa);

        /**
         * Unlike the others, the payload comes before the message here.
         */
        void onQARelGet(boolean success, QaRel rel, String msg);

        void onPraiseSuccess(QA qa);

        void onSharePointSuccess(String msg);

        void onRequestFailed(String code, String msg);

        void onAudioPermissionGranted();
        void onAudioPermissionDenied();

        void onAudioUploadFinished(boolean success, String msg, UploadConf conf);

        void onAnswerVoiceGet(String msg);

    }

    /**
     * Pages of comments are requested by page number and page size.
     */
    interface Presenter extends BasePresenter {
        void getQADetail(String qaId);
        void getCommentList(String qaId, int page, int pageSize);
        void getQARel(int qaRelId);

        void sendComment(String qaId, String content);
        /**
         * The answer duration is a long here, while uploadCommentVoice takes an int.
         */
        void sendAnswer(String qaId, long duration, String voiceUrl);

        void checkAudioPermission(Activity context);

        void uploadCommentVoice(String audioFile, int duration);

        void praiseQA(String qaId);

        void sharePoint(String qaId);

        void getQAAnswerVoice(String qaId);
    }
}
