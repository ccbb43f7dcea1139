/*
 * Wires Test2Activity's seven annotated view fields to views found by id, and unbinds by nulling
 * them. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any given root. Each lookup fails if the id is missing or the view has
 * another type, and the error names the field.
 */
package com.zalbera.baby.test;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.devlibrary.widget.TitleLayout;

public class Test2Activity_ViewBinding implements Unbinder {
  private Test2Activity target;

  @UiThread
  public Test2Activity_ViewBinding(Test2Activity target) {
    // The decor view covers the whole window, including the content from setContentView, so this
    // must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Test2Activity_ViewBinding(Test2Activity target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.profile_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.profile_viewpager, "field 'viewpager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.radioBbs = Utils.findRequiredViewAsType(source, R.id.profile_radio_bbs, "field 'radioBbs'", TitleTabRadioButton.class);
    target.radioReply = Utils.findRequiredViewAsType(source, R.id.profile_radio_reply, "field 'radioReply'", TitleTabRadioButton.class);
    target.profile_radio_course = Utils.findRequiredViewAsType(source, R.id.profile_radio_course, "field 'profile_radio_course'", TitleTabRadioButton.class);
    target.profile_radio_qa = Utils.findRequiredViewAsType(source, R.id.profile_radio_qa, "field 'profile_radio_qa'", TitleTabRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Test2Activity target = this.target;
    // Target is cleared before the fields, so a repeated unbind throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.viewpager = null;
    target.title = null;
    target.radioBbs = null;
    target.radioReply = null;
    target.profile_radio_course = null;
    target.profile_radio_qa = null;
  }
}
