/*
 * One item of the "今日专题" carousel. type tells what id points to: "1" a post, "2" a question,
 * "3" a live room.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodaySubject implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public String type;

    @SerializedName("avatar")
    public String avatar;

    /**
     * HTML.
     */
    @SerializedName("content")
    public String content;
}
