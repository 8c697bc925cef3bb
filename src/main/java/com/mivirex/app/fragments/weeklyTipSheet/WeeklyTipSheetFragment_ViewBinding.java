/*
 * ButterKnife binding for WeeklyTipSheetFragment: the constructor finds the list, loader,
 * swipe-refresh layout, expired message and list container by id in the inflated view and stores
 * them in the fragment's fields. unbind sets all of them and the stored target back to null, and
 * the target reference is what makes unbind a one-shot call.
 */
package com.mivirex.app.fragments.weeklyTipSheet;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.TextViewEx;

public class WeeklyTipSheetFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private WeeklyTipSheetFragment target;

  @UiThread
  public WeeklyTipSheetFragment_ViewBinding(WeeklyTipSheetFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the stated
    // class, so a mismatch between layout and fields fails when binding rather than later on first
    // use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_weekly_tip_sheet_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_weekly_tip_sheet_api_loader, "field 'mApiLoader'", ApiLoader.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_weekly_tip_sheet_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.expiredMessage = Utils.findRequiredViewAsType(source, R.id.fragment_weekly_tip_sheet_expired_message, "field 'expiredMessage'", TextViewEx.class);
    target.weekTipSheetRly = Utils.findRequiredViewAsType(source, R.id.weekTipSheetRly, "field 'weekTipSheetRly'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyTipSheetFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mApiLoader = null;
    target.mSwipeRefresh = null;
    target.expiredMessage = null;
    target.weekTipSheetRly = null;
  }
}
