/*
 * A text comment under a question, with its author.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QAComment implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("content")
    public String content;

    @SerializedName("createTime")
    public long createTime;

    /**
     * The author; also read from "creatorId".
     */
    @SerializedName(value = "userId", alternate = {"creatorId"})
    public String userId;

    @SerializedName("creatorNickname")
    public String creatorNickname;

    @SerializedName("creatorAvatar")
    public String creatorAvatar;
}
