/*
 * Binds the dialog's ten view fields, five tag flow layouts and five name labels, to views found
 * by id, and clears them again on unbind.
 */
package com.zalbera.baby.mvp.main.channel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ChannelTagDialog_ViewBinding implements Unbinder {
  private ChannelTagDialog target;

  @UiThread
  public ChannelTagDialog_ViewBinding(ChannelTagDialog target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelTagDialog_ViewBinding(ChannelTagDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // field name goes into that error message.
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TagFlowLayout.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", TagFlowLayout.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'tag3'", TagFlowLayout.class);
    target.tag4 = Utils.findRequiredViewAsType(source, R.id.tag4, "field 'tag4'", TagFlowLayout.class);
    target.tag5 = Utils.findRequiredViewAsType(source, R.id.tag5, "field 'tag5'", TagFlowLayout.class);
    target.tag1_name = Utils.findRequiredViewAsType(source, R.id.tag1_name, "field 'tag1_name'", TextView.class);
    target.tag2_name = Utils.findRequiredViewAsType(source, R.id.tag2_name, "field 'tag2_name'", TextView.class);
    target.tag3_name = Utils.findRequiredViewAsType(source, R.id.tag3_name, "field 'tag3_name'", TextView.class);
    target.tag4_name = Utils.findRequiredViewAsType(source, R.id.tag4_name, "field 'tag4_name'", TextView.class);
    target.tag5_name = Utils.findRequiredViewAsType(source, R.id.tag5_name, "field 'tag5_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelTagDialog target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.tag4 = null;
    target.tag5 = null;
    target.tag1_name = null;
    target.tag2_name = null;
    target.tag3_name = null;
    target.tag4_name = null;
    target.tag5_name = null;
  }
}
