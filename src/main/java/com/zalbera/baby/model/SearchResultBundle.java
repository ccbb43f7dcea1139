/*
 * Search results by kind: live rooms, questions and posts.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResultBundle implements Serializable {
    @SerializedName("liveRoomList")
    public List<LiveRoom> liveRoomList;

    @SerializedName("qaList")
    public List<QA> qaList;

    @SerializedName("circleList")
    public List<BBSMoment> circleList;
}
