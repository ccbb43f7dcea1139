/*
 * Start-up ad payload: kp is the splash image shown at launch, tk the pop-up shown later on the
 * main screen. Either may be null.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialAd implements Serializable {
    @SerializedName("kp")
    public InitialAdKP kp;

    @SerializedName("tk")
    public InitialAdTK tk;
}
