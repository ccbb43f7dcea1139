/*
 * Finds the title bar and the point_list pull-to-refresh list, either in the activity's window or
 * in a given root view, and assigns them to the activity's fields. unbind nulls the same fields
 * again.
 */
package com.zalbera.baby.mvp.point;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class PointRecordActivity_ViewBinding implements Unbinder {
  private PointRecordActivity target;

  @UiThread
  public PointRecordActivity_ViewBinding(PointRecordActivity target) {
    // Searches the whole decor view, so it only finds the views once setContentView has run, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointRecordActivity_ViewBinding(PointRecordActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.recordList = Utils.findRequiredViewAsType(source, R.id.point_list, "field 'recordList'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointRecordActivity target = this.target;
    // The target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recordList = null;
  }
}
