/*
 * ButterKnife-style binder that copies four views of BBSMomentDetailActivity into the activity's
 * fields and later clears them. Constructing it binds immediately. unbind may run only once, and
 * afterwards the fields are null.
 */
package com.zalbera.baby.mvp.bbs.detail;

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

public class BBSMomentDetailActivity_ViewBinding implements Unbinder {
  private BBSMomentDetailActivity target;

  @UiThread
  public BBSMomentDetailActivity_ViewBinding(BBSMomentDetailActivity target) {
    // With no source given, views are searched in the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSMomentDetailActivity_ViewBinding(BBSMomentDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the error
    // message names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullRecyclerView.class);
    target.normalEdit = Utils.findRequiredViewAsType(source, R.id.normal_edit, "field 'normalEdit'", EditText.class);
    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSMomentDetailActivity target = this.target;
    // A second unbind fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;
    target.normalEdit = null;
    target.inputContainer = null;
  }
}
