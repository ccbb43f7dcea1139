/*
 * A question ("问答") asked by a user (creator*) and answered by voice by a doctor or expert
 * (doctor*). status is 1 once answered. Listening to the answer costs listenScore points unless
 * isPay is 1 for the viewer; praiseFlag is 1 when the viewer has praised it.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QA implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    /**
     * Category text; in the hot search list "1" marks a post instead of a question.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("description")
    public String description;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("status")
    public int status;

    @SerializedName("creatorId")
    public String creatorId;

    @SerializedName("creatorNickname")
    public String creatorNickname;

    @SerializedName("creatorAvatar")
    public String creatorAvatar;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("doctorId")
    public String doctorId;

    @SerializedName("doctorNickname")
    public String doctorNickname;

    @SerializedName("doctorAvatar")
    public String doctorAvatar;

    @SerializedName("audioUrl")
    public String audioUrl;

    /**
     * Answer length in seconds.
     */
    @SerializedName("duration")
    public int duration;

    @SerializedName("answerTime")
    public long answerTime;

    @SerializedName("isPay")
    public int isPay;

    @SerializedName("listenScore")
    public int listenScore;

    @SerializedName("listenCount")
    public int listenCount;

    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("praiseCount")
    public int praiseCount;

    @SerializedName("praiseFlag")
    public int praiseFlag;

    public boolean isAnswered() {
        return status == 1;
    }

    public boolean isPraised() {
        return praiseFlag == 1;
    }

    public String getStatusString() {
        return isAnswered() ? "已回答" : "待回答";
    }

    /**
     * "免费收听" when listening costs nothing, otherwise e.g. "10粒花生米".
     */
    public String getPriceString() {
        return listenScore > 0 ? listenScore + "粒花生米" : "免费收听";
    }
}
