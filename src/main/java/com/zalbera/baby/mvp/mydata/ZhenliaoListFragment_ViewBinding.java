/*
 * Assigns ZhenliaoListFragment's pullRecycler from the fragment's view and nulls it on unbind. The
 * fragment keeps the returned Unbinder and calls it in onDestroyView.
 */
package com.zalbera.baby.mvp.mydata;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class ZhenliaoListFragment_ViewBinding implements Unbinder {
  private ZhenliaoListFragment target;

  @UiThread
  public ZhenliaoListFragment_ViewBinding(ZhenliaoListFragment target, View source) {
    this.target = target;

    // Fails at view creation if the layout lacks a pull_recycler of type PullRecyclerView.
    target.pullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecycler'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhenliaoListFragment target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecycler = null;
  }
}
