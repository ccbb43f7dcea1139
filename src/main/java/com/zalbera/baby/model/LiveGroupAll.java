/*
 * All live series, and the ones the viewer has joined.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveGroupAll implements Serializable {
    @SerializedName("myLiveGroups")
    public ArrayList<LiveGroup> myLiveGroups = new ArrayList<>();

    @SerializedName("liveGroups")
    public ArrayList<LiveGroup> liveGroups = new ArrayList<>();
}
