/*
 * Binds Test3Activity's radio group, title, four tab buttons and text view by id, and nulls them
 * all on unbind. Each lookup fails when the id is absent or the view's type differs. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set.
 */
package com.zalbera.baby.test;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.devlibrary.widget.TitleLayout;

public class Test3Activity_ViewBinding implements Unbinder {
  private Test3Activity target;

  @UiThread
  public Test3Activity_ViewBinding(Test3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Test3Activity_ViewBinding(Test3Activity target, View source) {
    // Target is kept only so that unbind can reach the same activity.
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.profile_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.radioBbs = Utils.findRequiredViewAsType(source, R.id.profile_radio_bbs, "field 'radioBbs'", TitleTabRadioButton.class);
    target.radioReply = Utils.findRequiredViewAsType(source, R.id.profile_radio_reply, "field 'radioReply'", TitleTabRadioButton.class);
    target.profile_radio_course = Utils.findRequiredViewAsType(source, R.id.profile_radio_course, "field 'profile_radio_course'", TitleTabRadioButton.class);
    target.profile_radio_qa = Utils.findRequiredViewAsType(source, R.id.profile_radio_qa, "field 'profile_radio_qa'", TitleTabRadioButton.class);
    // The textview id goes to tv, the field that onCheckedChanged writes into.
    target.tv = Utils.findRequiredViewAsType(source, R.id.textview, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Test3Activity target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.title = null;
    target.radioBbs = null;
    target.radioReply = null;
    target.profile_radio_course = null;
    target.profile_radio_qa = null;
    target.tv = null;
  }
}
