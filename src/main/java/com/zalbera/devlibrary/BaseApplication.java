/*
 * Application subclass whose onCreate only calls the framework's implementation.
 */
package com.zalbera.devlibrary;

import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }


    private void initXlog() {
    }
}
