/*
 * Recolours the day-number text of a fixed set of calendar days, using a ForegroundColorSpan on
 * each match.
 */
package com.zalbera.baby.mvp.calendar.decorators;

import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class TextColorDecorator implements DayViewDecorator {
    /**
     * This is a packed ARGB colour value, not a resource id, because ForegroundColorSpan uses the
     * int directly.
     */
    private int color;
    private final HashSet<CalendarDay> dates;

    public TextColorDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(color));
    }
}
