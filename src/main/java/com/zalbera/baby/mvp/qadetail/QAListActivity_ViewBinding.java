/*
 * Assigns QAListActivity's title and recycle fields from views found by id, and fails if either is
 * missing or has the wrong type. unbind clears both fields and can run only once.
 */
package com.zalbera.baby.mvp.qadetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class QAListActivity_ViewBinding implements Unbinder {
  private QAListActivity target;

  @UiThread
  public QAListActivity_ViewBinding(QAListActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QAListActivity_ViewBinding(QAListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.bbs_list, "field 'recycle'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QAListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recycle = null;
  }
}
