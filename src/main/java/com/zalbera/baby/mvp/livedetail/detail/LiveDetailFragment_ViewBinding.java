/*
 * Binds and unbinds the view fields of LiveDetailFragment for ButterKnife. The constructor looks
 * up each annotated id in the inflated layout and casts it to the field's type. unbind nulls the
 * same fields so the fragment holds no views after onDestroyView. ButterKnife.bind in the
 * fragment's onCreateView returns this object as its Unbinder.
 */
package com.zalbera.baby.mvp.livedetail.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveDetailFragment_ViewBinding implements Unbinder {
  private LiveDetailFragment target;

  @UiThread
  public LiveDetailFragment_ViewBinding(LiveDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when an id is
    // missing or has the wrong type, so the layout must contain all twelve ids with matching view
    // types.
    target.enterRoom = Utils.findRequiredViewAsType(source, R.id.enter_room, "field 'enterRoom'", TextView.class);
    target.expertContainer = Utils.findRequiredViewAsType(source, R.id.expert_container, "field 'expertContainer'", LinearLayout.class);
    target.roomTitle = Utils.findRequiredViewAsType(source, R.id.live_detail_title, "field 'roomTitle'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.live_detail_price, "field 'price'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.live_detail_time, "field 'time'", TextView.class);
    target.enroled = Utils.findRequiredViewAsType(source, R.id.live_detail_enroled, "field 'enroled'", TextView.class);
    target.allow = Utils.findRequiredViewAsType(source, R.id.live_detail_allow, "field 'allow'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.live_detail_summary, "field 'summary'", TextView.class);
    target.expertAvatar = Utils.findRequiredViewAsType(source, R.id.live_detail_expert_avatar, "field 'expertAvatar'", CircleImageView.class);
    target.expertNameTitle = Utils.findRequiredViewAsType(source, R.id.live_detail_expert_name_title, "field 'expertNameTitle'", TextView.class);
    target.expertHospital = Utils.findRequiredViewAsType(source, R.id.live_detail_expert_hospital, "field 'expertHospital'", TextView.class);
    target.expertSummary = Utils.findRequiredViewAsType(source, R.id.live_detail_expert_summary, "field 'expertSummary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailFragment target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterRoom = null;
    target.expertContainer = null;
    target.roomTitle = null;
    target.price = null;
    target.time = null;
    target.enroled = null;
    target.allow = null;
    target.summary = null;
    target.expertAvatar = null;
    target.expertNameTitle = null;
    target.expertHospital = null;
    target.expertSummary = null;
  }
}
