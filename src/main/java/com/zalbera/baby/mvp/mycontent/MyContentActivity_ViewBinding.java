/*
 * Connects MyContentActivity's annotated view fields to the views in its layout and later clears
 * them. ButterKnife.bind(this) in the activity creates it with the window's decor view as the
 * search root. Each lookup throws if an id is missing or the view has the wrong type, naming the
 * field in the message. unbind drops every reference once and refuses a second call.
 */
package com.zalbera.baby.mvp.mycontent;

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

public class MyContentActivity_ViewBinding implements Unbinder {
  private MyContentActivity target;

  @UiThread
  public MyContentActivity_ViewBinding(MyContentActivity target) {
    // Searches the whole window, so setContentView must already have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyContentActivity_ViewBinding(MyContentActivity target, View source) {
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
    MyContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so a repeated unbind hits the IllegalStateException above
    // instead of nulling the fields twice.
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
