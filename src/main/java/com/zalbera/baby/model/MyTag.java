/*
 * Subscription tags of the "订阅" dialog: hot tags, recommended tags and the viewer's own.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyTag implements Serializable {
    @SerializedName("hot")
    public List<String> hot;

    @SerializedName("rem")
    public List<String> rem;

    @SerializedName("my")
    public List<String> my;
}
