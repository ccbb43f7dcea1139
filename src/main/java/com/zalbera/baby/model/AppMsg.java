/*
 * One in-app message as Gson reads it, with its title, text, link, creation time and read flag.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppMsg implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("userId")
    public int userId;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    /**
     * Gson reads this as a plain string, so the server has to send it as text, not as a nested
     * object.
     */
    @SerializedName("json")
    public String json;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("url")
    public String url;
    @SerializedName("readFlag")
    public int readFlag;
}
