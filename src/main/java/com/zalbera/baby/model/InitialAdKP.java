/*
 * Splash ("开屏") ad: the image shown at launch and the page a tap opens.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialAdKP implements Serializable {
    /**
     * A URL ending in "gif" is played as an animation.
     */
    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("htmlUrl")
    public String htmlUrl;

    @SerializedName("name")
    public String name;
}
