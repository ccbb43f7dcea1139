/*
 * Connects AboutActivity's title, version and aboutP1 fields to the views with matching ids, and
 * releases them again. The one-argument constructor searches the activity's whole window, and
 * unbind may be called only once, after which the activity no longer references those views.
 */
package com.zalbera.baby.mvp.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not of the given type, so the layout and the
    // field must stay in step.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.aboutP1 = Utils.findRequiredViewAsType(source, R.id.about_p1, "field 'aboutP1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.version = null;
    target.aboutP1 = null;
  }
}
