/*
 * Wraps another OpenAppAction. For a fixed set of open-app status codes it reports an
 * "unionsdk_urlback" event to StatsReporter, then passes every status on to the delegate
 * unchanged.
 */
package com.kepler.sdk;

import com.kepler.jd.Listener.OpenAppAction;

public class OpenAppStatusForwarder implements OpenAppAction {

    /**
     * open app status callback delegate
     */
    OpenAppAction delegate;

    public OpenAppStatusForwarder(OpenAppAction delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStatus(int status, String message) {
        // Codes 2, 3, 4, 5, 9, 10 and -1100 each report a fixed reason text as info, with the
        // message in the url slot; any other code is forwarded without being reported.
        switch (status) {
            case 2:
                StatsReporter.getInstance().reportEvent("unionsdk_urlback", message, "",  "Scheme协议错误");
                break;
            case 3:
                StatsReporter.getInstance().reportEvent("unionsdk_urlback", message, "",  "未安装相关APP");
                break;
            case 4:
                StatsReporter.getInstance().reportEvent("unionsdk_urlback", message, "",  "URL不在白名单");
                break;
            case 5:
                StatsReporter.getInstance().reportEvent("unionsdk_urlback", message, "",  "uawakeId为空");
                break;
            case -1100:
                StatsReporter.getInstance().reportEvent("unionsdk_urlback", message, "",  "网络错误");
                break;
            case 9:
                StatsReporter.getInstance().reportEvent("unionsdk_urlback", message, "",  "逆向解析的错误");
                break;
            case 10:
                StatsReporter.getInstance().reportEvent("unionsdk_urlback", message, "",  "逆向解析的时候不是SkuUrl");
                break;
            default:
                break;
        }
        // A null delegate means the status is only reported.
        if (delegate != null) {
            delegate.onStatus(status, message);
        }
    }
}
