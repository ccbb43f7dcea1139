/*
 * ButterKnife binding for ExpertFragment. The constructor runs when ButterKnife.bind is called,
 * finds the four required views in the inflated layout and stores them in the fragment's fields.
 * unbind clears those fields again.
 */
package com.zalbera.baby.mvp.main.expert;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;

public class ExpertFragment_ViewBinding implements Unbinder {
  private ExpertFragment target;

  @UiThread
  public ExpertFragment_ViewBinding(ExpertFragment target, View view) {
    this.target = target;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the layout
    // or the view there has another type.
    target.expertRadioLive = Utils.findRequiredViewAsType(view, R.id.expert_radio_live, "field 'expertRadioLive'", RadioButton.class);
    target.expertRadioQa = Utils.findRequiredViewAsType(view, R.id.expert_radio_qa, "field 'expertRadioQa'", RadioButton.class);
    target.expertRadioGroup = Utils.findRequiredViewAsType(view, R.id.expert_radio_group, "field 'expertRadioGroup'", RadioGroup.class);
    target.expertViewpager = Utils.findRequiredViewAsType(view, R.id.expert_viewpager, "field 'expertViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ExpertFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.expertRadioLive = null;
    target.expertRadioQa = null;
    target.expertRadioGroup = null;
    target.expertViewpager = null;
  }
}
