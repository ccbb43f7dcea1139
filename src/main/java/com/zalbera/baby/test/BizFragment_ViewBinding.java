/*
 * Binds BizFragment's list and text view by id from an inflated view and nulls them on unbind.
 * Each lookup fails if the id is missing or the view has the wrong type.
 */
package com.zalbera.baby.test;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;

public class BizFragment_ViewBinding implements Unbinder {
  private BizFragment target;

  @UiThread
  public BizFragment_ViewBinding(BizFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.about_p1 = Utils.findRequiredViewAsType(source, R.id.about_p1, "field 'about_p1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BizFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.about_p1 = null;
  }
}
