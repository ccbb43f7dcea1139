/*
 * A profile tag the user can subscribe to. status is 1 when the viewer has subscribed.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PTag implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("status")
    public int status;

    public PTag(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
