/*
 * Home page content as Gson reads it: live rooms, questions, posts and today's subjects.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBizData implements Serializable {
    /**
     * These three lists start empty and stay so when their keys are absent, but todaySubject has
     * no initializer and is null then.
     */
    @SerializedName("liveData")
    public List<LiveRoom> lives = new ArrayList<>();

    @SerializedName("qaData")
    public List<QA> qas = new ArrayList<>();

    @SerializedName("postData")
    public List<BBSMoment> moments = new ArrayList<>();

    @SerializedName("todaySubject")
    public List<TodaySubject> todaySubject;

    @SerializedName("todaySubjectName")
    public String todaySubjectName;

    /**
     * Prints only the three list sizes, or not exists for a null one.
     */
    @Override
    public String toString() {
        return "HomeBizData{" +
                "lives=" + (lives == null ? " not exists" : " " + lives.size()) +
                ", qas=" + (qas == null ? " not exists" : " " + qas.size()) +
                ", moments=" + (moments == null ? " not exists" : " " + moments.size()) +
                "}";
    }
}
