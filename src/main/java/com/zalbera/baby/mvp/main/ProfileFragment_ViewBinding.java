/*
 * Connects ProfileFragment's view fields to the views of its inflated layout, and later clears
 * them. The constructor looks up each resource id under the given root and casts the match to the
 * field's type. Utils.findRequiredViewAsType throws when an id is missing or the view has another
 * type, and the quoted field description goes into that error. unbind must be called once after
 * construction: it drops the target and sets every bound field to null, and a second call throws.
 */
package com.zalbera.baby.mvp.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.TopDrawableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private ProfileFragment target;

  /**
   * Reads views from the hierarchy, so it has to run on the UI thread, as the annotation states.
   */
  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup passes a description used in the error when the id is absent or mistyped. A
    // layout without profile_avatar, for example, fails with a message naming field 'avatar'.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'avatar'", CircleImageView.class);
    target.profileNick = Utils.findRequiredViewAsType(source, R.id.profile_nick, "field 'profileNick'", TextView.class);
    target.profileSign = Utils.findRequiredViewAsType(source, R.id.profile_sign, "field 'profileSign'", TextView.class);
    target.profileTags = Utils.findRequiredViewAsType(source, R.id.profile_tags, "field 'profileTags'", TextView.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.profile_about, "field 'about'", TextView.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.profile_feedback, "field 'feedback'", TextView.class);
    // These containers are typed as LinearLayout, so the layout must use LinearLayout or a
    // subclass at each of these ids.
    target.policy = Utils.findRequiredViewAsType(source, R.id.profile_policy, "field 'policy'", LinearLayout.class);
    target.business = Utils.findRequiredViewAsType(source, R.id.profile_business, "field 'business'", LinearLayout.class);
    target.fansContainer = Utils.findRequiredViewAsType(source, R.id.profile_fans, "field 'fansContainer'", LinearLayout.class);
    target.followContainer = Utils.findRequiredViewAsType(source, R.id.profile_follow, "field 'followContainer'", LinearLayout.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.profile_point, "field 'point'", LinearLayout.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.profile_contact, "field 'contact'", LinearLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.profile_share, "field 'share'", TextView.class);
    target.pointValue = Utils.findRequiredViewAsType(source, R.id.profile_point_value, "field 'pointValue'", TextView.class);
    target.fansValue = Utils.findRequiredViewAsType(source, R.id.profile_fans_value, "field 'fansValue'", TextView.class);
    target.followValue = Utils.findRequiredViewAsType(source, R.id.profile_follow_value, "field 'followValue'", TextView.class);
    target.companyValue = Utils.findRequiredViewAsType(source, R.id.profile_company_value, "field 'companyValue'", TextView.class);
    // The four entries from data to wiki need TopDrawableTextView at their ids, and a plain
    // TextView there would fail the type check.
    target.data = Utils.findRequiredViewAsType(source, R.id.profile_data, "field 'data'", TopDrawableTextView.class);
    target.moments = Utils.findRequiredViewAsType(source, R.id.profile_moments, "field 'moments'", TopDrawableTextView.class);
    target.dingyue = Utils.findRequiredViewAsType(source, R.id.profile_dingyue, "field 'dingyue'", TopDrawableTextView.class);
    target.wiki = Utils.findRequiredViewAsType(source, R.id.profile_wiki, "field 'wiki'", TopDrawableTextView.class);
    target.contactValue = Utils.findRequiredViewAsType(source, R.id.profile_contact_value, "field 'contactValue'", TextView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.profile_settings, "field 'settings'", TextView.class);
    target.profilePartner = Utils.findRequiredViewAsType(source, R.id.profile_partner, "field 'profilePartner'", LinearLayout.class);
    target.profilePartnerNew = Utils.findRequiredViewAsType(source, R.id.profile_partner_new, "field 'profilePartnerNew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target first lets the field be cleared before the fragment's fields are reset,
    // so a repeated call hits the guard below.
    ProfileFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the fragment's references to its old views. Fragment code that
    // reads these fields after unbind gets null.
    target.avatar = null;
    target.profileNick = null;
    target.profileSign = null;
    target.profileTags = null;
    target.about = null;
    target.feedback = null;
    target.policy = null;
    target.business = null;
    target.fansContainer = null;
    target.followContainer = null;
    target.point = null;
    target.contact = null;
    target.share = null;
    target.pointValue = null;
    target.fansValue = null;
    target.followValue = null;
    target.companyValue = null;
    target.data = null;
    target.moments = null;
    target.dingyue = null;
    target.wiki = null;
    target.contactValue = null;
    target.settings = null;
    target.profilePartner = null;
    target.profilePartnerNew = null;
  }
}
