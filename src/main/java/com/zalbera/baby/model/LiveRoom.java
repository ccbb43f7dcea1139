/*
 * A live room ("直播间"): one lecture by an expert, run by a host (server). The expert* fields
 * describe the lecturer. isEnroled is relative to the viewer; roomStatus is 1 before the start,
 * 2 while live and 3 after the end (replay). group lists the rooms of the same series and
 * liveGroup the series itself. playStatus is set only on the client.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveRoom implements Serializable {
    @SerializedName("roomId")
    public int roomId;

    @SerializedName("title")
    public String title;

    @SerializedName("summary")
    public String summary;

    @SerializedName("roomImageUrl")
    public String roomImageUrl;

    @SerializedName("welcome")
    public String welcome;

    @SerializedName("expertId")
    public String expertId = "";

    @SerializedName("expertName")
    public String expertName;

    @SerializedName("expertAvatar")
    public String expertAvatar;

    @SerializedName("expertDepartment")
    public String expertDepartment;

    @SerializedName("expertJobTitle")
    public String expertJobTitle;

    @SerializedName("expertHospital")
    public String expertHospital;

    @SerializedName("expertSummary")
    public String expertSummary;

    @SerializedName("serverId")
    public String serverId = "";

    @SerializedName("serverName")
    public String serverName;

    @SerializedName("enrolCount")
    public String enrolCount;

    @SerializedName("allowCount")
    public String allowCount;

    @SerializedName("isEnroled")
    public int isEnroled;

    @SerializedName("roomStatus")
    public int roomStatus;

    /**
     * Points ("花生壳") to join, as a number in a string; "0" or empty means free.
     */
    @SerializedName("consumePoint")
    public String consumePoint;

    /**
     * Start and end of the lecture in epoch milliseconds; 0 when unknown.
     */
    @SerializedName("startTime")
    public long startTime;

    @SerializedName("endTime")
    public long endTime;

    @SerializedName("group")
    public List<LiveRoom> group;

    @SerializedName("liveGroup")
    public LiveGroup liveGroup;

    public int playStatus;

    /**
     * "05月20日 20:00-21:00", or without the end time when it is unknown or on another day; ""
     * when the start is unknown.
     */
    public String getTimeString() {
        if (startTime <= 0) {
            return "";
        }
        String start = format("MM月dd日 HH:mm", startTime);
        if (endTime <= startTime || !sameDay(startTime, endTime)) {
            return start;
        }
        return start + "-" + format("HH:mm", endTime);
    }

    public String getStatusString() {
        switch (roomStatus) {
            case 1:
                return "未开始";
            case 2:
                return "直播中";
            case 3:
                return "已结束";
            default:
                return "";
        }
    }

    /**
     * "免费" for a free room, otherwise e.g. "10花生壳".
     */
    public String getPriceString() {
        int point = 0;
        try {
            point = Integer.parseInt(consumePoint == null ? "0" : consumePoint.trim());
        } catch (NumberFormatException e) {
            // treated as free
        }
        return point > 0 ? point + "花生壳" : "免费";
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
