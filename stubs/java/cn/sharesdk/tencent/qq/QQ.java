/*
 * Stand-in for ShareSDK's QQ platform (MobTech ShareSDK is not served by any registry),
 * written from this project's callers. Only sharing is used; it behaves as Platform.share.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
