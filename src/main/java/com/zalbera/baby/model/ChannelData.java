/*
 * Channel page content as Gson reads it: banner ads, today's subjects and their title, two tag
 * lists and a live group.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelData implements Serializable {

    /**
     * The lists start empty and Gson keeps these instances when a key is absent, so they are null
     * only if the server sends null.
     */
    @SerializedName("bannerData")
    public List<Ad> banners = new ArrayList<>();

    @SerializedName("todaySubject")
    public List<TodaySubject> todaySubject = new ArrayList<>();

    @SerializedName("todaySubjectName")
    public String todaySubjectName;

    @SerializedName("relTags")
    public List<Tags> relTags = new ArrayList<>();

    @SerializedName("ppTags")
    public List<Tags> ppTags = new ArrayList<>();

    @SerializedName("group")
    public LiveGroup group;

    /**
     * Reports only the banner count, or not exists when banners is null.
     */
    @Override
    public String toString() {
        return "ChannelData{" +
                ", banners=" + (banners == null ? " not exists" : " " + banners.size()) +
                "}";
    }
}
