/*
 * Connects LiveGroupTabFragment2's annotated view fields to views in its inflated layout and
 * disconnects them again. The constructor finds the list, the enter-room text view and the input
 * container by id, and throws if one is missing or of the wrong type. unbind nulls those fields
 * and the stored target, so a second call throws IllegalStateException.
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

public class LiveGroupTabFragment2_ViewBinding implements Unbinder {
  private LiveGroupTabFragment2 target;

  @UiThread
  public LiveGroupTabFragment2_ViewBinding(LiveGroupTabFragment2 target, View source) {
    this.target = target;

    target.pullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecycler'", PullRecyclerView.class);
    target.enter_room = Utils.findRequiredViewAsType(source, R.id.enter_room, "field 'enter_room'", TextView.class);
    target.input_container = Utils.findRequiredView(source, R.id.input_container, "field 'input_container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGroupTabFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecycler = null;
    target.enter_room = null;
    target.input_container = null;
  }
}
