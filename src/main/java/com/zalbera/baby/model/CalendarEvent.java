/*
 * Marks a calendar day with one of four event types, numbered 0 to 3, and a text description.
 */
package com.zalbera.baby.model;

public class CalendarEvent {
    public static final int EVENT_TYPE_YUEJING = 0;//月经
    public static final int EVENT_TYPE_PAILUANQI = 1;//排卵期
    public static final int EVENT_TYPE_PAILUANRI = 2;//排卵日
    public static final int EVENT_TYPE_TONGFANG = 3;//同房

    public int type;
    public String desc;
}
