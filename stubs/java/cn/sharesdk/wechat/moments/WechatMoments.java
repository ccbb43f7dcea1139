/*
 * Stand-in for ShareSDK's WeChat Moments platform (MobTech ShareSDK is not served by any registry),
 * written from this project's callers. Only sharing is used; it behaves as Platform.share.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
