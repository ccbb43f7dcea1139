/*
 * Defines the two sides of the publish screen: the presenter takes requests for a permission
 * check, an image upload and a post submission, and reports each outcome back through the matching
 * view callback.
 */
package com.zalbera.baby.mvp.bbs.publish;

import android.app.Activity;

import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface BBSPublishContract {

    /**
     * Callbacks the presenter invokes with the outcome of each request.
     */
    interface View extends BaseView {
        void onPicturePermissionGranted();
        void onPicturePermissionDenied();
        void onPictureUploadFinished(boolean success, String errorMsg, UploadConf conf);
        void onSendMomentSuccess(BBSMoment moment);
        void onSendMomentFailed(String message);
    }


    interface Presenter extends BasePresenter{
        void checkPicturePermission(Activity activity);
        void compressAndUploadPicture(String path);
        /**
         * relatedPics is a comma-separated list of image URLs, empty when there are none.
         */
        void submitMoment(String momentTitle, String content, String type, String relatedPics);
    }
}
