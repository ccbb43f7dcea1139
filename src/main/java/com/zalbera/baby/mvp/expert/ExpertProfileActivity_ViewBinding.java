/*
 * Connects ExpertProfileActivity's annotated view fields to the views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches any given root.
 */
package com.zalbera.baby.mvp.expert;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExpertProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ExpertProfileActivity target;

  @UiThread
  public ExpertProfileActivity_ViewBinding(ExpertProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpertProfileActivity_ViewBinding(ExpertProfileActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type, so a layout change shows up at bind time rather than as a later null.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.expert_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.expert_viewpager, "field 'viewpager'", ViewPager.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.expert_avatar, "field 'avatar'", CircleImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.expert_nick, "field 'nick'", TextView.class);
    target.fansCount = Utils.findRequiredViewAsType(source, R.id.expert_fans_count, "field 'fansCount'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.expert_follow, "field 'follow'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertProfileActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views.
    target.title = null;
    target.radioGroup = null;
    target.viewpager = null;
    target.avatar = null;
    target.nick = null;
    target.fansCount = null;
    target.follow = null;
  }
}
