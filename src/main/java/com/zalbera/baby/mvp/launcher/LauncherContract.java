/*
 * Declares the two sides of the launch screen's model-view-presenter pairing: the presenter
 * fetches the startup ad and requests permissions, and the view receives ad and permission results
 * and decides which screen follows.
 */
package com.zalbera.baby.mvp.launcher;

import android.app.Activity;

import com.zalbera.baby.model.InitialAd;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface LauncherContract {
    interface View extends BaseView {
        void onGetAdSuccess(InitialAd initialAd);
        void onGetAdError(String errorMsg);

        void onPermissionGranted(List<String> grantedPermissions);
        void onPermissionDenied(List<String> deniedPermissions);

        void switchLogin();
        void switchMain();
    }

    interface Presenter extends BasePresenter {
        void getAd();

        void checkPermission(Activity activity);
    }
}
