/*
 * Looks up seven views of MainActivity's layout by id and stores each, cast to its expected type,
 * in the matching field of the activity; unbind later sets those fields back to null. The
 * one-argument constructor searches from the activity window's decor view, so the layout must
 * already be set when it runs. unbind works only once: a second call throws IllegalStateException
 * because the target reference is cleared on the first.
 */
package com.zalbera.baby.mvp.main;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TabRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing under source or the view has a different type,
    // the call throws, and the quoted field name appears in the error message.
    target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", ViewPager.class);
    target.tabHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tabHome'", TabRadioButton.class);
    target.tabExpert = Utils.findRequiredViewAsType(source, R.id.tab_expert, "field 'tabExpert'", TabRadioButton.class);
    target.tabCircle = Utils.findRequiredViewAsType(source, R.id.tab_circle, "field 'tabCircle'", TabRadioButton.class);
    target.tabProfile = Utils.findRequiredViewAsType(source, R.id.tab_profile, "field 'tabProfile'", TabRadioButton.class);
    target.mainTabRadio = Utils.findRequiredViewAsType(source, R.id.main_tab_radio, "field 'mainTabRadio'", RadioGroup.class);
    target.tabFunctions = Utils.findRequiredViewAsType(source, R.id.tab_functions, "field 'tabFunctions'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that a repeat call reaches the null check above and
    // throws instead of silently clearing again.
    this.target = null;

    target.mainViewpager = null;
    target.tabHome = null;
    target.tabExpert = null;
    target.tabCircle = null;
    target.tabProfile = null;
    target.mainTabRadio = null;
    target.tabFunctions = null;
  }
}
