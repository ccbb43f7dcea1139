/*
 * Stand-in for the JD security SDK's LoadDoor (not served by any registry), written from this
 * project's one caller. There is no device id service: getLocalSid returns "", which the caller
 * treats as "no local id".
 */
package com.jd.sec.startId;

import android.content.Context;

public class LoadDoor {

    private static final LoadDoor INSTANCE = new LoadDoor();

    private LoadDoor() {
    }

    public static LoadDoor getInstance() {
        return INSTANCE;
    }

    public String getLocalSid(Context context) {
        return "";
    }
}
