/*
 * Stand-in for the JD Kepler SDK's DevSetting (Kepler is not served by any registry), written
 * from this project's one caller, which reports the SDK version. The stand-in reports 0.
 */
package com.kepler.jd.sdk.dev;

public class DevSetting {

    private DevSetting() {
    }

    public static long getKeplerVersion() {
        return 0L;
    }
}
