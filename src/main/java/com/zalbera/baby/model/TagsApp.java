/*
 * The five groups of channel tags offered in the tag picker.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TagsApp implements Serializable {
    @SerializedName("tags1")
    public List<Tags> tags1;

    @SerializedName("tags2")
    public List<Tags> tags2;

    @SerializedName("tags3")
    public List<Tags> tags3;

    @SerializedName("tags4")
    public List<Tags> tags4;

    @SerializedName("tags5")
    public List<Tags> tags5;
}
