/*
 * Holds a user's current point total and the amount it just changed by, parsed from JSON.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

/**
 * 花生壳变动
 */
public class VarPoint {

    @SerializedName("totalPoint")
    public int totalPoint;          //当前花生壳
    @SerializedName("variedPoint")
    public int variedPoint;       //花生壳变动

}
