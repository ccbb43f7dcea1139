/*
 * Defines the two halves of the question screen. The presenter requests permissions, uploads a
 * photo and submits a question, and the view receives each outcome through a matching callback.
 */
package com.zalbera.baby.mvp.ask;

import android.app.Activity;

import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface AskContract {
    interface Presenter extends BasePresenter {

        void checkPermissionBeforeSelectPhoto(Activity activity);

        void compressAndUploadPicture(String photo);

        /**
         * The url argument is the uploaded photo's address, or an empty string when no photo was
         * uploaded.
         */
        void submitQuestion(String type, String title, String description, String url);
    }

    interface View extends BaseView {
        void onPictureUploadFinished(boolean success, String msg, UploadConf conf);

        void onSubmitQuestionSuccess();

        void onPermissionGranted(List<String> perms);

        void onPermissionDenied(List<String> perms);

        void onRequestFailed(String type, String msg);
    }
}
