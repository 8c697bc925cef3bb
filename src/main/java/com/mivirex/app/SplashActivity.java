package com.mivirex.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.LiveStream;
import com.mivirex.app.api.models.notification.NotificationMessage;
import com.mivirex.app.controls.ApiLoader;

import org.apache.commons.lang3.StringUtils;

/**
 * Entry screen: registers the push token, reads an optional notification payload, waits, then
 * loads the live stream and sports before opening MainActivity.
 */
public class SplashActivity extends BaseActivity {

	private ApiLoader mApiLoader;

	private View apiBackground;

	private NotificationMessage notificationMessage;

	private static final String SPLASH_ACTIVITY_OBJECT_KEY = "SPLASH_ACTIVITY_OBJECT_KEY";

	/**
	 * The message travels as a Parcelable extra under SPLASH_ACTIVITY_OBJECT_KEY, and onCreate
	 * reads it back with the same key.
	 */
	public static Intent getActivityIntent(Context context, NotificationMessage notificationMessage) {
		Intent myIntent = new Intent(context, SplashActivity.class);
		myIntent.putExtra(SPLASH_ACTIVITY_OBJECT_KEY, notificationMessage);
		//add FLAG_ACTIVITY_CLEAR_TOP - will clear any existing instance(s) of the same activity before intent launch
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return myIntent;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_splash );

		// Hides the status bar; the navigation bar stays visible
		getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_FULLSCREEN );

		// Get the token once user starts the app
		String token = FirebaseInstanceId.getInstance().getToken();
		VSINAPI.getInstance().setPushTokenForDevice(token);

		// Check if this activity was launched by clicking on the push notification
		Intent intent = getIntent();
		// Without the extra, notificationMessage stays null, and MainActivity later opens at tab
		// index 0.
		if (intent != null && intent.hasExtra(SPLASH_ACTIVITY_OBJECT_KEY)) {
			notificationMessage = intent.getParcelableExtra(SPLASH_ACTIVITY_OBJECT_KEY);
		}

		mApiLoader = findViewById(R.id.activity_splash_screen_api_loader);
		apiBackground = findViewById(R.id.activity_splash_screen_api_loader_background);
		mApiLoader.setEnableProgress(true);

		/* Show splash screen for 3 seconds then load main view */
		final Integer splashTimeOut = 3;

		// The API call starts only after the delay: 3 * 1000 = 3000 ms, unless the user left the
		// splash meanwhile.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					getSportsAndLiveStream();
				}
			}
		}, splashTimeOut * 1000);

	}

	/**
	 * This is the method used to launch {@link MainActivity}
	 * with specific index
	 * @param notificationMessage notificationMessage
	 * @return index
	 */
	private int initBottomNavigationSelectedIndex(NotificationMessage notificationMessage){
		if(notificationMessage == null || StringUtils.isEmpty(notificationMessage.getUrl())){
			return 0;
		}
		Uri uri = Uri.parse(notificationMessage.getUrl());

		// validate if link is local (specific to the application)
		if(!Uri.parse("https://www.sportsbetting-news.example/")
				.getHost().equals(uri.getHost())
				&& !App.getContext().getString(R.string.app_name).equals(uri.getScheme())
				){
			return 0;
		}

		// The path gets a trailing '/' so that "/videos" and "/videos/" both map to 1.
		// "/news/some-article/" contains "/news/" and maps to 3.
		String url = uri.getPath();
		// url comes without trailing slash, which is sad.
		if(!url.endsWith("/")){
			url += "/";
		}

		// Order matters: "/videos/" is tested first, so "/news/videos/" maps to 1, not 3.
		if(url.endsWith("/videos/")){
			return 1;
		} else  if(url.endsWith("/news/") || url.contains("/news/")){
			// check if url contains news because this link might be URL for specific article
			return 3;
		} else if(url.endsWith("/login/")){
			return 4;
		}

		return 0;
	}

	private void getSportsAndLiveStream() {
		// Each call builds a new subscriber. The Retry button in onFailure calls this method
		// again, and the loader shows again on start.
		APISubscriber<LiveStream> apiLiveSportsSubscriber = new APISubscriber<LiveStream>() {
			@Override
			public void onStart() {
				super.onStart();
				mApiLoader.showProgress( true );
				apiBackground.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(Throwable error) {
				mApiLoader.showProgress( false );
				apiBackground.setVisibility(View.GONE);
				showOkDialogMessage( "Connection Error", "There was an error retrieving data from the servers, please retry to continue", "Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						getSportsAndLiveStream();
					}
				} );
			}

			@Override
			public void onSuccess( LiveStream liveStream ) {
				Intent intent = new Intent( getBaseContext(), MainActivity.class );
				// The sports list is stored app-wide before MainActivity starts, because
				// SportOptionsAdapter reads its rows from App.getAllSports().
				App.setAllSports(liveStream.getSportList());
                App.setExpiredAccountMessage(liveStream.getExpiredAccountMessage());
				intent.putExtra("LiveStream", liveStream.getLiveStreamURL());
				intent.putExtra(MainActivity.MAIN_ACTIVITY_OBJECT_KEY, notificationMessage);
				intent.putExtra(MainActivity.MAIN_ACTIVITY_SELECTED_INDEX_KEY, initBottomNavigationSelectedIndex(notificationMessage));
				mApiLoader.showProgress( false );
				apiBackground.setVisibility(View.GONE);
				startActivity( intent );
				// Finishing here means Back from MainActivity does not return to the splash.
				SplashActivity.this.finish();
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
			}
		};

		VSINAPI.getInstance().getLiveStreamWithSports( apiLiveSportsSubscriber );
	}
}
