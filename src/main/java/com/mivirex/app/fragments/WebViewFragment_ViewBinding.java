package com.mivirex.app.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;

/**
 * Assigns webView and mApiLoader from the inflated layout. Both lookups are required, and
 * unbind nulls them and throws on a second call.
 */
public class WebViewFragment_ViewBinding implements Unbinder
{
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source)
  {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_web_view_web_view, "field 'webView'", WebView.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_web_view_api_loader, "field 'mApiLoader'", ApiLoader.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mApiLoader = null;
  }
}
