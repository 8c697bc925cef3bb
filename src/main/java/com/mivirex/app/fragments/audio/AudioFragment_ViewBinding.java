/*
 * Binds and unbinds AudioFragment's WebView and loader, found by ID in the inflated layout. The
 * constructor throws if either view is missing or of the wrong type. unbind clears both fields and
 * throws if run a second time.
 */
package com.mivirex.app.fragments.audio;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  @UiThread
  public AudioFragment_ViewBinding(AudioFragment target, View source) {
    this.target = target;

    target.audioWebView = Utils.findRequiredViewAsType(source, R.id.fragment_web_view_web_view, "field 'audioWebView'", WebView.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_web_view_api_loader, "field 'mApiLoader'", ApiLoader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioWebView = null;
    target.mApiLoader = null;
  }
}
