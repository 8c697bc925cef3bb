/*
 * Assigns VideosFragment's five bound view fields from the inflated fragment_videos layout and
 * nulls them on unbind. ButterKnife.bind(this, root) in onCreateView constructs it. That happens
 * before the scroll listener, live-stream button and swipe refresh are set up, since those steps
 * use the fields.
 */
package com.mivirex.app.fragments.videos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.ButtonEx;
import com.mivirex.app.controls.TextViewEx;

public class VideosFragment_ViewBinding implements Unbinder {
  private VideosFragment target;

  @UiThread
  public VideosFragment_ViewBinding(VideosFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, and the message names
    // the field. A layout that drops one of these views therefore fails here rather than on first
    // use.
    target.mVideosRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_videos_videos_recycler_view, "field 'mVideosRecyclerView'", RecyclerView.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_videos_videos_api_loader, "field 'mApiLoader'", ApiLoader.class);
    target.mPlayLiveStream = Utils.findRequiredViewAsType(source, R.id.fragment_videos_play_live_stream, "field 'mPlayLiveStream'", ButtonEx.class);
    target.mEmptyListLabel = Utils.findRequiredViewAsType(source, R.id.fragment_videos_empty_list_label, "field 'mEmptyListLabel'", TextViewEx.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_videos_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideosFragment target = this.target;
    // The target is taken into a local and cleared before the fields, so a second call throws
    // instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideosRecyclerView = null;
    target.mApiLoader = null;
    target.mPlayLiveStream = null;
    target.mEmptyListLabel = null;
    target.mSwipeRefresh = null;
  }
}
