/*
 * Fills ExpertIntroFragment's two text fields with views found under the given root, and sets them
 * back to null on unbind; a second unbind throws.
 */
package com.zalbera.baby.mvp.expert.intro;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;

public class ExpertIntroFragment_ViewBinding implements Unbinder {
  private ExpertIntroFragment target;

  @UiThread
  public ExpertIntroFragment_ViewBinding(ExpertIntroFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here with an error naming the field.
    target.introSpec = Utils.findRequiredViewAsType(source, R.id.intro_spec, "field 'introSpec'", TextView.class);
    target.introIntro = Utils.findRequiredViewAsType(source, R.id.intro_intro, "field 'introIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introSpec = null;
    target.introIntro = null;
  }
}
