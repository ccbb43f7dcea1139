/*
 * Holds one notification as Gson reads it, with a toString that prints all six fields for logging.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseNotification implements Serializable {
    /**
     * Known values of type, numbered 2 to 6; any other number matches none of these constants.
     */
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_NEW_FOLLOWER = 3;
    public static final int TYPE_BBS_REPLY = 4;
    public static final int TYPE_QA_REPLY = 5;
    public static final int TYPE_NEW_LIVE = 6;

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    /**
     * Both ids are strings here, unlike the int ids in the other models, so compare them as text.
     */
    @SerializedName("userId")
    public String userId;

    @SerializedName("bizId")
    public String bizId;

    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        return "BaseNotification{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", userId='" + userId + '\'' +
                ", bizId='" + bizId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
