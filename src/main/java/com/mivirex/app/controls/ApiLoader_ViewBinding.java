/*
 * Looks up ApiLoader's progress bar by id under a source view and stores it in the loader's field.
 * unbind clears that field and its own reference, so it can run only once.
 */
package com.mivirex.app.controls;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;

public class ApiLoader_ViewBinding implements Unbinder {
  private ApiLoader target;

  @UiThread
  public ApiLoader_ViewBinding(ApiLoader target) {
    this(target, target);
  }

  @UiThread
  public ApiLoader_ViewBinding(ApiLoader target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.api_loader_view_progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    ApiLoader target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
