/*
 * Carries a third-party login result and the account profile between JSON and code. The JSONObject
 * constructor and toJson use the same twelve keys, so new AuthrizeInfo(info.toJson()) restores
 * those fields, with openId, accessToken and expireIn mapped to the keys openid, accesstoken and
 * expiresIn. The device fields, from uuid to network, are never read or written by either method
 * and appear only in toString.
 */
package com.zalbera.baby.model;

import com.zalbera.devlibrary.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthrizeInfo {
    /**
     * Values for type; a new object starts as TYPE_WEIXIN until the JSON constructor replaces it.
     */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WEIXIN = 2;
    public static final int TYPE_WEIBO = 3;
    public String openId = "";
    public String accessToken = "";
    public long expireIn = 0;
    public int type = TYPE_WEIXIN;
    public String dataSource = "app";
    public String uuid = "";
    public String idfa = "";
    public String mac = "";
    public String ipAddress = "";
    public String device = "android";
    public String osversion = "";
    public String model = "";
    public String version = "";
    public String screen = "";
    public String network = "";
    public String nickname = "";
    public String avatar = "";
    public String gender = "";
    public String province = "";
    public String city = "";
    public String country = "";
    public String unionid = "";

    public AuthrizeInfo(){}

    public AuthrizeInfo(JSONObject object){
        // A null object leaves every default in place, so the result matches the no-argument
        // constructor.
        if (object==null)return;
        try {
            // Fields are assigned in this order; if one JsonUtils call throws, the fields set
            // before it keep their new values, the rest keep their defaults, and the error is
            // swallowed.
            this.openId = JsonUtils.JSONString(object,"openid");
            this.accessToken = JsonUtils.JSONString(object,"accesstoken");
            this.nickname = JsonUtils.JSONString(object,"nickname");
            this.avatar = JsonUtils.JSONString(object,"avatar");
            this.gender = JsonUtils.JSONString(object,"gender");
            this.province = JsonUtils.JSONString(object,"province");
            this.city = JsonUtils.JSONString(object,"city");
            this.country = JsonUtils.JSONString(object,"country");
            this.unionid = JsonUtils.JSONString(object,"unionid");
            this.dataSource = JsonUtils.JSONString(object,"dataSource");
            this.type = JsonUtils.JSONInter(object,"type");
            this.expireIn = JsonUtils.JSONLong(object,"expiresIn");
        } catch (JSONException e) {
        }
    }


    /**
     * A JSONException from put is swallowed, so the returned object may hold only the keys written
     * before it.
     */
    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("openid",this.openId);
            object.put("accesstoken",this.accessToken);
            object.put("expiresIn",this.expireIn);
            object.put("type",this.type);
            object.put("dataSource",this.dataSource);
            object.put("nickname",this.nickname);
            object.put("avatar",this.avatar);
            object.put("gender",this.gender);
            object.put("province",this.province);
            object.put("city",this.city);
            object.put("country",this.country);
            object.put("unionid",this.unionid);
        } catch (JSONException e) {
        }
        return object;
    }

    @Override
    public String toString() {
        return "AuthrizeInfo{" +
                "openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", expireIn=" + expireIn +
                ", type=" + type +
                ", dataSource='" + dataSource + '\'' +
                ", uuid='" + uuid + '\'' +
                ", idfa='" + idfa + '\'' +
                ", mac='" + mac + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", device='" + device + '\'' +
                ", osversion='" + osversion + '\'' +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", screen='" + screen + '\'' +
                ", network='" + network + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
