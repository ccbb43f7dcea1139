/*
 * Puts the same bitmap under the number of every day in a fixed set by attaching a DrawableSpan to
 * each matching day.
 */
package com.zalbera.baby.mvp.calendar.decorators;

import android.graphics.Bitmap;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class IconDecorator implements DayViewDecorator {
    private Bitmap drawable;
    private final HashSet<CalendarDay> dates;

    public IconDecorator(Bitmap drawable, Collection<CalendarDay> dates) {
        this.drawable = drawable;
        // The dates are copied into a set, so membership checks are hash lookups and do not follow
        // later edits to the caller's collection.
        this.dates = new HashSet<>(dates);
    }

    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    public void decorate(DayViewFacade view) {
        // A new span is made for each decorated day, but all of them draw the one Bitmap held
        // here.
        view.addSpan(new DrawableSpan(drawable));
    }
}
