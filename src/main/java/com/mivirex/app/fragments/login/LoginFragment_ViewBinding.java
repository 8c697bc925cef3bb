package com.mivirex.app.fragments.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.ButtonEx;
import com.mivirex.app.controls.TextViewEx;

/**
 * Binds LoginFragment's six views from fragment_login. findRequiredViewAsType throws at bind time
 * if a view is missing or has another type.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.fragment_login_username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.fragment_login_password, "field 'password'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.fragment_login_message, "field 'message'", TextViewEx.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.fragment_login_login_button, "field 'loginButton'", ButtonEx.class);
    target.forgotPasswordButton = Utils.findRequiredViewAsType(source, R.id.fragment_login_forgot_password_button, "field 'forgotPasswordButton'", ButtonEx.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_login_api_loader, "field 'mApiLoader'", ApiLoader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // unbind is one-shot, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.message = null;
    target.loginButton = null;
    target.forgotPasswordButton = null;
    target.mApiLoader = null;
  }
}
