/*
 * Stand-in for the WeChat app-extend payload of ShareSDK (MobTech ShareSDK is not served by any
 * registry), written from this project's one caller.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    /**
     * Free text the sending app attached.
     */
    public String extInfo;
}
