/*
 * Fills FollowFansActivity's title and pull-to-refresh list fields with required views of the
 * expected types under a root view, which defaults to the window's decor view. unbind sets those
 * fields to null and throws IllegalStateException if it is called a second time.
 */
package com.zalbera.baby.mvp.follow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class FollowFansActivity_ViewBinding implements Unbinder {
  private FollowFansActivity target;

  @UiThread
  public FollowFansActivity_ViewBinding(FollowFansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowFansActivity_ViewBinding(FollowFansActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.pullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecycler'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes the binding single-use.
    this.target = null;

    target.title = null;
    target.pullRecycler = null;
  }
}
