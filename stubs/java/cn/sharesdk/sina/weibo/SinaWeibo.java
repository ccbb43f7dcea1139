/*
 * Stand-in for ShareSDK's Sina Weibo platform (MobTech ShareSDK is not served by any registry),
 * written from this project's callers. Only sharing is used; it behaves as Platform.share.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
