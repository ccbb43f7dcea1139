/*
 * Marks a fixed set of calendar days with one shared background drawable and white day text. The
 * calendar asks shouldDecorate for each day and calls decorate only for days that match.
 */
package com.zalbera.baby.mvp.calendar.decorators;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Decorate several days with a background drawable and white text
 */
public class EventDecorator implements DayViewDecorator {

    private Drawable drawable;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(Drawable drawable, Collection<CalendarDay> dates) {
        this.drawable = drawable;
        // The dates are copied into a HashSet, so each per-day lookup is a hash check, duplicate
        // days collapse to one, and later changes to the caller's collection do not change which
        // days are marked.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
        // The white text span is added on top of the background so the number stays readable
        // against the drawable.
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
