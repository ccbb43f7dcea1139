/*
 * Current-time strings in fixed formats: the day key used by the local task table and a compact
 * time stamp used to make upload object names unique.
 */
package com.zalbera.devlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Today as "yyyy-MM-dd", e.g. "2018-05-20".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Now to the millisecond as "yyyyMMddHHmmssSSS", e.g. "20180520134501123".
     */
    public static String getCurrentSystemFormattedTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
