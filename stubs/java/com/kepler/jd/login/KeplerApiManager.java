/*
 * Stand-in for the JD Kepler SDK's KeplerApiManager (Kepler is not served by any registry),
 * written from this project's callers. JD shopping pages are not rebuilt: openAppWebViewPage
 * opens nothing and tells the OpenSchemeCallback an empty scheme, on the calling thread.
 * getWebViewService hands out the one manager, which is also the web view service.
 */
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import org.json.JSONException;

public class KeplerApiManager {

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    private KeplerApiManager() {
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /**
     * @throws JSONException never in the stand-in; declared because callers handle it
     */
    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                   Object loginListener, int flags, OpenSchemeCallback callback)
            throws JSONException {
        if (callback != null) {
            callback.callback("");
        }
    }
}
