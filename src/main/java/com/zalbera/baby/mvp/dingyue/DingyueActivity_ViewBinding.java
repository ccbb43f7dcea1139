/*
 * Connects DingyueActivity's annotated view fields to the views in its layout, and clears them
 * again on unbind. The constructor looks up each id in the given root view and stores the result
 * in the matching field. unbind nulls those fields so the activity no longer holds the views.
 */
package com.zalbera.baby.mvp.dingyue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DingyueActivity_ViewBinding implements Unbinder {
  private DingyueActivity target;

  @UiThread
  public DingyueActivity_ViewBinding(DingyueActivity target) {
    // An activity binds against its window's decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DingyueActivity_ViewBinding(DingyueActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name appears in that error.
    target.tagHotLayout = Utils.findRequiredViewAsType(source, R.id.tag_hot, "field 'tagHotLayout'", TagFlowLayout.class);
    target.tagRecommendLayout = Utils.findRequiredViewAsType(source, R.id.tag_recommend, "field 'tagRecommendLayout'", TagFlowLayout.class);
    target.tagAlreadyLayout = Utils.findRequiredViewAsType(source, R.id.tag_subscribed, "field 'tagAlreadyLayout'", TagFlowLayout.class);
    target.subscribe = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'subscribe'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.dingyue_close, "field 'close'", ImageView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.dingyue_refresh, "field 'refresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DingyueActivity target = this.target;
    // A second unbind fails here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so the binding keeps no link to the
    // activity.
    this.target = null;

    target.tagHotLayout = null;
    target.tagRecommendLayout = null;
    target.tagAlreadyLayout = null;
    target.subscribe = null;
    target.close = null;
    target.refresh = null;
  }
}
