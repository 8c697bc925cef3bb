/*
 * Binds HomePagerFragment's four @BindView fields by ID from the inflated layout and clears them
 * again on unbind. Each lookup throws at once if its view is missing or not of the expected type,
 * so the layout must hold all four IDs. unbind nulls the fields and throws IllegalStateException
 * if called again, because the target reference is cleared first.
 */
package com.mivirex.app.fragments.home.pager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.TextViewEx;

public class HomePagerFragment_ViewBinding implements Unbinder {
  private HomePagerFragment target;

  /**
   * Runs on the main thread, where the view lookups must happen.
   */
  @UiThread
  public HomePagerFragment_ViewBinding(HomePagerFragment target, View source) {
    this.target = target;

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_home_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mEmptyListLabel = Utils.findRequiredViewAsType(source, R.id.fragment_home_empty_list_label, "field 'mEmptyListLabel'", TextViewEx.class);
    target.mScoresRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_scores_recycler_view, "field 'mScoresRecyclerView'", RecyclerView.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_home_api_loader, "field 'mApiLoader'", ApiLoader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mEmptyListLabel = null;
    target.mScoresRecyclerView = null;
    target.mApiLoader = null;
  }
}
