/*
 * Connects StoreFragment's two view fields to the views with matching ids in the inflated layout,
 * and clears them again. ButterKnife.bind(this, root) constructs it, and unbind nulls both fields
 * and may run only once.
 */
package com.mivirex.app.fragments.store;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  @UiThread
  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.storeWebView = Utils.findRequiredViewAsType(source, R.id.fragment_web_view_web_view, "field 'storeWebView'", WebView.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_web_view_api_loader, "field 'mApiLoader'", ApiLoader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeWebView = null;
    target.mApiLoader = null;
  }
}
