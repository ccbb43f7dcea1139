/*
 * Looks up the title and recycler views of a MsgActivity by id, assigns them to its fields, and
 * clears them again in unbind. findRequiredViewAsType fails when a view is missing or has the
 * wrong type, so the layout must be set before binding.
 */
package com.zalbera.baby.mvp.msg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class MsgActivity_ViewBinding implements Unbinder {
  private MsgActivity target;

  @UiThread
  public MsgActivity_ViewBinding(MsgActivity target) {
    // With only the activity, views are searched from its window's decor view, which holds the
    // content given to setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgActivity_ViewBinding(MsgActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.msgRecycler = Utils.findRequiredViewAsType(source, R.id.msg_recycler, "field 'msgRecycler'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.msgRecycler = null;
  }
}
