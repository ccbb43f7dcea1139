/*
 * Builds one JSON event per report call, with SDK, app and device fields, and passes it as a
 * string to EventSender. It is a lazily created singleton; init must run first to set appContext
 * and set up the sender, because the hasJD and hasJX checks read appContext. The shorter report
 * methods fill the missing fields with "".
 */
package com.kepler.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.kepler.jd.sdk.dev.DevSetting;

import org.json.JSONObject;

/**
 * Kepler统计器。
 */
public class StatsReporter {
    /**
     * The holder class is loaded on the first getInstance, which creates the single instance under
     * the JVM's class-initialisation lock.
     */
    private static class InstanceHolder {
        static final StatsReporter INSTANCE = new StatsReporter();
    }

    public static StatsReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Static, so each init call replaces it for the one instance.
     */
    private static Context appContext;

    StatsReporter() {
    }

    /**
     * 传入Context
     */
    public StatsReporter init(Context context) {
        // Returns this so the call can be chained after getInstance.
        appContext = context;
        sender.init(appContext);
        return this;
    }

    /**
     * 上报统计事件
     */
    public  synchronized void report(String eventId) {
        reportEvent(eventId, "", "", "");
    }

    public  synchronized void reportUrl(String eventId, String url) {
        reportEvent(eventId, url, "", "");
    }

    public  synchronized void reportScheme(String eventId, String url, String scheme) {
        reportEvent(eventId, url, scheme, "");
    }

    /**
     * 上报统计事件的具体实现
     */
    public synchronized void reportEvent(String eventId, String url, String scheme, String info) {
        // An empty or null eventId is dropped without sending.
        if(TextUtils.isEmpty(eventId)) return;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
                jsonObject.put("sdkType", "union");
                jsonObject.put("sdkVer", DevSetting.getKeplerVersion());
                jsonObject.put("appKey", KeplerConfig.getInstance().getAppKey());
                jsonObject.put("androidId", DeviceInfo2.getAndroidId());
                jsonObject.put("oaid",DeviceInfo2.getOaid());
                jsonObject.put("os", "android");
                jsonObject.put("appVer", ParamEncoder.encode(DeviceInfo2.getAppVersionName(AppContextHolder.getContext()) + "_" + DeviceInfo2.getAppVersionCode(AppContextHolder.getContext())));
                jsonObject.put("appPackage", ParamEncoder.encode(DeviceInfo2.getPackageName(AppContextHolder.getContext())));
                jsonObject.put("androidVer", ParamEncoder.encode(DeviceInfo2.getAndroidVersion(AppContextHolder.getContext())));
                jsonObject.put("deviceModel", ParamEncoder.encode(DeviceInfo2.getDeviceBrand(AppContextHolder.getContext()) + "_" + DeviceInfo2.getDeviceModel(AppContextHolder.getContext())));

                jsonObject.put("eventId", eventId);
                jsonObject.put("url", url);
                // Only scheme is passed through ParamEncoder; url and info are stored as given.
                jsonObject.put("scheme", ParamEncoder.encode(scheme));
                jsonObject.put("hasJD", JdAppChecker.isJdInstalled(appContext) ? 1 : 0);
                jsonObject.put("hasJX", JxSchemeLoader.hasJxApp(appContext) ? 1 : 0);
                jsonObject.put("info", info);

                // Every method is synchronized, so events are built and handed to the sender one
                // at a time.
                sender.send(jsonObject.toString());
            }
            catch (Exception e) {
                // Any exception from building or sending is printed and swallowed, and the event
                // is lost.
                e.printStackTrace();
            }
    }

    /**
     * Created with the instance, but set up only through init.
     */
    private EventSender sender = new EventSender();

}
