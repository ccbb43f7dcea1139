/*
 * Links MyDataActivity's title, radio group and pager fields to the views with matching ids, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches any given root.
 */
package com.zalbera.baby.mvp.mydata;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

public class MyDataActivity_ViewBinding implements Unbinder {
  private MyDataActivity target;

  @UiThread
  public MyDataActivity_ViewBinding(MyDataActivity target) {
    // Searches the decor view, so the content view must already be set or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDataActivity_ViewBinding(MyDataActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.data_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.data_viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDataActivity target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the target reference before clearing the fields, so a repeat call hits the check
    // above.
    this.target = null;

    target.title = null;
    target.radioGroup = null;
    target.viewpager = null;
  }
}
