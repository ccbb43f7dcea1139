/*
 * Caches server configuration values in a private SharedPreferences file, using a lazily created
 * singleton. updateAllConfigs fetches remote parameter 1 and stores it under "config_params_1",
 * and getServiceMobile reads that key back. The read returns an empty string until a fetch has
 * succeeded.
 */
package com.zalbera.baby.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;

public class ConfigParamsManager {
    private static final String CONFIG_PREF_NAME = "configParams";


    private static ConfigParamsManager _instance;
    private SharedPreferences prefs;

    private ConfigParamsManager() {
    }

    /**
     * Double-checked locking creates the instance only on the first call and skips locking once it
     * exists.
     */
    public static ConfigParamsManager getInstance() {
        if (_instance == null) {
            synchronized (ConfigParamsManager.class) {
                if (_instance == null) {
                    _instance = new ConfigParamsManager();
                }
            }
        }
        return _instance;
    }

    public void updateAllConfigs() {
        updateServiceMobile();
    }

    // config param key 1: service mobile
    public String getServiceMobile() {
        String prefKey = getPrefName(1);
        // Returns "" until updateServiceMobile has stored a value, and after that the last value
        // stored.
        return getPrefs().getString(prefKey, "");
    }


    private void updateServiceMobile() {
        RetrofitClient.getInstance().getConfigParam(1)
                .compose(BaseScheduler.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String s) {
                        saveParams(getPrefName(1), s);
                    }

                    @Override
                    protected void onHandleError(String errorCode, String msg) {

                    }
                });
    }

    private String getPrefName(int paramKey) {
        return "config_params_" + paramKey;
    }

    private SharedPreferences getPrefs() {
        // The preferences are opened on first use from InitManager's context, so InitManager must
        // hold a context before any read or write here.
        if (prefs == null) {
            prefs = InitManager.getInstance().getCtx()
                    .getSharedPreferences(CONFIG_PREF_NAME, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    private void saveParams(String key, String value) {
        // commit writes to storage synchronously, and its boolean result is not checked.
        getPrefs().edit().putString(key, value).commit();
    }

}
