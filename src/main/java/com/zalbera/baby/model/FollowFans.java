/*
 * One user in a follow or fan list as Gson reads it; isConcerned arrives as a string, so test it
 * as text rather than as a boolean.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//关注fans列表对象
public class FollowFans implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("realName")
    public String realName;
    @SerializedName("isConcerned")
    public String isConcerned;

}
