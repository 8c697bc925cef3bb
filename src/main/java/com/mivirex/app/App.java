/*
 * Application subclass whose onCreate loads three Poppins typefaces from assets, opens the private
 * "apiPreferences" SharedPreferences, creates a PrettyTime formatter, measures the display and
 * starts connectivity monitoring, keeping each result in a static field. Other classes read these
 * through static getters, so they hold null, zero or false until onCreate has run. The two sport
 * lists are stored as Gson JSON strings under their own keys and parsed again on every read.
 * Display size is stored with width as the shorter side and height as the longer one, whatever the
 * orientation.
 */
package com.mivirex.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivirex.app.api.models.Sport;
import com.mivirex.app.util.ConnectionStateMonitor;
import com.mivirex.app.util.NetworkChangeReceiver;

import java.lang.reflect.Type;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class App extends Application {

	/**
	 * Key names inside the "apiPreferences" file returned by getApiPreferences.
	 */
	public static final String ACCESS_TOKEN_SHARED_PREFERENCES_KEY = "ACCESS_TOKEN_SHARED_PREFERENCES_KEY";
	public static final String PAUSE_VIDEO_ON_ARTICLE_SHARED_PREFERENCES_KEY = "PAUSE_VIDEO_ON_ARTICLE_SHARED_PREFERENCES_KEY";
	public static final String PLAY_VIDEO_IN_BACKGROUND_SHARED_PREFERENCES_KEY = "PLAY_VIDEO_IN_BACKGROUND_SHARED_PREFERENCES_KEY";
	public static final String PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY = "PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY";
	public static final String PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY = "PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY";
	public static final String USER_SELECTED_SPORTS = "USER_SELECTED_SPORTS";
	public static final String ALL_SPORTS = "ALL_SPORTS";

	protected static SharedPreferences mApiPreferences;
	private static FirebaseAnalytics mFirebaseAnalytics;
	public static Typeface poppinsBold, poppinsMedium, poppinsLight;
	private static boolean isLargeScreen;
	private static int width, height;
	private static String expiredAccountMessage;
	public static PrettyTime prettyTime;
	public static NetworkChangeReceiver networkChangeReceiver;

	// application context
	private static Context mContext;
	private static List<Sport> userSelectedSports;
	private static List<Sport> allSports;

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Builds a fresh list from the stored JSON on each call, so the result reflects the last value
	 * saved by setUserSelectedSports; when nothing was saved the lookup falls back to an empty
	 * string.
	 */
	public static List<Sport> getUserSelectedSports() {
		Type listType = new TypeToken<List<Sport>>() {
		}.getType();
		return new Gson().fromJson(getApiPreferences().getString(USER_SELECTED_SPORTS, ""), listType);
	}

	public static void setUserSelectedSports(List<Sport> userSelectedSports) {
		App.userSelectedSports = userSelectedSports;
		String json = new Gson().toJson(userSelectedSports);

		// apply writes to disk asynchronously, but the in-memory preferences see the new string at
		// once, so an immediate get returns it.
		getApiPreferences().edit().putString(USER_SELECTED_SPORTS, json).apply();
	}

	/**
	 * Null or empty gives a fixed default text; otherwise newlines become spaces, so
	 * "Account\nexpired" is returned as "Account expired".
	 */
	public static String getExpiredAccountMessage() {
		if (expiredAccountMessage == null || expiredAccountMessage.equals("")) {
			return "Your account has expired";
		}

		return expiredAccountMessage.replace("\n", " ");
	}

	public static void setExpiredAccountMessage(String expiredAccountMessage) {
		App.expiredAccountMessage = expiredAccountMessage;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The application context is stored rather than this, so static users get a context that
		// lives as long as the process.
		mContext = getApplicationContext();

		App.poppinsBold = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Bold.ttf");
		App.poppinsMedium = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf");
		App.poppinsLight = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.ttf");

		mApiPreferences = getSharedPreferences("apiPreferences", Context.MODE_PRIVATE);
		prettyTime = new PrettyTime();

		getLayoutParams();
		initNetworkReceiver();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	/**
	 * If the WindowManager is null, width and height stay 0 and isLargeScreen stays false.
	 */
	private void getLayoutParams() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(displayMetrics);

			// The shorter side always goes to width: a 1920x1080 landscape reading gives width
			// 1080 and height 1920, the same as portrait. Equal sides take the else branch with
			// the same outcome.
			if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
				// portrait mode
				width = displayMetrics.widthPixels;
				height = displayMetrics.heightPixels;
			} else {
				// landscape mode
				width = displayMetrics.heightPixels;
				height = displayMetrics.widthPixels;
			}

			// Judged on the shorter side only, so a 1800x2560 display counts as large while
			// 1080x1920 does not.
			isLargeScreen = width > 1600;
		}
	}

	private void initNetworkReceiver() {
		// On API 21 and above the work is handed to ConnectionStateMonitor; older versions
		// register a broadcast receiver for CONNECTIVITY_ACTION and keep it in the static
		// networkChangeReceiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			new ConnectionStateMonitor().enable(this);
		} else {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			networkChangeReceiver = new NetworkChangeReceiver();
			registerReceiver(networkChangeReceiver, intentFilter);
		}
	}

	public static List<Sport> getAllSports() {
		Type listType = new TypeToken<List<Sport>>() {
		}.getType();
		return new Gson().fromJson(getApiPreferences().getString(ALL_SPORTS, ""), listType);
	}

	public static void setAllSports(List<Sport> allSports) {
		App.allSports = allSports;
		String json = new Gson().toJson(allSports);

		getApiPreferences().edit().putString(ALL_SPORTS, json).apply();
	}

	public static boolean isLargeScreen() {
		return isLargeScreen;
	}

	public static SharedPreferences getApiPreferences() {
		return mApiPreferences;
	}

	public static int getHeight() {
		return height;
	}

	public static int getWidth() {
		return width;
	}

	/**
	 * Returns an empty string if the package lookup throws NameNotFoundException.
	 */
	public static String getVersionName() {
		try {
			return App.getContext().getPackageManager().getPackageInfo(App.getContext().getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "";
	}

	public static FirebaseAnalytics getFirebaseAnalytics() {
		return mFirebaseAnalytics;
	}
}
