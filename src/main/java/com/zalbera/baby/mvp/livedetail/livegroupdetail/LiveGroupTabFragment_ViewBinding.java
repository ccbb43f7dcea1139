/*
 * Fills LiveGroupTabFragment's list and enter-room fields from its inflated layout by id, and
 * throws if a view is missing or of the wrong type. unbind drops the target first and then nulls
 * both fields, so a second call throws IllegalStateException.
 */
package com.zalbera.baby.mvp.livedetail.livegroupdetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class LiveGroupTabFragment_ViewBinding implements Unbinder {
  private LiveGroupTabFragment target;

  @UiThread
  public LiveGroupTabFragment_ViewBinding(LiveGroupTabFragment target, View source) {
    this.target = target;

    target.pullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecycler'", PullRecyclerView.class);
    target.enter_room = Utils.findRequiredViewAsType(source, R.id.enter_room, "field 'enter_room'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGroupTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecycler = null;
    target.enter_room = null;
  }
}
