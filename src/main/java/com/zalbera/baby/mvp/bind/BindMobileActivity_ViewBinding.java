/*
 * Fills BindMobileActivity's view fields by looking up each id under a root view, and clears them
 * again on unbind. Each lookup is required and checked against the field's type, so a missing or
 * mismatched view in the layout fails at bind time, naming the field in the message.
 */
package com.zalbera.baby.mvp.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BindMobileActivity_ViewBinding implements Unbinder {
  private BindMobileActivity target;

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    // Uses the activity's window decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target, View source) {
    this.target = target;

    target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.phone_nubmber_edit, "field 'mobileEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.identifying_code_edit, "field 'codeEdit'", EditText.class);
    target.getVcode = Utils.findRequiredViewAsType(source, R.id.get_vcode, "field 'getVcode'", TextView.class);
    target.bindSubmit = Utils.findRequiredViewAsType(source, R.id.bind_submit, "field 'bindSubmit'", TextView.class);
    target.bindAvatar = Utils.findRequiredViewAsType(source, R.id.bind_avatar, "field 'bindAvatar'", CircleImageView.class);
    target.bindNick = Utils.findRequiredViewAsType(source, R.id.bind_nick, "field 'bindNick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileActivity target = this.target;
    // A second unbind throws rather than passing silently. target is cleared first, so the fields
    // are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEdit = null;
    target.codeEdit = null;
    target.getVcode = null;
    target.bindSubmit = null;
    target.bindAvatar = null;
    target.bindNick = null;
  }
}
