/*
 * Stand-in for the MobTech MobSDK core (not served by any registry), written from this project's
 * one caller. init accepts the keys and does nothing: the share and SMS stand-ins need no setup.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}
