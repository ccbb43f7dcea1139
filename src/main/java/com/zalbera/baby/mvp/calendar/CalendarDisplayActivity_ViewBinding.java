/*
 * Binds the activity's annotated view fields and clears them again when unbinding, in the way
 * ButterKnife's bind expects. The one-argument constructor uses the window's decor view as the
 * root. Both constructors look up every view, and a missing view or one of the wrong type fails at
 * once. unbind nulls the fields so that the activity no longer holds the views.
 */
package com.zalbera.baby.mvp.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarDisplayActivity_ViewBinding implements Unbinder {

    private CalendarDisplayActivity target;

    @UiThread
    public CalendarDisplayActivity_ViewBinding(CalendarDisplayActivity target) {
        // Binding through the decor view means setContentView must already have run, which
        // onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalendarDisplayActivity_ViewBinding(CalendarDisplayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view is not
        // of the given class; the description string names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", MaterialCalendarView.class);
        target.tongfang = Utils.findRequiredViewAsType(source, R.id.tongfang, "field 'tongfang'", TextView.class);
        target.tiwen = Utils.findRequiredViewAsType(source, R.id.tiwen, "field 'tiwen'", TextView.class);
        target.yesuan = Utils.findRequiredViewAsType(source, R.id.yesuan, "field 'yesuan'", TextView.class);
        target.baidai = Utils.findRequiredViewAsType(source, R.id.baidai, "field 'baidai'", TextView.class);
        target.dayima = Utils.findRequiredViewAsType(source, R.id.dayima, "field 'dayima'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarDisplayActivity target = this.target;
        // A second call to unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that any later unbind call sees the cleared
        // state.
        this.target = null;

        target.title = null;
        target.calendarView = null;
        target.tongfang = null;
        target.tiwen = null;
        target.yesuan = null;
        target.baidai = null;
        target.dayima = null;
    }
}
