/*
 * One room of a live series, in series order.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveGroupRel implements Serializable {
    @SerializedName("liveroomId")
    public int liveroomId;
}
