/*
 * Handles messages that arrive from WeChat through the ShareSDK handler base class. A "get
 * message" request opens this app, and a "show message" request toasts the extInfo text of an
 * app-extend payload.
 */
package com.zalbera.baby.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    public WXEntryActivity() {
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage mediaMessage) {
        // Builds the launcher intent from this app's own package name, so the app opens at its
        // normal entry screen.
        Intent iLaunchMyself = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        this.startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage mediaMessage) {
        // A null message, a missing media object or any other payload type is ignored with no
        // feedback.
        if (mediaMessage != null && mediaMessage.mediaObject != null
                && (mediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) mediaMessage.mediaObject;
            Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
