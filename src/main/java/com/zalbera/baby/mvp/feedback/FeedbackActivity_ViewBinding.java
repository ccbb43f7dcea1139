/*
 * Fills FeedbackActivity's four view fields by looking up required views of the expected types
 * under a root view, and clears them again in unbind. The one-argument constructor uses the
 * activity's window decor view as that root. unbind may run only once and throws
 * IllegalStateException if it is called again.
 */
package com.zalbera.baby.mvp.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the stated class;
    // the quoted field name is used in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    target.feedbackEdit = Utils.findRequiredViewAsType(source, R.id.feedback_edit, "field 'feedbackEdit'", EditText.class);
    target.feedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'feedbackContact'", EditText.class);
    target.feedbackSubmit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'feedbackSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent, so a second unbind reaches the exception
    // above.
    this.target = null;

    target.title = null;
    target.feedbackEdit = null;
    target.feedbackContact = null;
    target.feedbackSubmit = null;
  }
}
