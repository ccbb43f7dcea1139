/*
 * Butter Knife binding for BaidaiOptionsActivity: the constructor finds the list and the title bar
 * in the given root view and stores them in the activity's fields, and unbind() sets those fields
 * back to null. A binding can be cleared only once.
 */
package com.zalbera.baby.mvp.calendar;

import android.view.View;
import android.widget.ListView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

/**
 * Connects BaidaiOptionsActivity's fields to views in the layout and clears them in unbind().
 */
public class BaidaiOptionsActivity_ViewBinding implements Unbinder {
  private BaidaiOptionsActivity target;

  @UiThread
  public BaidaiOptionsActivity_ViewBinding(BaidaiOptionsActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaidaiOptionsActivity target = this.target;
    // A second unbind() throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.title = null;
  }
}
