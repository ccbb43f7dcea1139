/*
 * Connects TaskActivity's four view fields to the views with the matching ids, and clears them on
 * unbind. The one-argument constructor searches the window's decor view, so the activity's content
 * must already be set. Each lookup fails at once if its view is missing; the typed lookups also
 * fail if the view is of another class. copywx is taken as a plain View.
 */
package com.zalbera.baby.mvp.task;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.recommendTaskContainer = Utils.findRequiredViewAsType(source, R.id.recommend_task_container, "field 'recommendTaskContainer'", LinearLayout.class);
    target.pointRecord = Utils.findRequiredViewAsType(source, R.id.point_record, "field 'pointRecord'", LinearLayout.class);
    target.copywx = Utils.findRequiredView(source, R.id.copywx, "field 'copywx'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recommendTaskContainer = null;
    target.pointRecord = null;
    target.copywx = null;
  }
}
