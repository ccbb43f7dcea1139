/*
 * A medical (诊疗) or care (调理) record of the user: its type, a note and photos.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Record implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public String type;

    @SerializedName("desc")
    public String desc;

    /**
     * Photo URLs separated by ",".
     */
    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("createTime")
    public long createTime;
}
