/*
 * Assigns the fragment's pullRecycler field from the pull_recycler view inside the inflated root,
 * and nulls it again when the fragment calls unbind in onDestroyView.
 */
package com.zalbera.baby.mvp.mydata.daily;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class DailyDataFragment_ViewBinding implements Unbinder {
  private DailyDataFragment target;

  @UiThread
  public DailyDataFragment_ViewBinding(DailyDataFragment target, View source) {
    this.target = target;

    target.pullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecycler'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyDataFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecycler = null;
  }
}
