/*
 * Binds SignInActivity's annotated fields to views found by id in a source view, and clears them
 * on unbind. The one-argument constructor uses the window's decor view as the source, so it must
 * run after setContentView. Each findRequired call fails with a message naming the field when the
 * id is missing or the view has the wrong type. unbind works once; a second call throws
 * IllegalStateException because target has already been nulled.
 */
package com.zalbera.baby.mvp.sign;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.pointRecord = Utils.findRequiredViewAsType(source, R.id.point_record, "field 'pointRecord'", TextView.class);
    target.weekContainer = Utils.findRequiredViewAsType(source, R.id.week_container, "field 'weekContainer'", LinearLayout.class);
    target.totalPoint = Utils.findRequiredViewAsType(source, R.id.total_point, "field 'totalPoint'", TextView.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
    target.tomorrowPoint = Utils.findRequiredViewAsType(source, R.id.tomorrow_point, "field 'tomorrowPoint'", TextView.class);
    // copywx is kept as a plain View, so no type check is made for it.
    target.copywx = Utils.findRequiredView(source, R.id.copywx, "field 'copywx'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared for any later unbind call.
    this.target = null;

    target.title = null;
    target.pointRecord = null;
    target.weekContainer = null;
    target.totalPoint = null;
    target.days = null;
    target.tomorrowPoint = null;
    target.copywx = null;
  }
}
