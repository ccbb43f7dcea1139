/*
 * Stand-in for ShareSDK's WeChat platform (MobTech ShareSDK is not served by any registry),
 * written from this project's callers. showUser signs in with an identity read from system
 * properties, since WeChat itself is not reachable:
 *   stub.wechat.openid     the user id; when unset or empty, showUser reports onError
 *   stub.wechat.unionid    default: the openid
 *   stub.wechat.token      default: "stub-token-" + openid
 *   stub.wechat.nickname, stub.wechat.headimgurl, stub.wechat.country, stub.wechat.province,
 *   stub.wechat.city       put in the result map when set
 *   stub.wechat.gender     "m" or "f", default "m"
 *   stub.wechat.cancel     "true": the user turns the sign-in down; showUser reports onCancel
 * The token is reported as valid for two hours. Callbacks run on the calling thread.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    @Override
    public void showUser(String account) {
        PlatformActionListener listener = getPlatformActionListener();
        if ("true".equals(System.getProperty("stub.wechat.cancel"))) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        String openId = System.getProperty("stub.wechat.openid", "");
        if (openId.isEmpty()) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR,
                        new IllegalStateException("no WeChat identity (stub.wechat.openid unset)"));
            }
            return;
        }
        setAccount(openId, System.getProperty("stub.wechat.token", "stub-token-" + openId),
                System.currentTimeMillis() + 2 * 60 * 60 * 1000L,
                System.getProperty("stub.wechat.gender", "m"));
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", openId);
        res.put("unionid", System.getProperty("stub.wechat.unionid", openId));
        putIfSet(res, "nickname");
        putIfSet(res, "headimgurl");
        putIfSet(res, "country");
        putIfSet(res, "province");
        putIfSet(res, "city");
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    private static void putIfSet(HashMap<String, Object> res, String key) {
        String value = System.getProperty("stub.wechat." + key);
        if (value != null) {
            res.put(key, value);
        }
    }
}
