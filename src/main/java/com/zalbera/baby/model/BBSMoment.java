/*
 * One forum post as Gson reads it, with author, text, counts and a single image link; it is
 * Serializable and its toString prints every field.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BBSMoment implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("userId")
    public int userId;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    /**
     * Kept as a string here, while the comment and notification models hold type as an int.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("viewCount")
    public int viewCount;

    @SerializedName("updateTime")
    public long updateTime;

    /**
     * Holds one URL string; Gson fails if the server sends an array for this key.
     */
    @SerializedName(value = "imgUrl")
    public String imgUrl;

    @Override
    public String toString() {
        return "BBSMoment{" +
                "id=" + id +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", commentCount=" + commentCount +
                ", viewCount=" + viewCount +
                ", updateTime=" + updateTime +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
