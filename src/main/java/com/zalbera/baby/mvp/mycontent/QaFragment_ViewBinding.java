/*
 * Finds the pull-to-refresh list in the fragment's inflated view and assigns it to
 * pullRecyclerView. unbind, called from onDestroyView, clears that field and throws if it is
 * called twice.
 */
package com.zalbera.baby.mvp.mycontent;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class QaFragment_ViewBinding implements Unbinder {
  private QaFragment target;

  @UiThread
  public QaFragment_ViewBinding(QaFragment target, View source) {
    this.target = target;

    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecyclerView'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second call fail.
    this.target = null;

    target.pullRecyclerView = null;
  }
}
