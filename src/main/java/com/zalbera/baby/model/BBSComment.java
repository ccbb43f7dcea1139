/*
 * One comment as Gson reads it; the creator's id, avatar, nickname and name arrive under
 * creator-prefixed keys and land in userId, avatar, nickname and realName.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

public class BBSComment {
    @SerializedName("id")
    public int id;

    @SerializedName("objectId")
    public int objectId;

    @SerializedName("creatorId")
    public int userId;

    @SerializedName("type")
    public int type;

    @SerializedName("contentType")
    public int contentType;

    @SerializedName("content")
    public String content;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("creatorAvatar")
    public String avatar;

    @SerializedName("creatorNickname")
    public String nickname;

    @SerializedName("creatorName")
    public String realName;
}
