/*
 * One change of the user's points: what it was for, the amount (negative when spent) and when.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointHistory implements Serializable {
    @SerializedName("pointContent")
    public String pointContent;

    @SerializedName("point")
    public int point;

    @SerializedName("createTime")
    public long createTime;
}
