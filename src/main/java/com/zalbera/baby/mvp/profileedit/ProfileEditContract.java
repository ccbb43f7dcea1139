/*
 * Declares both sides of the profile edit screen: the presenter takes requests from the activity
 * (permission check, photo upload, profile save, Weixin authorization and binding), and the view
 * receives each outcome as a callback.
 */
package com.zalbera.baby.mvp.profileedit;

import android.app.Activity;

import com.zalbera.baby.model.AuthrizeInfo;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

/**
 * 用户信息编辑页契约类
 */
public interface ProfileEditContract {

    interface Presenter extends BasePresenter
    {
        void checkPermission(Activity activity);

        void compressAndUploadPhoto(String localPhotoUrl);

        void updateUserInfo(String avatar, String nickname, String sex, String sign, int age, String province, int ustatus);

        void wxAuth();

        /**
         * Called with the fields of the AuthrizeInfo delivered to onAuthSuccess, with expiresIn
         * passed as a string.
         */
        void bindWeixin(String openId, String accessToken, String expiresIn, String unionId);
    }

    interface View extends BaseView
    {
        void onPermissionGranted(List<String> grantedPermissions);

        void onPermissionDenied(List<String> deniedPermissions);

        void onPictureUploadFinished(boolean isSuccess, String message, UploadConf config);

        void onUpdateInfoSuccess();

        void onRequestFailed(String code, String message);

        void onAuthSuccess(AuthrizeInfo authrizeInfo);

        void onBindWeixinSuccess();
    }

}
