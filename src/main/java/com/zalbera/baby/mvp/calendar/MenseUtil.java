/*
 * Finds, among calendar records, the one with a given mense value whose date is closest to a
 * chosen date, measured in days with CalUtil.
 */
package com.zalbera.baby.mvp.calendar;

import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.devlibrary.util.StringUtil;

import java.util.Date;
import java.util.List;

public class MenseUtil {

    /**
     * 与选中日期最近的、大姨妈状态为 value 的记录
     *
     * @param date 选中的日期
     */
    public static CalendarRecord getRecentMenseRecord(Date date, List<CalendarRecord> records,String value) {
        if (null == date || null == records || records.isEmpty()) {
            return null;
        }
        int size = records.size();
        CalendarRecord record = null;
        // minDay starts at 0, and the first matching record sets it.
        int minDay = 0;
        for (int i = 0; i < size; i++) {
            CalendarRecord rec = records.get(i);
            if (StringUtil.isNullOrEmpty(rec.dayima)) {
                continue;
            }
            // Records with an empty state are skipped before this check, and the match is on the
            // exact string value.
            if (rec.dayima.equals(value)) {
                int day = CalUtil.daysBetween(CalUtil.dateToString(date), rec.date);
                if (null == record) {
                    minDay = Math.abs(day);
                } else if (Math.abs(day) < minDay) {
                    minDay = Math.abs(day);
                } else {
                    continue;
                }
                record = rec;
            }
        }
        // Returns null when no record carries the value.
        return record;
    }
}
