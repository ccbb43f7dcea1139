/*
 * Connects RecordEditActivity's seven view fields (title, submit button, time, type label, type
 * row, text input and photo grid) to the views with matching ids, and unbind clears them again.
 * Every lookup is required, so a missing id or a view of an unexpected type throws while binding,
 * before initialViews attaches any listeners.
 */
package com.zalbera.baby.mvp.record;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.baby.widget.UnScrollGridView;
import com.zalbera.devlibrary.widget.TitleLayout;

public class RecordEditActivity_ViewBinding implements Unbinder {
  private RecordEditActivity target;

  @UiThread
  public RecordEditActivity_ViewBinding(RecordEditActivity target) {
    // Searches the decor view, which holds the layout only once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordEditActivity_ViewBinding(RecordEditActivity target, View source) {
    this.target = target;

    // The label passed with each lookup names the field in the exception if the view cannot be
    // found or has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    target.recordTypeValue = Utils.findRequiredViewAsType(source, R.id.record_type_value, "field 'recordTypeValue'", TextView.class);
    target.recordType = Utils.findRequiredViewAsType(source, R.id.record_type, "field 'recordType'", LinearLayout.class);
    target.recordEdit = Utils.findRequiredViewAsType(source, R.id.record_edit, "field 'recordEdit'", EditText.class);
    target.photoGrid = Utils.findRequiredViewAsType(source, R.id.record_photo_grid, "field 'photoGrid'", UnScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordEditActivity target = this.target;
    // A second unbind throws. The target is dropped first, so this binding no longer references
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.submit = null;
    target.recordTime = null;
    target.recordTypeValue = null;
    target.recordType = null;
    target.recordEdit = null;
    target.photoGrid = null;
  }
}
