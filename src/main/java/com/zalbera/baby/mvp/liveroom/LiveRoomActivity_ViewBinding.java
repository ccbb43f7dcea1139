/*
 * Binds three views of LiveRoomActivity into its fields and releases them again: a constructor
 * looks up the radio group, view pager and back button by id under a root view, and unbind nulls
 * the same fields.
 */
package com.zalbera.baby.mvp.liveroom;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleBackTextView;

public class LiveRoomActivity_ViewBinding implements Unbinder {
  private LiveRoomActivity target;

  @UiThread
  public LiveRoomActivity_ViewBinding(LiveRoomActivity target) {
    // The window's decor view as root lets the lookup reach any view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveRoomActivity_ViewBinding(LiveRoomActivity target, View source) {
    this.target = target;

    target.roomRadioGroup = Utils.findRequiredViewAsType(source, R.id.room_radio_group, "field 'roomRadioGroup'", RadioGroup.class);
    target.roomViewpager = Utils.findRequiredViewAsType(source, R.id.room_viewpager, "field 'roomViewpager'", ViewPager.class);
    target.roomBack = Utils.findRequiredViewAsType(source, R.id.room_back, "field 'roomBack'", TitleBackTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRoomActivity target = this.target;
    // A second unbind call throws, since the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomRadioGroup = null;
    target.roomViewpager = null;
    target.roomBack = null;
  }
}
