/*
 * One day's cycle log for a user, read by Gson from the logDate and logA to logE keys, and
 * sortable by date.
 */
package com.zalbera.baby.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zalbera.baby.mvp.calendar.CalUtil;
import com.zalbera.devlibrary.util.StringUtil;

import java.io.Serializable;

public class CalendarRecord implements Serializable,Comparable<CalendarRecord>{
    @SerializedName("userId")
    public int userId;
    @SerializedName("logDate")
    public String date;
    @SerializedName("logA")
    public String dayima;
    @SerializedName("logC")
    public String tiwen;
    @SerializedName("logB")
    public String tongfang;
    @SerializedName("logD")
    public String yesuan;
    @SerializedName("logE")
    public String baidai;

    /**
     * Records with a null or empty date sort first and equal each other; otherwise the sign of
     * CalUtil.daysBetween(record.date, this.date) decides, with 0 for the same day. Sorting a
     * dated record and an undated one puts the undated one first.
     */
    @Override
    public int compareTo(@NonNull CalendarRecord record) {
        if (StringUtil.isNullOrEmpty(this.date))return StringUtil.isNullOrEmpty(record.date)?0:-1;
        if (StringUtil.isNullOrEmpty(record.date))return 1;
        int distance = CalUtil.daysBetween(record.date,this.date);
        if (distance==0)return 0;
        return distance >0?1:-1;
    }

    @Override
    public String toString() {
        return "CalendarRecord{" +
                "userId=" + userId +
                ", date='" + date + '\'' +
                ", dayima='" + dayima + '\'' +
                ", tiwen='" + tiwen + '\'' +
                ", tongfang='" + tongfang + '\'' +
                ", yesuan='" + yesuan + '\'' +
                ", baidai='" + baidai + '\'' +
                '}';
    }
}
