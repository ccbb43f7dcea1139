/*
 * Connects RecordDisplayActivity's title, time, type, text and photo-grid fields to the views with
 * matching ids, and unbind clears them. Every lookup is required, so a missing id or a view of
 * another type throws during construction, before the activity's initialViews runs.
 */
package com.zalbera.baby.mvp.record;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.UnScrollGridView;
import com.zalbera.devlibrary.widget.TitleLayout;

public class RecordDisplayActivity_ViewBinding implements Unbinder {
  private RecordDisplayActivity target;

  @UiThread
  public RecordDisplayActivity_ViewBinding(RecordDisplayActivity target) {
    // The one-argument form searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDisplayActivity_ViewBinding(RecordDisplayActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    target.recordTypeValue = Utils.findRequiredViewAsType(source, R.id.record_type_value, "field 'recordTypeValue'", TextView.class);
    target.recordEdit = Utils.findRequiredViewAsType(source, R.id.record_edit, "field 'recordEdit'", TextView.class);
    target.photoGrid = Utils.findRequiredViewAsType(source, R.id.record_photo_grid, "field 'photoGrid'", UnScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDisplayActivity target = this.target;
    // Guards against unbinding twice. The target reference is dropped before the fields are
    // nulled, so the binding holds no activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recordTime = null;
    target.recordTypeValue = null;
    target.recordEdit = null;
    target.photoGrid = null;
  }
}
