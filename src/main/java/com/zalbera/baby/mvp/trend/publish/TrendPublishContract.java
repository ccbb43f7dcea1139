/*
 * Defines the calls between the publish screen and its presenter. The presenter handles
 * permissions, picture upload and submission, and answers each request through the matching View
 * callback.
 */
package com.zalbera.baby.mvp.trend.publish;

import android.app.Activity;

import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

public interface TrendPublishContract {

    interface View extends BaseView {


        void onPicturePermissionGranted();

        void onPicturePermissionDenied();

        void onPictureUploadFinished(boolean succeed, String errorMsg, UploadConf conf);

        void onSendMomentSuccess(BBSMoment moment);

        void onSendMomentFailed(String errMsg);


    }

    interface Presenter extends BasePresenter {
        void checkPicturePermission(Activity activity);

        void compressAndUploadPicture(String picturePath);

        /**
         * text is the editor HTML, tag is the chosen type, and image is the comma-joined list of
         * picture URLs.
         */
        void submitMoment(String text, String tag, String image);

    }
}
