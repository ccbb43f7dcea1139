/*
 * Fills and clears the fragment's pullRecycler field. The constructor finds the view by id in the
 * inflated layout, and unbind nulls the field again, which the fragment's callbacks test before
 * they touch the list.
 */
package com.zalbera.baby.mvp.profile.comments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class ProfileReplysFragment_ViewBinding implements Unbinder {
  private ProfileReplysFragment target;

  @UiThread
  public ProfileReplysFragment_ViewBinding(ProfileReplysFragment target, View source) {
    this.target = target;

    target.pullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_recycler, "field 'pullRecycler'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileReplysFragment target = this.target;
    // unbind works once only: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecycler = null;
  }
}
