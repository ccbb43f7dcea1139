/*
 * Connects ProfileActivity's annotated view fields to the views in its layout, and later clears
 * them. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root, assigning each field by id and expected type. unbind nulls every field
 * and the stored target, and a second call fails.
 */
package com.zalbera.baby.mvp.profile;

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
import com.zalbera.baby.widget.TitleTabRadioButton;
import com.zalbera.devlibrary.widget.TitleLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.profile_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.profile_viewpager, "field 'viewpager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'avatar'", CircleImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.profile_nick, "field 'nick'", TextView.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.profile_tags, "field 'tags'", TextView.class);
    target.following = Utils.findRequiredViewAsType(source, R.id.profile_following, "field 'following'", TextView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.profile_fans, "field 'fans'", TextView.class);
    target.radioBbs = Utils.findRequiredViewAsType(source, R.id.profile_radio_bbs, "field 'radioBbs'", TitleTabRadioButton.class);
    target.radioReply = Utils.findRequiredViewAsType(source, R.id.profile_radio_reply, "field 'radioReply'", TitleTabRadioButton.class);
    target.radioCourse = Utils.findRequiredViewAsType(source, R.id.profile_radio_course, "field 'radioCourse'", TitleTabRadioButton.class);
    target.radioQa = Utils.findRequiredViewAsType(source, R.id.profile_radio_qas, "field 'radioQa'", TitleTabRadioButton.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.profile_follow, "field 'follow'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Clearing this.target right after this check makes any later unbind fail here, so unbinding
    // happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor assigned; a field added there needs a matching line here.
    target.radioGroup = null;
    target.viewpager = null;
    target.title = null;
    target.avatar = null;
    target.nick = null;
    target.tags = null;
    target.following = null;
    target.fans = null;
    target.radioBbs = null;
    target.radioReply = null;
    target.radioCourse = null;
    target.radioQa = null;
    target.follow = null;
  }
}
