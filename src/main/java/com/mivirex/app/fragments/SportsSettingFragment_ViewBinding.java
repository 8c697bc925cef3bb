/*
 * Binds and clears SportsSettingFragment's single view field, mRecyclerView, with a required typed
 * lookup that throws if the layout lacks the view. unbind nulls the target before it clears the
 * field, so calling it twice throws IllegalStateException.
 */
package com.mivirex.app.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;

public class SportsSettingFragment_ViewBinding implements Unbinder
{
  private SportsSettingFragment target;

  @UiThread
  public SportsSettingFragment_ViewBinding(SportsSettingFragment target, View source)
  {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_sports_setting_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    SportsSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
