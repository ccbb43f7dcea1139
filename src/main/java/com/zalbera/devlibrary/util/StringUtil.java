/*
 * Null-safe string checks shared by the app: emptiness, mainland mobile number formats, and a
 * plain-text view of the HTML that posts and trends carry.
 */
package com.zalbera.devlibrary.util;

import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 11 digits on a mainland mobile number segment: 1 followed by 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern MOBILE_NUMBRIC = Pattern.compile("^1\\d{10}$");
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    /**
     * True for null and for any object whose text is empty. No trimming: "  " is not empty, so
     * callers trim input themselves first.
     */
    public static boolean isNullOrEmpty(Object o) {
        return o == null || o.toString().length() == 0;
    }

    /**
     * Strict check used before sending an SMS code or binding a number.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Looser check: any 11 digits starting with 1. An openid of that shape comes from a mobile
     * login, not from WeChat.
     */
    public static boolean isMobileNumbric(String str) {
        return str != null && MOBILE_NUMBRIC.matcher(str).matches();
    }

    /**
     * Drops every HTML tag (images included) and collapses runs of white space, so rich content
     * can be shown on one line. Entities such as &amp;nbsp; are kept for Html.fromHtml. Null gives
     * "".
     */
    public static String getSimpleText(String html) {
        if (html == null) {
            return "";
        }
        return HTML_TAG.matcher(html).replaceAll(" ").replaceAll("\\s+", " ").trim();
    }
}
