/*
 * Finds the pull recycler in the fragment's inflated view and assigns it to pullRecyclerView,
 * failing if the id is missing or the view has another type. unbind clears the field and throws if
 * called twice; CourseFragment calls it from onDestroyView.
 */
package com.zalbera.baby.mvp.mycontent;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecyclerView'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecyclerView = null;
  }
}
