/*
 * The app's Application, named in the manifest. onCreate hands the context to InitManager, which
 * starts the libraries, the local stores and the first requests (config parameters, hot search
 * keywords).
 */
package com.zalbera.baby;

import com.zalbera.devlibrary.BaseApplication;

public class BabyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        InitManager.getInstance().init(this);
    }
}
