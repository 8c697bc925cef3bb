/*
 * Looks up the four views of the video details layout by id, assigns them to
 * VideoDetailsFragment's fields, and clears them on unbind. ButterKnife.bind(this, root) runs this
 * constructor. The fields are therefore set before initButtons and initTextViews use them.
 */
package com.mivirex.app.fragments.videos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivirex.app.R;
import com.mivirex.app.controls.ButtonEx;
import com.mivirex.app.controls.TextViewEx;

public class VideoDetailsFragment_ViewBinding implements Unbinder {
  private VideoDetailsFragment target;

  @UiThread
  public VideoDetailsFragment_ViewBinding(VideoDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, and the quoted field name appears in that error.
    target.videoSummary = Utils.findRequiredViewAsType(source, R.id.fragment_video_details_summary, "field 'videoSummary'", TextViewEx.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.fragment_video_details_title, "field 'videoTitle'", TextViewEx.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.fragment_video_details_play, "field 'playButton'", ButtonEx.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.fragment_video_details_cancel, "field 'cancelButton'", ButtonEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsFragment target = this.target;
    // Taking target into a local and clearing it first makes a second unbind throw instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSummary = null;
    target.videoTitle = null;
    target.playButton = null;
    target.cancelButton = null;
  }
}
