/*
 * ButterKnife binding that finds MainActivity's views by resource id and assigns them to the
 * activity's fields, then sets those fields back to null in unbind. Binding happens once, in the
 * constructor, so the layout must already be inflated when it is created. Each lookup goes through
 * ButterKnife's Utils, which throws an IllegalStateException mentioning the given field
 * description when a required view is missing or has the wrong type.
 */
package com.mivirex.app;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.CustomTextView;
import com.mivirex.app.controls.TextViewEx;

public class MainActivity_ViewBinding implements Unbinder {

	/**
	 * Activity whose fields are filled in; unbind sets this to null, which marks the binding as
	 * cleared.
	 */
	private MainActivity target;

	@UiThread
	public MainActivity_ViewBinding(MainActivity target) {
		// The window's decor view is the root of the whole window, so every id in the activity's
		// content layout can be found under it.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		// Lookups run in order, so if one throws, the fields assigned before it stay set and the
		// rest stay unassigned.
		target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.main_activity_bottom_navigation, "field 'mBottomNavigation'", AHBottomNavigation.class);
		target.videoView = Utils.findRequiredViewAsType(source, R.id.main_activity_video_view, "field 'videoView'", SurfaceView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_activity_toolbar, "field 'toolbar'", Toolbar.class);
		target.videoLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_video_view_layout, "field 'videoLayout'", RelativeLayout.class);
		target.mApiLoader = Utils.findRequiredViewAsType(source, R.id.main_activity_video_view_api_loader, "field 'mApiLoader'", ApiLoader.class);
		target.logoImage = Utils.findRequiredViewAsType(source, R.id.main_activity_logo, "field 'logoImage'", ImageView.class);
		target.settingsContainer = Utils.findRequiredViewAsType(source, R.id.main_activity_settings_container, "field 'settingsContainer'", FrameLayout.class);
		target.storeContainer = Utils.findRequiredViewAsType(source, R.id.main_activity_store_container, "field 'storeContainer'", FrameLayout.class);
		target.mainActivityContainer = Utils.findRequiredViewAsType(source, R.id.main_activity_container, "field 'mainActivityContainer'", FrameLayout.class);
		target.videoTitle = Utils.findRequiredViewAsType(source, R.id.main_activity_video_title, "field 'videoTitle'", CustomTextView.class);
		target.videoViewToggleButton = Utils.findRequiredViewAsType(source, R.id.main_activity_video_view_toggle_button, "field 'videoViewToggleButton'", LinearLayout.class);
		target.videoViewToggleText = Utils.findRequiredViewAsType(source, R.id.main_activity_video_view_toggle_text, "field 'videoViewToggleText'", TextViewEx.class);
		target.videoViewToggleArrow = Utils.findRequiredViewAsType(source, R.id.main_activity_video_view_toggle_arrow, "field 'videoViewToggleArrow'", ImageView.class);
		// Found with no type check and stored as a plain View.
		target.optionMenuView = Utils.findRequiredView(source, R.id.options_menu_empty_view, "field 'optionMenuView'");
	}

	@Override
	@CallSuper
	public void unbind() {
		MainActivity target = this.target;
		// A second call to unbind throws because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Setting each field to null drops the activity's references to its views so they are not
		// kept after unbinding.
		target.mBottomNavigation = null;
		target.videoView = null;
		target.toolbar = null;
		target.videoLayout = null;
		target.mApiLoader = null;
		target.logoImage = null;
		target.settingsContainer = null;
		target.storeContainer = null;
		target.mainActivityContainer = null;
		target.videoTitle = null;
		target.videoViewToggleButton = null;
		target.videoViewToggleText = null;
		target.videoViewToggleArrow = null;
		target.optionMenuView = null;
	}
}
