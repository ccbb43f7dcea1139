/*
 * Binds the fragment's pullRecyclerView field to the R.id.pull_recycler view in the given root.
 * unbind sets that field and the stored target back to null.
 */
package com.zalbera.baby.mvp.expert.qa;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class ExpertQaFragment_ViewBinding implements Unbinder {
  private ExpertQaFragment target;

  @UiThread
  public ExpertQaFragment_ViewBinding(ExpertQaFragment target, View source) {
    this.target = target;

    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecyclerView'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertQaFragment target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecyclerView = null;
  }
}
