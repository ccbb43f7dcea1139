/*
 * A live series ("系列课"): a named, priced group of live rooms. isEnrole tells whether the viewer
 * has joined the whole series. playStatus is set only on the client (1 while the series' voice
 * messages are playing).
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveGroup implements Serializable {
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("pic")
    public String pic;

    /**
     * Points ("花生壳") for the whole series.
     */
    @SerializedName("consumePoint")
    public int consumePoint;

    @SerializedName("roomNum")
    public int roomNum;

    @SerializedName("enroleNum")
    public int enroleNum;

    @SerializedName("firstRoomId")
    public int firstRoomId;

    @SerializedName("roomId")
    public long roomId;

    @SerializedName("isEnrole")
    public int isEnrole;

    public int playStatus;
}
