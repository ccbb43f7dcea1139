/*
 * Collects the device and app details kept in InitManager.info once, at start-up, after
 * InitManager has its context.
 */
package com.zalbera.baby.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.zalbera.baby.InitManager;
import com.zalbera.devlibrary.util.DeviceInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DevicesUtils {

    /**
     * Fills a new DeviceInfo and stores it in InitManager.info. Any part that cannot be read stays
     * "". Android hides the real MAC address from apps, so mac is left empty.
     */
    public static void initDevicesInfos() {
        Context ctx = InitManager.getInstance().getCtx();
        DeviceInfo info = new DeviceInfo();
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.uuid = androidId != null ? androidId : UUID.randomUUID().toString();
        try {
            String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            info.appversion = version != null ? version : "";
        } catch (PackageManager.NameNotFoundException e) {
            info.appversion = "";
        }
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        info.screen = dm.widthPixels + "*" + dm.heightPixels;
        info.network = getNetworkType(ctx);
        info.ip = getIpAddress();
        InitManager.getInstance().info = info;
    }

    private static String getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return "none";
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The first non-loopback IPv4 address of this device, or "".
     */
    private static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address available
        }
        return "";
    }
}
