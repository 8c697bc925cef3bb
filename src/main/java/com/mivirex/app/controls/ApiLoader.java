/*
 * A RelativeLayout that inflates a layout holding one progress bar and shows or hides that bar
 * with a short alpha animation. It starts hidden. After setEnableProgress(false), every
 * showProgress call returns at once until progress is enabled again.
 */
package com.mivirex.app.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivirex.app.R;

public class ApiLoader extends RelativeLayout {
  @BindView(R.id.api_loader_view_progress_bar) ProgressBar mProgressBar;

  private boolean mEnableProgress = true;

  public ApiLoader(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.api_loader_view, this, true);
    // Binding must come before showProgress, because mProgressBar stays null until ButterKnife
    // fills it from the inflated layout.
    ButterKnife.bind(this);
    showProgress(false);
  }

  public void showProgress(final boolean show) {
    if(!mEnableProgress)
      return;

    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    mProgressBar.setVisibility(show ? VISIBLE : GONE);
    // The end listener sets the visibility once more after the alpha animation finishes.
    mProgressBar.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animator) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
      }
    });
  }

  public void setEnableProgress(boolean enableProgress) {
    this.mEnableProgress = enableProgress;
  }

}
