/*
 * Copies the views of LiveDetailGroupFragment out of an inflated layout into the fragment's
 * fields, and clears them again on unbind. The constructor needs the inflated layout, and unbind
 * may run only once, after which the fields are null.
 */
package com.zalbera.baby.mvp.livedetail.group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class LiveDetailGroupFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here marks the binding as already cleared.
   */
  private LiveDetailGroupFragment target;

  @UiThread
  public LiveDetailGroupFragment_ViewBinding(LiveDetailGroupFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent, so a layout missing any of these five views cannot
    // be bound.
    target.pullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecycler'", PullRecyclerView.class);
    target.enter_room = Utils.findRequiredView(source, R.id.enter_room, "field 'enter_room'");
    target.copywx = Utils.findRequiredView(source, R.id.copywx, "field 'copywx'");
    target.addwxlayout = Utils.findRequiredView(source, R.id.addwxlayout, "field 'addwxlayout'");
    target.input_container = Utils.findRequiredView(source, R.id.input_container, "field 'input_container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecycler = null;
    target.enter_room = null;
    target.copywx = null;
    target.addwxlayout = null;
    target.input_container = null;
  }
}
