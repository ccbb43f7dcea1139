/*
 * Binds the fragment's pullRecyclerView field to the R.id.pull_recycler view found in the given
 * root. unbind sets that field and the stored target back to null.
 */
package com.zalbera.baby.mvp.expert.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class ExpertLiveListFragment_ViewBinding implements Unbinder {
  private ExpertLiveListFragment target;

  @UiThread
  public ExpertLiveListFragment_ViewBinding(ExpertLiveListFragment target, View source) {
    this.target = target;

    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecyclerView'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertLiveListFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecyclerView = null;
  }
}
