/*
 * One home screen tab: yi is the label shown, er the tag string the tab's content is fetched by.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeTabConent implements Serializable {
    @SerializedName("yi")
    public String yi;

    @SerializedName("er")
    public String er;
}
