/*
 * Home screen payload of /i/index/index: banners, the live series card, the "今日专题" carousel,
 * the content tabs and the unread message count. The older home page also reads the live, QA and
 * post lists. Keys follow the sibling payloads (bannerData, liveData, ...), and the field names
 * are accepted too.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeData implements Serializable {
    @SerializedName(value = "bannerData", alternate = {"banners"})
    public List<Ad> banners = new ArrayList<>();

    @SerializedName("group")
    public LiveGroup group;

    @SerializedName(value = "liveData", alternate = {"lives"})
    public List<LiveRoom> lives = new ArrayList<>();

    @SerializedName(value = "qaData", alternate = {"qas"})
    public List<QA> qas = new ArrayList<>();

    @SerializedName(value = "postData", alternate = {"moments"})
    public List<BBSMoment> moments = new ArrayList<>();

    @SerializedName("todaySubject")
    public List<TodaySubject> todaySubject = new ArrayList<>();

    @SerializedName("todaySubjectName")
    public String todaySubjectName;

    /**
     * The home tabs; the screen needs at least two.
     */
    @SerializedName("tabContents")
    public List<HomeTabConent> tabContents = new ArrayList<>();

    /**
     * Unread in-app messages of the viewer.
     */
    @SerializedName("unreadMsg2")
    public int unreadMsg2;
}
