/*
 * Stand-in for ShareSDK's WeChat callback activity (MobTech ShareSDK is not served by any
 * registry), written from this project's one subclass. WeChat never calls in here, so the two
 * message hooks are only there to be overridden; they do nothing by default.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public WechatHandlerActivity() {
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
