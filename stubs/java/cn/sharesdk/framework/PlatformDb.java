/*
 * Stand-in for ShareSDK's PlatformDb (MobTech ShareSDK is not served by any registry), written
 * from this project's callers: the account a Platform holds after a sign-in. It is valid only
 * while it has a user id and a token.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String token;
    private long expiresTime;
    private String userGender;

    PlatformDb() {
    }

    void set(String userId, String token, long expiresTime, String userGender) {
        this.userId = userId;
        this.token = token;
        this.expiresTime = expiresTime;
        this.userGender = userGender;
    }

    void clear() {
        set(null, null, 0, null);
    }

    public boolean isValid() {
        return userId != null && !userId.isEmpty() && token != null && !token.isEmpty();
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUserGender() {
        return userGender;
    }
}
