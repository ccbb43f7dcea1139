/*
 * Wires AskActivity's seven bound fields to views by id and nulls them on unbind: the title bar,
 * the type label and its container, the title and description inputs, the submit button and the
 * photo grid. The one-argument constructor searches the whole window through its decor view.
 */
package com.zalbera.baby.mvp.ask;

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

public class AskActivity_ViewBinding implements Unbinder {
  private AskActivity target;

  @UiThread
  public AskActivity_ViewBinding(AskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskActivity_ViewBinding(AskActivity target, View source) {
    this.target = target;

    // Every lookup throws when its id is absent or the view has another type, and the message
    // names the field. Layout edits must therefore keep these ids and types.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.askType = Utils.findRequiredViewAsType(source, R.id.ask_type, "field 'askType'", TextView.class);
    target.askTypeContainer = Utils.findRequiredViewAsType(source, R.id.ask_type_container, "field 'askTypeContainer'", LinearLayout.class);
    target.askTitle = Utils.findRequiredViewAsType(source, R.id.ask_title, "field 'askTitle'", EditText.class);
    target.askDescribe = Utils.findRequiredViewAsType(source, R.id.ask_describe, "field 'askDescribe'", EditText.class);
    target.askSubmit = Utils.findRequiredViewAsType(source, R.id.ask_submit, "field 'askSubmit'", TextView.class);
    target.askPhotoGrid = Utils.findRequiredViewAsType(source, R.id.ask_photo_grid, "field 'askPhotoGrid'", UnScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskActivity target = this.target;
    // Calling unbind twice throws. After the first call, both this binding and the activity drop
    // their view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.askType = null;
    target.askTypeContainer = null;
    target.askTitle = null;
    target.askDescribe = null;
    target.askSubmit = null;
    target.askPhotoGrid = null;
  }
}
