/*
 * Binds and unbinds the three views that AboutFragment marks with @BindView. The constructor looks
 * each one up by ID in the inflated view and casts it, failing at once if any is missing or of
 * another type. unbind nulls the fields and may run only once.
 */
package com.mivirex.app.fragments.about;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.TextViewEx;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_about_web_view, "field 'webView'", WebView.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_about_api_loader, "field 'mApiLoader'", ApiLoader.class);
    target.errorList = Utils.findRequiredViewAsType(source, R.id.fragment_about_error_list, "field 'errorList'", TextViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mApiLoader = null;
    target.errorList = null;
  }
}
