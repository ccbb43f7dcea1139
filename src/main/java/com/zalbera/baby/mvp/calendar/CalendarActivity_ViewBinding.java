/*
 * Fills the activity's view fields by finding each id under a root view and checking its type, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as root,
 * so the layout must already be set. Unbinding may happen only once; afterwards every bound field
 * is null.
 */
package com.zalbera.baby.mvp.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // Delegates with the decor view, so lookups cover everything set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here, and the quoted field
    // name identifies which one.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", MaterialCalendarView.class);
    target.tongfang = Utils.findRequiredViewAsType(source, R.id.tongfang, "field 'tongfang'", TextView.class);
    target.tiwen = Utils.findRequiredViewAsType(source, R.id.tiwen, "field 'tiwen'", TextView.class);
    target.yesuan = Utils.findRequiredViewAsType(source, R.id.yesuan, "field 'yesuan'", TextView.class);
    target.baidai = Utils.findRequiredViewAsType(source, R.id.baidai, "field 'baidai'", TextView.class);
    target.tongfangMore = Utils.findRequiredViewAsType(source, R.id.tongfang_more, "field 'tongfangMore'", ImageView.class);
    target.tiwenMore = Utils.findRequiredViewAsType(source, R.id.tiwen_more, "field 'tiwenMore'", ImageView.class);
    target.yesuanMore = Utils.findRequiredViewAsType(source, R.id.yesuan_more, "field 'yesuanMore'", ImageView.class);
    target.baidaiMore = Utils.findRequiredViewAsType(source, R.id.baidai_more, "field 'baidaiMore'", ImageView.class);
    target.dayima = Utils.findRequiredViewAsType(source, R.id.dayima, "field 'dayima'", TextView.class);
    target.dayimaMore = Utils.findRequiredViewAsType(source, R.id.dayima_more, "field 'dayimaMore'", ImageView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    target.tipsContainer = Utils.findRequiredViewAsType(source, R.id.tips_container, "field 'tipsContainer'", LinearLayout.class);
    target.tipsBack = Utils.findRequiredViewAsType(source, R.id.tips_back, "field 'tipsBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarActivity target = this.target;
    // The target is cleared first, so a second call throws instead of clearing twice; the view
    // references are then released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.calendarView = null;
    target.tongfang = null;
    target.tiwen = null;
    target.yesuan = null;
    target.baidai = null;
    target.tongfangMore = null;
    target.tiwenMore = null;
    target.yesuanMore = null;
    target.baidaiMore = null;
    target.dayima = null;
    target.dayimaMore = null;
    target.contentContainer = null;
    target.tipsContainer = null;
    target.tipsBack = null;
  }
}
