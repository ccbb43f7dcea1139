/*
 * Holds app-wide constants in nested classes: preference keys, cache paths under external storage,
 * request codes, SDK and ad slot identifiers, broadcast action names and a pager interval. Only
 * the CacheConfig paths are computed, once, when that class is first loaded. InitManager reads
 * those paths to create directories and build file paths, and sends four of the broadcast actions
 * from onApiError.
 */
package com.zalbera.baby;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    /**
     * Key strings for stored preference values. Changing one makes values already stored under the
     * old string unreachable, so each must stay unique and unchanged.
     */
    public static final class PrefConfig {
        public static final String PREF_NAME="peanut";
        public static final String PREF_TAGS="tags";
        public static final String PREF_CURRENT="current";
        public static final String PREF_PROFILE_NOTI="profile_noti";
        public static final String PREF_PROFILE_NEW="profile_new";
        public static final String PREF_SEARCH_HISTORY="search_history";
        public static final String PREF_TIME_USED="time_used_aa";
        public static final String PREF_TIME_USEDTIME15="time_used_aa_time15";
        public static final String PREF_TIME_USEDTIME1000="time_used_aa_time1000";
        public static final String PREF_TIME_USEDTIME150="time_used_aa_time150";
        public static final String PREF_TIME_USEDTIME450="time_used_aa_time450";
        public static final String PREF_PRIVACY_DIALOG = "PREF_PRIVACY_DIALOG";
        public static final String PREF_TUPS_DIALOG = "PREF_TUPS_DIALOG";
        public static final String PREF_LAST_USERSTATUS_POP = "last_userstatus_pop";
        public static final String PREF_LAST_DINGYUE_POP = "last_dingyue_pop";
        public static final String PREF_USERSTATUS_POP_flag= "change_userstatus_pop_flag";

    }


    public static final class CacheConfig{
        public static final String APP_DIR="peanutbaby/";
        public static final String CACHE_DIR="cache/";
        public static final String LOG_DIR="log/";
        public static final String IMAGE_DIR="images/";
        public static final String VOICE_DIR="voices/";
        /**
         * Evaluated once when CacheConfig loads. For a storage path of "/storage/emulated/0" this
         * gives "/storage/emulated/0/peanutbaby/".
         */
        public static String APP_ROOT_DIR= Environment.getExternalStorageDirectory().getPath()+ File.separator+ APP_DIR;
        /**
         * Each path joins its parent with a subfolder that ends in "/". The image dir becomes root
         * + "cache/images/", so callers can append a file name with no separator.
         */
        public static String APP_CACHE_DIR=APP_ROOT_DIR+CACHE_DIR;
        public static String APP_IMAGE_DIR=APP_CACHE_DIR+IMAGE_DIR;
        public static String APP_LOG_DIR=APP_CACHE_DIR+LOG_DIR;
        /**
         * These fields are not final but are computed only once. Reassigning APP_ROOT_DIR later
         * does not change the cache, image, log or voice paths built from it.
         */
        public static String APP_VOICE_DIR=APP_CACHE_DIR+VOICE_DIR;
    }

    /**
     * Request codes for matching results back to their requests. The values must stay distinct
     * from each other so a handler comparing against them can tell the requests apart.
     */
    public static final class RequestResult{
        public static final int REQUEST_CODE_LOGIN=257;
        public static final int REQUEST_CODE_REGIST=258;
        public static final int REQUEST_CODE_BIND=259;
        public static final int REQUEST_CODE_PROFILE_EDIT=260;
        public static final int REQUEST_CODE_CROP=263;
        public static final int REQUEST_CODE_BAIDAI=264;
        public static final int REQUEST_CODE_SUBSCRIBE=265;
        public static final int REQUEST_CODE_CHANNELTAG=272;

    }

    public static final class SDKConfig{
        public static final String BUGLY_APPID="YOUR_BUGLY_APP_ID"; // Bugly 应用ID
    }

    /**
     * 华为推广平台的广告位Id
     *
     */
    public static final class HuaweiAdConfig{
        public static final String splashAdId = "YOUR_SPLASH_AD_ID";
        public static final String splashAdIdQuick = "YOUR_SPLASH_AD_ID_QUICK";
        public static final String bannerAdId = "YOUR_BANNER_AD_ID";
        public static final String listAdId = "YOUR_LIST_AD_ID";
    }

    /**
     * Intent action names. Receivers must register the exact same strings, since
     * InitManager.onApiError sends these actions by value.
     */
    public static final class BroadCastConfig{
        public static  final  String ACTION_NEED_TOKEN="com.zalbera.baby.ERROR_NEED_TOKEN";
        public static  final  String ACTION_NETWORK_FAILED="com.zalbera.baby.ERROR_NETWORK_FAILED";
        public static  final  String ACTION_TASK_BBS="com.zalbera.baby.ACTION_TASK_BBS";
        public static  final  String ACTION_TASK_REPLY="com.zalbera.baby.ACTION_TASK_REPLY";
        public static  final  String ACTION_TASK_LIVE="com.zalbera.baby.ACTION_TASK_LIVE";
        public static  final  String ACTION_TASK_QA="com.zalbera.baby.ACTION_TASK_QA";
        public static  final  String ACTION_LACK_POINT="com.zalbera.baby.ACTION_LACK_POINT";
        public static  final  String ACTION_TOKEN_EXPIRES="com.zalbera.baby.ACTION_TOKEN_EXPIRES";
    }

    public static final class StringConstants{
        public static final  String MENSE_COME= "来了";
        public static final  String MENSE_GO= "走了";
    }

    public final static int smallPagerDuration = 3000;
}
