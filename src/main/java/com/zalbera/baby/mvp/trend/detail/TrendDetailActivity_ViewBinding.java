/*
 * Binds the detail screen's title bar, pull-to-refresh list, comment edit box and input container
 * into the matching fields of TrendDetailActivity and clears them again. The constructor looks up
 * each view by id under a source view and fails if one is missing or has the wrong type, and
 * unbind sets each field back to null. unbind can run only once per binding.
 */
package com.zalbera.baby.mvp.trend.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.zalbera.devlibrary.widget.pullrecycle.PullRecyclerView;

public class TrendDetailActivity_ViewBinding implements Unbinder {
  private TrendDetailActivity target;

  @UiThread
  public TrendDetailActivity_ViewBinding(TrendDetailActivity target) {
    // Uses the window's decor view as the root, so the views are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrendDetailActivity_ViewBinding(TrendDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field name is used in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullRecyclerView.class);
    target.normalEdit = Utils.findRequiredViewAsType(source, R.id.normal_edit, "field 'normalEdit'", EditText.class);
    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendDetailActivity target = this.target;
    // A second unbind call reaches here with target already null and fails instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding keeps no reference to the activity
    // afterwards.
    this.target = null;

    target.title = null;
    target.listview = null;
    target.normalEdit = null;
    target.inputContainer = null;
  }
}
