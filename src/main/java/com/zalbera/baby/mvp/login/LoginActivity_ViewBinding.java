/*
 * Connects a LoginActivity to the nine views its login screen needs and releases them again. The
 * constructor finds each view by id and type and stores it in the matching field, and unbind later
 * sets every field back to null. unbind may be called once per binding.
 */
package com.zalbera.baby.mvp.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the ids are looked up across the
   * whole activity content.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.phone_nubmber_edit, "field 'mobileEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.identifying_code_edit, "field 'codeEdit'", EditText.class);
    target.getVcode = Utils.findRequiredViewAsType(source, R.id.get_vcode, "field 'getVcode'", TextView.class);
    target.loginSubmit = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'loginSubmit'", TextView.class);
    target.loginSdk = Utils.findRequiredViewAsType(source, R.id.login_sdk, "field 'loginSdk'", ImageView.class);
    target.loginLogo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'loginLogo'", ImageView.class);
    target.loginTerms = Utils.findRequiredViewAsType(source, R.id.login_terms, "field 'loginTerms'", TextView.class);
    target.loginPrivacy = Utils.findRequiredViewAsType(source, R.id.login_privacy, "field 'loginPrivacy'", TextView.class);
    target.chk = Utils.findRequiredViewAsType(source, R.id.chk7, "field 'chk'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran, and a repeat call throws rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEdit = null;
    target.codeEdit = null;
    target.getVcode = null;
    target.loginSubmit = null;
    target.loginSdk = null;
    target.loginLogo = null;
    target.loginTerms = null;
    target.loginPrivacy = null;
    target.chk = null;
  }
}
