/*
 * Stand-in for the WeChat media message that ShareSDK hands to WechatHandlerActivity (MobTech
 * ShareSDK is not served by any registry), written from this project's one caller.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /**
     * The payload, e.g. a WXAppExtendObject.
     */
    public Object mediaObject;
}
