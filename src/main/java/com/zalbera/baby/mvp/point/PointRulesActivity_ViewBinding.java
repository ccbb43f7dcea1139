/*
 * Finds the title bar and the point_list ListView, either in the activity's window or in a given
 * root view, and assigns them to the activity's fields; unbind nulls both again.
 */
package com.zalbera.baby.mvp.point;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

public class PointRulesActivity_ViewBinding implements Unbinder {
  private PointRulesActivity target;

  @UiThread
  public PointRulesActivity_ViewBinding(PointRulesActivity target) {
    // Searches the whole decor view, so it only works after setContentView, which onCreate calls
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointRulesActivity_ViewBinding(PointRulesActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.rulesList = Utils.findRequiredViewAsType(source, R.id.point_list, "field 'rulesList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointRulesActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rulesList = null;
  }
}
