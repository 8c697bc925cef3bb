/*
 * Fills SettingsFragment's thirteen view fields from the inflated layout and clears them again.
 * The constructor looks each field up by resource ID with a required, typed lookup. unbind nulls
 * the stored target before it clears the fields, so a second call finds no target and throws.
 */
package com.mivirex.app.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.ButtonEx;
import com.mivirex.app.controls.TextViewEx;

public class SettingsFragment_ViewBinding implements Unbinder
{
  /**
   * The fragment being bound; it is null once unbind has run, which is how a repeated call is
   * caught.
   */
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source)
  {
    this.target = target;

    // findRequiredViewAsType throws when the ID is missing from the layout or the view is of
    // another type, and the quoted field name appears in that error.
    target.cellularDataLabel = Utils.findRequiredViewAsType(source, R.id.fragment_settings_cellular_data_label, "field 'cellularDataLabel'", TextViewEx.class);
    target.cellularDataToggle = Utils.findRequiredViewAsType(source, R.id.fragment_settings_cellular_data_toggle, "field 'cellularDataToggle'", SwitchButton.class);
    target.playLiveStreamAutomaticallyLabel = Utils.findRequiredViewAsType(source, R.id.fragment_settings_play_livestream_label, "field 'playLiveStreamAutomaticallyLabel'", TextViewEx.class);
    target.playLiveStreamAutomaticallyToggle = Utils.findRequiredViewAsType(source, R.id.fragment_settings_play_livestream_toggle, "field 'playLiveStreamAutomaticallyToggle'", SwitchButton.class);
    target.pauseVideoOnArticleLabel = Utils.findRequiredViewAsType(source, R.id.fragment_settings_pause_video_label, "field 'pauseVideoOnArticleLabel'", TextViewEx.class);
    target.pauseVideoOnArticleToggle = Utils.findRequiredViewAsType(source, R.id.fragment_settings_pause_video_toggle, "field 'pauseVideoOnArticleToggle'", SwitchButton.class);
    target.playInBackgroundLabel = Utils.findRequiredViewAsType(source, R.id.fragment_settings_play_in_background_label, "field 'playInBackgroundLabel'", TextViewEx.class);
    target.playInBackgroundToggle = Utils.findRequiredViewAsType(source, R.id.fragment_settings_play_in_background_toggle, "field 'playInBackgroundToggle'", SwitchButton.class);
    target.favoriteSportsButton = Utils.findRequiredViewAsType(source, R.id.fragment_settings_favorite_sports_button, "field 'favoriteSportsButton'", ButtonEx.class);
    target.aboutButton = Utils.findRequiredViewAsType(source, R.id.fragment_settings_about_button, "field 'aboutButton'", ButtonEx.class);
    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.fragment_settings_logout_button, "field 'logoutButton'", ButtonEx.class);
    target.versionInfo = Utils.findRequiredViewAsType(source, R.id.fragment_settings_version, "field 'versionInfo'", TextViewEx.class);
    target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.fragment_api_loader, "field 'mApiLoader'", ApiLoader.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call to unbind hits the IllegalStateException
    // above.
    this.target = null;

    // Nulling each field drops the fragment's references to the views of its old layout.
    target.cellularDataLabel = null;
    target.cellularDataToggle = null;
    target.playLiveStreamAutomaticallyLabel = null;
    target.playLiveStreamAutomaticallyToggle = null;
    target.pauseVideoOnArticleLabel = null;
    target.pauseVideoOnArticleToggle = null;
    target.playInBackgroundLabel = null;
    target.playInBackgroundToggle = null;
    target.favoriteSportsButton = null;
    target.aboutButton = null;
    target.logoutButton = null;
    target.versionInfo = null;
    target.mApiLoader = null;
  }
}
