/*
 * Sets TiaoliListFragment's pullRecycler from the fragment's inflated view and nulls it on unbind.
 * The fragment keeps the returned Unbinder and calls it in onDestroyView.
 */
package com.zalbera.baby.mvp.mydata;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class TiaoliListFragment_ViewBinding implements Unbinder {
  private TiaoliListFragment target;

  @UiThread
  public TiaoliListFragment_ViewBinding(TiaoliListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no pull_recycler of type PullRecyclerView, so a layout mismatch
    // fails when the view is created.
    target.pullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecycler'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiaoliListFragment target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecycler = null;
  }
}
