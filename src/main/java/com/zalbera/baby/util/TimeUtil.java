/*
 * Human-readable times for lists and chat, from epoch milliseconds, in Chinese.
 */
package com.zalbera.baby.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Chat messages closer than this share one time stamp.
     */
    private static final long CLOSE_ENOUGH = 5 * MINUTE;

    /**
     * Relative to now: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" later the same day,
     * "昨天 HH:mm", "MM-dd HH:mm" this year and "yyyy-MM-dd HH:mm" before. Future times show as
     * "刚刚".
     */
    public static String getDisplayTimeMillis(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        int days = daysBetween(millis, now);
        if (days == 0) {
            return diff / HOUR + "小时前";
        }
        if (days == 1) {
            return "昨天 " + format("HH:mm", millis);
        }
        return format(sameYear(millis, now) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", millis);
    }

    /**
     * Compact form for Q&A rows: "HH:mm" today, "MM-dd" this year, "yyyy-MM-dd" before.
     */
    public static String getQAListDisplayTime(long millis) {
        long now = System.currentTimeMillis();
        if (daysBetween(millis, now) == 0) {
            return format("HH:mm", millis);
        }
        return format(sameYear(millis, now) ? "MM-dd" : "yyyy-MM-dd", millis);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static boolean sameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    /**
     * Whole calendar days from the day of a to the day of b, in local time (rounded, so a
     * daylight-saving day still counts as one).
     */
    private static int daysBetween(long a, long b) {
        return (int) Math.round((startOfDay(b) - startOfDay(a)) / (24.0 * HOUR));
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
