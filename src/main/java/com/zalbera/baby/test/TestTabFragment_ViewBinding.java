/*
 * Butter Knife view binding for TestTabFragment. The constructor looks up six views in the given
 * source view by id and stores each in the matching field of the target; unbind() later clears
 * those fields. findRequiredViewAsType throws when a view is absent or of the wrong type, so the
 * layout must contain all six ids. Bind once per view, then call unbind() once.
 */
package com.zalbera.baby.test;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.ChildViewPager2;
import com.zalbera.baby.widget.TitleTabRadioButton;

public class TestTabFragment_ViewBinding implements Unbinder {
  private TestTabFragment target;

  @UiThread
  public TestTabFragment_ViewBinding(TestTabFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when this id is missing from source.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.profile_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.profile_viewpager, "field 'viewpager'", ChildViewPager2.class);
    target.radioBbs = Utils.findRequiredViewAsType(source, R.id.profile_radio_bbs, "field 'radioBbs'", TitleTabRadioButton.class);
    target.radioReply = Utils.findRequiredViewAsType(source, R.id.profile_radio_reply, "field 'radioReply'", TitleTabRadioButton.class);
    target.profile_radio_course = Utils.findRequiredViewAsType(source, R.id.profile_radio_course, "field 'profile_radio_course'", TitleTabRadioButton.class);
    target.profile_radio_qa = Utils.findRequiredViewAsType(source, R.id.profile_radio_qa, "field 'profile_radio_qa'", TitleTabRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTabFragment target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.viewpager = null;
    target.radioBbs = null;
    target.radioReply = null;
    target.profile_radio_course = null;
    target.profile_radio_qa = null;
  }
}
