/*
 * A channel tag: tag1 is the label shown, tag2 the tag string content is fetched by.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tags implements Serializable {
    @SerializedName("tag1")
    private String tag1;

    @SerializedName("tag2")
    private String tag2;

    public String getTag1() {
        return tag1;
    }

    public String getTag2() {
        return tag2;
    }
}
