/*
 * Device and app details sent along with a third-party login. The OS version and model are the
 * same for every instance and are static; the rest is filled in once at start-up.
 */
package com.zalbera.devlibrary.util;

import android.os.Build;

public class DeviceInfo {
    public static String osversion = Build.VERSION.RELEASE;
    public static String model = Build.MODEL;

    public String uuid = "";
    public String mac = "";
    public String ip = "";
    public String appversion = "";
    /**
     * Screen size in pixels as "width*height".
     */
    public String screen = "";
    /**
     * "wifi", "mobile" or "none".
     */
    public String network = "";
}
