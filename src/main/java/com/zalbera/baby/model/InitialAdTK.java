/*
 * Pop-up ("弹框") ad: an image with a link; id tells ads apart so each is shown once.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialAdTK implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("htmlUrl")
    public String htmlUrl;

    @SerializedName("name")
    public String name;
}
