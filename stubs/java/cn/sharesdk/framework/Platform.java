/*
 * Stand-in for ShareSDK's Platform (MobTech ShareSDK is not served by any registry), written from
 * this project's callers. No third-party service is contacted: every action completes at once,
 * on the calling thread, through the PlatformActionListener.
 * - share(ShareParams) reports onComplete, or onCancel when the system property
 *   "stub.share.cancel" is "true".
 * - showUser reports onError here; Wechat overrides it with a sign-in from system properties.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    /**
     * Action codes handed to the listener.
     */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    protected PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * Records a signed-in account, so getDb() is valid until removeAccount.
     */
    protected void setAccount(String userId, String token, long expiresTime, String userGender) {
        db.set(userId, token, expiresTime, userGender);
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR,
                    new UnsupportedOperationException(name + " sign-in is not available"));
        }
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if ("true".equals(System.getProperty("stub.share.cancel"))) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * What to share; kept only so a share call carries its content.
     */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public ShareParams() {
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
