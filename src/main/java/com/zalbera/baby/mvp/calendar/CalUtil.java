/*
 * Turns "yyyy-MM-dd" dates into day counts and date windows, using the local time zone. Each
 * method parses its input with its own new SimpleDateFormat, then either compares it with the
 * current clock or another date in whole days, or shifts it by fixed day counts with Calendar. The
 * Date overloads format their argument to a day string and hand it to the String version, so the
 * time of day is dropped. getPregnantPeriodWithYuejingStartDate builds on getPailuanDay. An
 * unparseable input gives false, null or 0 instead of an exception. Windows come back as
 * two-element arrays of start and end.
 */
package com.zalbera.baby.mvp.calendar;

import com.tencent.mars.xlog.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalUtil {
    /**
     * Used as the log tag in daysBetween(String, String); the other methods print to standard
     * output instead.
     */
    private static final String TAG = CalUtil.class.getSimpleName();

    private static final int SAFE_PERIOD_DAY_BEFORE = 5;//排卵日前5天
    private static final int SAFE_PERIOD_DAY_AFTER = 4;//排卵日后4天
    private static final int PAILUAN_OFFSET_DAY = 14;//月经后排卵14天.
    private static final int PAILUAN_ENDABLE_OFFSET = 10;//月经不超过10天进行排卵
    private static final int YUEJING_PERIOD_FEFAULT = 5;//月经持续周期

    public static boolean isYuejingEnable(String yuejingStartDateString ) {
        boolean isEnable = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date yuejingDate = null;
        try {
            yuejingDate = sdf.parse(yuejingStartDateString);
        } catch (ParseException e) {
            return false;
        }

        long yuejingStartTimestamp = yuejingDate.getTime();
        long currentTimestamp = System.currentTimeMillis();

        final long day = 24 * 60 * 60 * 1000;
        // Measures from local midnight of the start day to the current moment, with long division
        // that truncates toward zero. For example, a start two days ago read in the mid-afternoon
        // gives about 2.6 days, so the offset is 2. A start date less than a day ahead also gives
        // 0, and one further ahead gives a negative value.
        long daysOffset = (currentTimestamp - yuejingStartTimestamp) / day;
        System.out.println("isYuejingEnable: yuejingStartDateString " + yuejingStartDateString + " daysOffset " + daysOffset);

        // Offsets 0 to 9 return true, and so does any negative offset. An offset of 10 or more
        // returns false.
        if (daysOffset < PAILUAN_ENDABLE_OFFSET) {
            isEnable = true;
        }

        return isEnable;
    }

    public static boolean isInYuejingPeriod(String yuejingStartDateString) {
        boolean isInPeriod = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date yuejingDate = null;
        try {
            yuejingDate = sdf.parse(yuejingStartDateString);
        } catch (ParseException e) {
            return false;
        }

        long yuejingStartTimestamp = yuejingDate.getTime();
        long currentTimestamp = System.currentTimeMillis();

        final long day = 24 * 60 * 60 * 1000;
        long daysOffset = (currentTimestamp - yuejingStartTimestamp) / day;
        System.out.println("isInYuejingPeriod: yuejingStartDateString " + yuejingStartDateString + " daysOffset " + daysOffset);

        // True on the start day and the four days after it (offsets 0 to 4), and for future start
        // dates. Offset 5 returns false.
        if (daysOffset < YUEJING_PERIOD_FEFAULT) {
            isInPeriod = true;
        }

        return isInPeriod;
    }

    /**
     * Compares the two dates with each other and never reads the clock. For example, an end four
     * days after the start gives 4, so the result is true, while five days apart gives false. An
     * end before the start gives a negative count and so true. Either date failing to parse
     * returns false.
     */
    public static boolean isInYuejingPeriod(String startDate, String endDate) {
        boolean isInPeriod = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDateD = null;
        Date endDateD = null;
        try {
            startDateD = sdf.parse(startDate);
            endDateD = sdf.parse(endDate);
        } catch (ParseException e) {
            return false;
        }

        long yuejingStartTimestamp = startDateD.getTime();
        long yuejingEndTimestamp = endDateD.getTime();

        final long day = 24 * 60 * 60 * 1000;
        // Both ends are parsed at local midnight, so the rounded quotient is a whole-day count even
        // across daylight-saving changes; equal dates give 0.
        long daysOffset = Math.round((yuejingEndTimestamp - yuejingStartTimestamp) / (double) day);
        System.out.println("isInYuejingPeriod: yuejingStartDateString " + startDate + " daysOffset " + daysOffset);

        if (daysOffset < YUEJING_PERIOD_FEFAULT) {
            isInPeriod = true;
        }

        return isInPeriod;
    }

    /**
     * Formatting and reparsing drops the time of day, so the result is always local midnight of
     * the shifted day.
     */
    public static Date getPailuanDay(Date yuejingDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return getPailuanDay(sdf.format(yuejingDate));
    }

    public static Date getPailuanDay(String yuejingStartDateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date yuejingDate = null;
        try {
            yuejingDate = sdf.parse(yuejingStartDateString);
        } catch (ParseException e) {
            return null;
        }

        //排卵日为月经开始后第14天
        Calendar cal = Calendar.getInstance();
        cal.setTime(yuejingDate);
        // Calendar.add on DATE carries into the month and year. For example, a start on the 20th
        // of a 30-day month gives the 4th of the next month.
        cal.add(cal.DATE, PAILUAN_OFFSET_DAY);
        Date pailuanDay = new Date(cal.getTimeInMillis());

        System.out.println("getPailuanDay: input " + yuejingStartDateString + " output " + sdf.format(pailuanDay));

        return pailuanDay;
    }

    public static String dateToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Returns null when the string does not parse.
     */
    public static Date stringToDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            return date;
        }

        return date;
    }

    /**
     * Both dates are cut to their day strings first, so times of day don't affect the count. The
     * result is positive when date falls after today.
     */
    public static int daysBetween(Date today, Date date) {
        String todayStr = dateToString(today);
        String dateStr = dateToString(date);
        return CalUtil.daysBetween(todayStr, dateStr);
    }

    /**
     * Counts both ends of the range. The same day gives 1, and the next day gives 2.
     */
    public static int daysBetweenPlusOne(Date today, Date date) {
        String todayStr = dateToString(today);
        String dateStr = dateToString(date);
        return CalUtil.daysBetween(todayStr, dateStr) + 1;
    }



    public static int daysBetween(String smdate,String bdate){
        Log.d(TAG, "daysBetween: " + smdate + " " + bdate);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date sd = sdf.parse(smdate);
            Date bd = sdf.parse(bdate);
            // Both dates are at local midnight, so rounding the quotient by 86,400,000 ms yields the
            // signed day count even across daylight-saving changes; bdate earlier than smdate gives
            // a negative result.
            long between_days= Math.round((bd.getTime() - sd.getTime()) / (1000.0 * 3600 * 24));

            // Passing the long through String and Integer.parseInt throws NumberFormatException if
            // the count lies outside the int range.
            int days = Integer.parseInt(String.valueOf(between_days));
            if (days == 0) {
                return days;
            } else {
                return days;
            }
        } catch (ParseException e) {
            // A parse failure returns 0, which callers can't tell apart from two equal dates.
            return 0;
        }
    }


    public static Date[] getPregnantPeriodWithYuejingStartDate(Date yuejingDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(yuejingDate);
        return getPregnantPeriodWithYuejingStartDate(dateString);
    }

    public static Date[] getYuejingPeriodWithYuejingStartDate(Date yuejingDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(yuejingDate);
        return getYuejingPeriodWithYuejingStartDate(dateString);
    }

    /**
     * Returns the start day and a day five days later, both at local midnight. For example, a
     * start on the 1st gives the 1st and the 6th. Returns null when the string does not parse.
     */
    public static Date[] getYuejingPeriodWithYuejingStartDate(String yuejingStartDateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date yuejingDate = null;
        try {
            yuejingDate = sdf.parse(yuejingStartDateString);
        } catch (ParseException e) {
            return null;
        }

        if (yuejingDate == null) {
            return null;
        }

        //月经期为开始日起的默认持续天数
        Calendar cal = Calendar.getInstance();
        cal.setTime(yuejingDate);
        cal.add(cal.DATE, YUEJING_PERIOD_FEFAULT);
        Date end = new Date(cal.getTimeInMillis());

        Date[] yuejingDates = new Date[]{yuejingDate, end};
        System.out.println("月经期: 月经开始时间 " + yuejingStartDateString + "  " + yuejingStartDateString + "~" + sdf.format(end));
        return yuejingDates;
    }

    /**
     * Shifts the start by 14 days to get the pailuan day, then takes 5 days before it and 4 days
     * after it. For example, a start on the 1st gives a pailuan day on the 15th and a window from
     * the 10th to the 19th. Returns null when getPailuanDay cannot parse the input.
     */
    public static Date[] getPregnantPeriodWithYuejingStartDate(String yuejingStartDateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date pailuanDay = getPailuanDay(yuejingStartDateString);
        if (pailuanDay == null) {
            return null;
        }

        //易孕期为排卵日前5天至后4天
        Calendar cal = Calendar.getInstance();
        cal.setTime(pailuanDay);
        cal.add(cal.DATE, -SAFE_PERIOD_DAY_BEFORE);
        Date start = new Date(cal.getTimeInMillis());

        // The Calendar is reset to the pailuan day before the second shift. Without the reset, the
        // +4 would be applied to the already moved start date.
        cal.setTime(pailuanDay);
        cal.add(cal.DATE, SAFE_PERIOD_DAY_AFTER);
        Date end = new Date(cal.getTimeInMillis());

        Date[] safePeriod = new Date[]{start, end};
        System.out.println("易孕期: 月经开始时间 " + yuejingStartDateString + "  " + sdf.format(start) + "~" + sdf.format(end));
        return safePeriod;
    }

    /**
     * Same window as getPregnantPeriodWithYuejingStartDate, but it takes the pailuan day directly
     * rather than a start date. For example, the 15th gives the 10th through the 19th. Returns
     * null on a parse failure.
     */
    public static Date[] getPregnantPeriod(String pailuanDayString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date pailuanDay = null;
        try {
            pailuanDay = sdf.parse(pailuanDayString);
        } catch (ParseException e) {
            return null;
        }

        //易孕期为排卵日前5天至后4天
        Calendar cal = Calendar.getInstance();
        cal.setTime(pailuanDay);
        cal.add(cal.DATE, -SAFE_PERIOD_DAY_BEFORE);
        Date start = new Date(cal.getTimeInMillis());

        cal.setTime(pailuanDay);
        cal.add(cal.DATE, SAFE_PERIOD_DAY_AFTER);
        Date end = new Date(cal.getTimeInMillis());

        Date[] safePeriod = new Date[]{start, end};
        System.out.println("getSafePeriod: pailuanDay " + pailuanDayString + " period " + sdf.format(start) + "~" + sdf.format(end));
        return safePeriod;
    }
}
