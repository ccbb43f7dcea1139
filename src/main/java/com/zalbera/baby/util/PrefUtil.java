/*
 * Static access to the app's private preferences file (AppConfig.PrefConfig.PREF_NAME). Missing
 * keys read as false, 0 or "". Needs the context InitManager.init stores.
 */
package com.zalbera.baby.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;

public class PrefUtil {

    /**
     * Looks the preferences up again on every call instead of caching them, so each getter and
     * setter goes through InitManager's current context.
     */
    private static SharedPreferences prefs() {
        return InitManager.getInstance().getCtx()
                .getSharedPreferences(AppConfig.PrefConfig.PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply returns at once and writes to disk in the background; a read straight after still
        // sees the new value, because the in-memory copy is updated first.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A stored 0 and a missing key read the same, so callers cannot tell them apart.
     */
    public static int getIntDefaultZero(String key) {
        return prefs().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void saveLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Reading a key saved under another type, such as one written by saveInt, makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
