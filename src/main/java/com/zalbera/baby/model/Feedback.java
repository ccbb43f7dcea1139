/*
 * One submitted feedback entry with its contact text and creation and update times, as Gson reads
 * it.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

public class Feedback {
    @SerializedName("id")
    public int id;
    @SerializedName("feedback")
    public String feedback;
    @SerializedName("contact")
    public String contact;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("updateTime")
    public long updateTime;
}
