/*
 * Runs the app's main screen: one video player above a fragment area switched by a five-tab bottom
 * bar, and it routes notification and link URLs to those screens. onCreate binds the views, sizes
 * the video for the current orientation, builds the tabs and their listener, and prepares the
 * stream held in the static liveURL. onPrepared then decides whether playback starts, going
 * through the Wi-Fi and cellular-data check. Every screen swap follows one pattern: pop a lone
 * details or login back-stack entry, clear the containers with removeFragment, add the new
 * fragment with its presenter, and null the other fragment fields. A non-null fragment field marks
 * the screen currently shown. Playback sessions are timed through videoStartTime and reported to
 * analytics when the video is paused, replaced or destroyed.
 */
package com.mivirex.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.NewsArticle;
import com.mivirex.app.api.models.notification.NotificationMessage;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.CustomTextView;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.controls.VideoControllerView;
import com.mivirex.app.fragments.SettingsFragment;
import com.mivirex.app.fragments.WebViewFragment;
import com.mivirex.app.fragments.audio.AudioFragment;
import com.mivirex.app.fragments.home.HomeFragment;
import com.mivirex.app.fragments.home.HomePresenter;
import com.mivirex.app.fragments.login.LoginFragment;
import com.mivirex.app.fragments.login.LoginPresenter;
import com.mivirex.app.fragments.news.NewsDetailsFragment;
import com.mivirex.app.fragments.news.NewsFragment;
import com.mivirex.app.fragments.news.NewsPresenter;
import com.mivirex.app.fragments.store.StoreFragment;
import com.mivirex.app.fragments.videos.VideosFragment;
import com.mivirex.app.util.ActivityUtils;
import com.mivirex.app.util.SharedPreferencesAdapter;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Serves as its own surface callback, prepared listener and controller backend, so
 * VideoControllerView drives the class's MediaPlayer through the overrides at the end of the
 * class.
 */
public class MainActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        VideoControllerView.MediaPlayerControl {

    /**
     * Extra key for the NotificationMessage whose URL onCreate routes through handleURL.
     */
    protected static final String MAIN_ACTIVITY_OBJECT_KEY = "MAIN_ACTIVITY_OBJECT_KEY";
    /**
     * Extra key for the tab index that onCreate applies before the bottom bar is built; when the
     * extra is absent, tab 0 is used.
     */
    protected static final String MAIN_ACTIVITY_SELECTED_INDEX_KEY = "MAIN_ACTIVITY_SELECTED_INDEX_KEY";
    /**
     * Width-to-height ratio (about 16:9) used to derive video heights from widths.
     */
    double aspectRatio = 1.777777;
    @BindView(R.id.main_activity_toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_activity_video_view)
    SurfaceView videoView;
    @BindView(R.id.main_activity_video_title)
    CustomTextView videoTitle;
    @BindView(R.id.main_activity_bottom_navigation)
    protected AHBottomNavigation mBottomNavigation;
    @BindView(R.id.main_activity_settings_container)
    FrameLayout settingsContainer;
    @BindView(R.id.main_activity_store_container)
    FrameLayout storeContainer;
    @BindView(R.id.main_activity_logo)
    ImageView logoImage;
    @BindView(R.id.main_activity_video_view_toggle_text)
    TextViewEx videoViewToggleText;
    @BindView(R.id.main_activity_video_view_toggle_arrow)
    ImageView videoViewToggleArrow;
    @BindView(R.id.main_activity_video_view_toggle_button)
    LinearLayout videoViewToggleButton;
    @BindView(R.id.options_menu_empty_view)
    View optionMenuView;
    @BindView(R.id.main_activity_video_view_api_loader)
    ApiLoader mApiLoader;
    @BindView(R.id.main_activity_container)
    FrameLayout mainActivityContainer;
    @BindView(R.id.activity_main_video_view_layout)
    RelativeLayout videoLayout;
    /**
     * True until the first onPrepared, and only that call consults the play-on-start preference.
     */
    boolean firstRun = true;
    VideoControllerView videoControllerView;
    MediaPlayer mediaPlayer;
    /**
     * Wall-clock millis at the last playback start; 0 means no session is open, which lets
     * logTimeWatched report each session once.
     */
    long videoStartTime;
    /**
     * Shared slot for analytics events; each logging method replaces it with a fresh Bundle before
     * filling it.
     */
    private Bundle firebaseEvent;

    /**
     * The options menu item hidden while settings are open, kept so onBackPressed can show it
     * again.
     */
    private MenuItem optionsItem;
    /**
     * A non-null field means that screen sits in the main container; the tab and URL handlers
     * rebuild a screen only when its field is null and clear the other fields when they do.
     */
    private VideosFragment videosFragment;
    private HomeFragment homeFragment;
    private AudioFragment audioFragment;
    private NewsFragment newsFragment;
    private LoginFragment loginFragment;
    private StoreFragment storeFragment;
    /**
     * Empty means the live stream; the analytics methods pick their event names and titles from
     * this.
     */
    private String currentPlayingVideoTitle = "";
    /**
     * Key of the first-run tutorial sequence built in initShowCaseBuilder.
     */
    private static String SHOWCASE_ID = "showcase_version2";
    /**
     * Portrait video height, computed once in getLayoutParams and restored by the expand toggle
     * and the portrait layout.
     */
    private int videoViewHeight;
    /**
     * Index of the tab whose screen was last shown: 0 home, 1 videos, 2 audio, 3 news, 4 login, in
     * the order initBottomNavigation adds them.
     */
    private int latestSelectedNavigationItem = 0;
    /**
     * Static, so the stream URL outlives this instance and is reused by initVideoView and
     * refreshVideo in a later one.
     */
    public static String liveURL;

    /**
     * Plain launch intent with no notification or tab extras, so the screen opens on tab 0.
     */
    public static Intent getActivityIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Launch intent for a notification: onCreate routes the message's URL through handleURL and
     * preselects the given tab. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
     * instance of this screen in the task.
     */
    public static Intent getActivityIntent(Context context,
                                           NotificationMessage notificationMessage, int selectedIndex) {
        return new Intent(context, MainActivity.class).putExtra(MAIN_ACTIVITY_OBJECT_KEY,
                notificationMessage).putExtra(MAIN_ACTIVITY_SELECTED_INDEX_KEY, selectedIndex).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Views must be bound before getLayoutParams and the init methods, since all of them touch
        // the bound fields.
        ButterKnife.bind(this);

        // Sizes the video for the current orientation and computes videoViewHeight, which the
        // expand toggle later restores.
        getLayoutParams();

        // liveURL must be set before initVideoView, which prepares it as the first source. An intent
        // without one keeps the stream last handed over.
        if (getIntent().hasExtra("LiveStream")) {
            liveURL = getIntent().getStringExtra("LiveStream");
        }

        Intent creationIntent = getIntent();

        // Read before initBottomNavigation, which selects this index; without the extra it stays
        // 0.
        if (creationIntent != null && creationIntent.hasExtra(MAIN_ACTIVITY_SELECTED_INDEX_KEY)) {

            this.latestSelectedNavigationItem = creationIntent.getIntExtra(MAIN_ACTIVITY_SELECTED_INDEX_KEY, 0);
        }

        // The listener is attached after the items exist, so the initial setCurrentItem inside
        // initBottomNavigation does not reach onTabSelected or swap fragments.
        initBottomNavigation();
        initBottomNavigationTabClick();
        initButton();
        initToolbar();
        // Begins preparing liveURL in the background; whether playback starts is decided later in
        // onPrepared.
        initVideoView();

        mApiLoader.setEnableProgress(true);

        initShowCaseBuilder();

        // Selection lets the single-line title scroll as a marquee.
        videoTitle.setSelected(true);

        // The URL is routed last, once the tabs, the listener and the player exist, because
        // handleURL may swap fragments, select tabs or start a replay.
        if (creationIntent != null && creationIntent.hasExtra(MAIN_ACTIVITY_OBJECT_KEY)) {

            NotificationMessage notificationMessage = creationIntent.getParcelableExtra(MAIN_ACTIVITY_OBJECT_KEY);

            if (notificationMessage != null) {

                handleURL(notificationMessage.getUrl());
            }
        }
    }

    @Override
    protected void onResume() {


        super.onResume();

        // Only whether a messaging token exists is logged, never its value.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("refreshedToken", refreshedToken != null ? "available" : "unavailable");
        // Runs on every resume, not only the first.
        loadHomeFragment();
    }

    /**
     * Maps a notification or link URL to a screen. A URL is handled only when its host matches the
     * fixed site host or its scheme equals the app_name string; any other URL is ignored. Branches
     * are tested in order: live stream, videos list, anything under /news/, login, matchup, a
     * single video under /videos/, and last an article lookup by path.
     */
    private void handleURL(String url) {

        // A null or empty URL has nothing to route.
        if (StringUtils.isEmpty(url)) {

            return;
        }

        Uri uri = Uri.parse(url);

        if (Uri.parse("https://www.sportsbetting-news.example/").getHost().equals(uri.getHost()) || App.getContext()
                .getString(R.string.app_name).equals(uri.getScheme())) {

            String path = uri.getPath();

            // A trailing slash is added so the endsWith tests match either form; for example,
            // "/news" becomes "/news/".
            if (!path.endsWith("/")) {

                path = (path + "/");
            }

            // Opens home unless it is already shown. homeFragment is assigned before
            // setCurrentItem(0), so the tab listener, which rebuilds only when its field is null,
            // leaves this screen in place.
            if (path.endsWith("/vsin-live-stream/")) {

                if (homeFragment == null) {

                    // A lone back-stack entry named NewsDetailsFragment is popped first through
                    // onBackPressed, so the stack is empty before the container is cleared.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                        if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("NewsDetailsFragment")) {

                            onBackPressed();
                        }
                    }

                    removeFragment();
                    homeFragment = HomeFragment.newInstance();

                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), homeFragment, R.id
                            .main_activity_container);
                    new HomePresenter(homeFragment);

                    newsFragment = null;
                    videosFragment = null;
                    audioFragment = null;
                    loginFragment = null;
                    storeFragment = null;

                    latestSelectedNavigationItem = 0;

                    mBottomNavigation.setCurrentItem(latestSelectedNavigationItem);
                }
            }

            else if (path.endsWith("/videos/")) {

                // Opens the login form with the true flag, as tab 1 does, and records tab 1
                // without moving the bar's selection. loginFragment is cleared right after the
                // add, so a later request builds the form again.
                if (loginFragment == null) {

                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                        if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("LoginFragment")) {

                            onBackPressed();
                        }
                    }

                    removeFragment();
                    loginFragment = LoginFragment.newInstance(true);

                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, R.id
                            .main_activity_container);
                    new LoginPresenter(loginFragment);

                    loginFragment = null;
                    homeFragment = null;
                    videosFragment = null;
                    audioFragment = null;
                    newsFragment = null;
                    storeFragment = null;

                    latestSelectedNavigationItem = 1;
                }
            }

            else if (path.contains("/news/")) {

                // The bare news path opens the list, and only when the list is not already
                // showing.
                if (path.endsWith("/news/")) {

                    if (newsFragment == null) {

                        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                            if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals
                                    ("NewsDetailsFragment")) {

                                onBackPressed();
                            }
                        }

                        removeFragment();
                        newsFragment = NewsFragment.newInstance();

                        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), newsFragment, R.id
                                .main_activity_container);
                        new NewsPresenter(newsFragment);

                        homeFragment = null;
                        videosFragment = null;
                        loginFragment = null;
                        audioFragment = null;
                        storeFragment = null;

                        latestSelectedNavigationItem = 3;

                        mBottomNavigation.setCurrentItem(latestSelectedNavigationItem);
                    }
                }

                else {

                    // Deeper news paths, for example "/news/some-story/", also open the list but
                    // pass the full path as the pushNotificationPath argument. When the list is
                    // already showing, the path is dropped.
                    if (newsFragment == null) {

                        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                            if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals
                                    ("NewsDetailsFragment")) {

                                onBackPressed();
                            }
                        }

                        removeFragment();
                        newsFragment = NewsFragment.newInstance();

                        Bundle bundle = new Bundle();
                        bundle.putString("pushNotificationPath", path);

                        newsFragment.setArguments(bundle);

                        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), newsFragment, R.id
                                .main_activity_container);
                        new NewsPresenter(newsFragment);

                        homeFragment = null;
                        videosFragment = null;
                        audioFragment = null;
                        loginFragment = null;
                        storeFragment = null;

                        latestSelectedNavigationItem = 3;

                        mBottomNavigation.setCurrentItem(latestSelectedNavigationItem);
                    }
                }
            }

            else if (path.endsWith("/login/")) {

                // Plain login form with no flag, selected as tab 4.
                if (loginFragment == null) {

                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                        if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("LoginFragment")) {

                            onBackPressed();
                        }
                    }

                    removeFragment();
                    loginFragment = LoginFragment.newInstance();
                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, R.id
                            .main_activity_container);
                    new LoginPresenter(loginFragment);

                    homeFragment = null;
                    videosFragment = null;
                    audioFragment = null;
                    newsFragment = null;
                    storeFragment = null;

                    latestSelectedNavigationItem = 4;

                    // Nulled after the tab is selected, so the tab's listener finds this form shown.
                    mBottomNavigation.setCurrentItem(latestSelectedNavigationItem);
                    loginFragment = null;
                }
            }

            else if (path.contains("/matchup/")) {

                // Matchup pages open in a web view on the back stack in the settings container,
                // and the bottom bar is hidden.
                addFragmentWithBackStack(WebViewFragment.newInstance(url), "Matchup Page", R.id
                        .main_activity_settings_container);
                toggleBottomNav(false);
            }

            else if (path.contains("/videos/") && !path.endsWith("/videos/") && !path.endsWith("/vsin-live-stream/")) {

                // For example, "/videos/some-show/" splits into "", "videos", "some-show"
                // (trailing empty strings are dropped), so the last segment, "some-show", becomes
                // the replay title.
                String[] pathSegments = path.split("/");

                Bundle vsinBundle = new Bundle();

                // content_type carries the full URL here, not a type name.
                vsinBundle.putString("content_type", url);
                vsinBundle.putString("replayTitle", (pathSegments != null && pathSegments.length >= 1) ? pathSegments[pathSegments.length - 1] : " ");

                App.getFirebaseAnalytics().logEvent("replaySelected", vsinBundle);


                // Plays in the shared player, which replaces whatever source was loaded.
                playVideo(url, (pathSegments != null && pathSegments.length >= 1) ? pathSegments[pathSegments.length - 1] : " ");
            }

            else {

                // Any other accepted path is treated as an article and looked up by its path.
                handleArticleURL(path);
            }
        }
    }

    /**
     * Same steps as the videos tab, but the selected item in the navigation bar is left unchanged.
     * Called when the server answers the member videos as expired, so the stored token is cleared
     * first and the last tab retitled; with the token kept, the login screen would reopen the list.
     */
    public void showLoginFragment() {

        VSINAPI.getInstance().setAccessToken(null);
        updateBottomNavigation();

        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

            if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("LoginFragment")) {

                onBackPressed();
            }
        }

        removeFragment();
        loginFragment = LoginFragment.newInstance(true);

        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, R.id
                .main_activity_container);
        new LoginPresenter(loginFragment);

        loginFragment = null;
        homeFragment = null;
        videosFragment = null;
        audioFragment = null;
        newsFragment = null;
        storeFragment = null;

        latestSelectedNavigationItem = 1;
    }

    /**
     * Fetches the article for a path asynchronously; the screen changes only when the subscriber
     * below receives the result.
     */
    private void handleArticleURL(String path) {

        APISubscriber<NewsArticle> articleObserver = new APISubscriber<NewsArticle>() {

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onFailure(Throwable e) {

                // Failures are only logged, and the current screen stays.
                Log.e("onFailure", e.getMessage());
            }

            @Override
            public void onSuccess(NewsArticle newsArticle) {

                // A null article falls back to the news list with the same steps as tab 3, and
                // only when the list is not already shown.
                if (newsArticle == null) {

                    if (newsFragment == null) {

                        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                            if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals
                                    ("NewsDetailsFragment")) {

                                onBackPressed();
                            }
                        }

                        removeFragment();

                        newsFragment = NewsFragment.newInstance();

                        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), newsFragment, R.id
                                .main_activity_container);

                        new NewsPresenter(newsFragment);

                        homeFragment = null;
                        videosFragment = null;
                        loginFragment = null;
                        audioFragment = null;
                        storeFragment = null;

                        latestSelectedNavigationItem = 3;

                        mBottomNavigation.setCurrentItem(latestSelectedNavigationItem);
                    }
                }

                else {

                    // A found article is pushed over the current screen in the main container
                    // under the name NewsDetailsFragment, which the screen switches look for and
                    // pop; nothing is removed first.
                    NewsDetailsFragment newsDetailsFragment = NewsDetailsFragment.newInstance();

                    Bundle bundle = new Bundle();

                    bundle.putSerializable("newsArticle", newsArticle);

                    newsDetailsFragment.setArguments(bundle);
                    addFragmentWithBackStack(newsDetailsFragment, "NewsDetailsFragment", R.id
                            .main_activity_container);
                }
            }

            @Override
            public void onCompleted() {

                super.onCompleted();

                Log.e("onCompleted", "onCompleted");
            }
        };

        // path is the normalized path, trailing slash included.
        VSINAPI.getInstance().getNewsArticle(articleObserver, path);
    }

    /**
     * Retitles the last tab from the current access token: the vsin_plus_cap string when a token
     * is stored, login_cap otherwise. showLoginFragment calls it right after clearing the token.
     */
    public void updateBottomNavigation() {

        AHBottomNavigationItem item = mBottomNavigation.getItem(mBottomNavigation.getItemsCount() - 1);

        item.setTitle(getString(VSINAPI.getInstance().getAccessToken() != null ? R.string.vsin_plus_cap : R.string
                .login_cap));

        // invalidate and refresh make the bar redraw with the changed title.
        mBottomNavigation.invalidate();
        mBottomNavigation.refresh();
    }

    /**
     * Two-step tutorial over a semi-transparent mask, pointing first at the expand arrow and then
     * at the options anchor view, with a 250 ms delay per step.
     */
    private void initShowCaseBuilder() {

        ShowcaseConfig config = new ShowcaseConfig();

        config.setMaskColor(ContextCompat.getColor(App.getContext(), R.color.colorDarkGraySemiTransparent));

        config.setDelay(250L);

        // SHOWCASE_ID keys the sequence, and the library uses that key to track whether this
        // sequence was already shown.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setConfig(config);

        sequence.addSequenceItem(videoViewToggleArrow, "Rotate the screen to make the video go full screen", "OK");
        sequence.addSequenceItem(optionMenuView, "Click here to adjust video and " +
                "network settings", "OK");
        sequence.start();
    }

    /**
     * Adds rather than replaces, recording backStack as the entry name that onBackPressed and the
     * screen switches compare against.
     */
    public void addFragmentWithBackStack(Fragment fragment, String backStack, int containerID) {

        ActivityUtils.addFragmentWithBackStackToActivity(getSupportFragmentManager(), fragment, containerID,
                backStack);
    }

    /**
     * Adds home to the main container only when the container is empty; otherwise the fragment
     * already there stays. A HomePresenter is constructed on every call for whatever homeFragment
     * holds.
     */
    private void loadHomeFragment() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_activity_container);

        if (fragment == null) {

            homeFragment = HomeFragment.newInstance();

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), homeFragment, R.id
                    .main_activity_container);
        }

        new HomePresenter(homeFragment);
    }

    private void initToolbar() {

        // The toolbar serves as the action bar, so onCreateOptionsMenu inflates into it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Only the item titled exactly "Option" is handled; any other item returns false so the
        // framework can process it.
        if (item.getTitle().equals("Option")) {

            firebaseEvent = new Bundle();

            firebaseEvent.putInt("OptionId", item.getItemId());
            App.getFirebaseAnalytics().logEvent("optionsMenuSelected", firebaseEvent);

            optionsItem = item;
            item.setVisible(false);
            // Settings open in their own container on the back stack under "Settings", the name
            // onBackPressed checks to restore the item and the bar.
            ActivityUtils.addFragmentWithBackStackToActivity(getSupportFragmentManager(), new SettingsFragment(), R.id
                    .main_activity_settings_container, "Settings");

            mBottomNavigation.hideBottomNavigation();

            return true;

        } else {
            return false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        for (int i = 0; i < menu.size(); i++) {

            Drawable drawable = menu.getItem(i).getIcon();

            if (drawable != null) {

                // mutate gives this icon its own state, so the white tint does not spread to other
                // uses of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }

        return true;
    }

    /**
     * Creates the MediaPlayer and controller that the rest of the class uses for every video. The
     * surface callback hands the player its display in surfaceCreated, independent of when
     * preparation finishes.
     */
    public void initVideoView() {

        mApiLoader.showProgress(true);

        videoView.getHolder().addCallback(this);

        mediaPlayer = new MediaPlayer();

        videoControllerView = new VideoControllerView(this);

        // With no stream known yet there is nothing to prepare.
        if (liveURL == null) {

            mApiLoader.showProgress(false);
            return;
        }

        // Prepares the live stream asynchronously; onPrepared hides the loader and decides whether
        // to start. An IOException is printed and hides the progress indicator.
        try {

            // The loader stays visible until onPrepared hides it.
            mediaPlayer.setDataSource(this, Uri.parse(liveURL));
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();

        } catch (IOException e) {

            e.printStackTrace();
            mApiLoader.showProgress(false);
        }
    }

    /**
     * Stops the current playback and reloads liveURL. Its title, "Live Video", is not empty, so
     * the analytics methods report this playback with the replay event names and that title.
     */
    public void refreshVideo() {

        mediaPlayer.stop();
        playVideo(liveURL, "Live Video");
    }

    /**
     * Loads a new source asynchronously, and onPrepared then decides whether to start.
     * logTimeWatched runs first, while currentPlayingVideoTitle still names the old video, so the
     * closing event carries the old title.
     */
    public void playVideo(String url, String title) {
        mApiLoader.showProgress(true);
        logTimeWatched();

        currentPlayingVideoTitle = title;

        try {

            // reset returns the player to its idle state, which setDataSource needs once an
            // earlier source has been set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(url));
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();

            // A single-line, focusable, selected title with a repeat limit of -1 scrolls as a
            // marquee indefinitely.
            videoTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            videoTitle.setMarqueeRepeatLimit(-1);
            videoTitle.setFocusableInTouchMode(true);
            videoTitle.setFreezesText(true);
            videoTitle.setSingleLine(true);
            videoTitle.setFocusable(true);
            videoTitle.setSelected(true);
            videoTitle.setText(title);
            // Logged as soon as the source is accepted, before preparation finishes or playback
            // starts.
            logVideoWatched();

        } catch (IOException e) {

            // On a bad source only the loader is hidden; currentPlayingVideoTitle already holds
            // the new title.
            e.printStackTrace();
            mApiLoader.showProgress(false);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        // A missing preference loads as null and counts as off, so by default the video pauses
        // when the screen is left.
        Boolean playInBackground = new SharedPreferencesAdapter<Boolean>(App.getApiPreferences()).load
                (App.PLAY_VIDEO_IN_BACKGROUND_SHARED_PREFERENCES_KEY, Boolean.class);


        // With background play on, the player keeps running and the analytics session stays open.
        if (playInBackground != null && playInBackground) {

        } else {

            mediaPlayer.pause();
            logTimeWatched();
        }
    }

    @Override
    protected void onDestroy() {
        // The network receiver kept on App is unregistered here when one is set.
        if (App.networkChangeReceiver != null)
            unregisterReceiver(App.networkChangeReceiver);

        // An open session is logged before the player is released.
        if (mediaPlayer.isPlaying()) {

            logTimeWatched();
        }

        // The player's decoder and stream are freed with the screen.
        mediaPlayer.release();
        // Nulled so the null checks in surfaceCreated and the controller callbacks skip the
        // released player.
        mediaPlayer = null;

        super.onDestroy();

    }

    /**
     * Toggles the video between collapsed (height 0) and videoViewHeight. Playback is not paused;
     * only the view is resized. Collapsing also hides the controller and turns the arrow 180
     * degrees.
     */
    private void initButton() {

        videoViewToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ViewGroup.LayoutParams videoViewParams = videoView.getLayoutParams();

                if (videoViewParams.height == 0) {

                    videoViewParams.height = videoViewHeight;

                    videoViewToggleText.setText(getString(R.string.collapse_video));
                    videoViewToggleArrow.setRotation(0);

                } else {

                    videoViewParams.height = 0;
                    videoControllerView.hide();

                    videoViewToggleText.setText(getString(R.string.expand_video));
                    videoViewToggleArrow.setRotation(180);
                }

                videoView.setLayoutParams(videoViewParams);
            }
        });
    }

    /**
     * Collapses the video as the toggle does, then pauses it and closes the analytics session; the
     * controller is not hidden here.
     */
    public void pauseHideVideo() {

        videoViewToggleArrow.setRotation(180);

        ViewGroup.LayoutParams videoViewParams = videoView.getLayoutParams();

        videoViewParams.height = 0;

        videoViewToggleText.setText(getString(R.string.expand_video));

        videoView.setLayoutParams(videoViewParams);

        mediaPlayer.pause();

        logTimeWatched();
    }

    /**
     * The order of addItem calls sets the positions onTabSelected switches on. The last item's
     * title follows the access token in the same way as updateBottomNavigation.
     */
    private void initBottomNavigation() {

        AHBottomNavigationItem homeItem = new AHBottomNavigationItem("HOME", R.drawable.new_home);
        AHBottomNavigationItem videosItem = new AHBottomNavigationItem("VIDEOS", R.drawable.videos);
        AHBottomNavigationItem audioItem = new AHBottomNavigationItem("AUDIO", R.drawable.ic_headphones);
        AHBottomNavigationItem newsItem = new AHBottomNavigationItem("NEWS", R.drawable.news);
        AHBottomNavigationItem loginItem = new AHBottomNavigationItem(getString(VSINAPI.getInstance().getAccessToken() !=
                null ? R.string.vsin_plus_cap : R.string.login_cap), R.drawable.exclusive_plus);

        mBottomNavigation.addItem(homeItem);
        mBottomNavigation.addItem(videosItem);
        mBottomNavigation.addItem(audioItem);
        mBottomNavigation.addItem(newsItem);
        mBottomNavigation.addItem(loginItem);


        // With translation behavior off, the bar stays fixed instead of sliding away on scroll.
        mBottomNavigation.setBehaviorTranslationEnabled(false);
        mBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        mBottomNavigation.setAccentColor(Color.parseColor("#BD2828"));
        mBottomNavigation.setInactiveColor(Color.parseColor("#FFFFFF"));
        mBottomNavigation.setDefaultBackgroundResource(R.drawable.bottom_nav_gradient_background);
        // Applies the tab index read from the intent; no listener is attached yet.
        mBottomNavigation.setCurrentItem(latestSelectedNavigationItem);

    }

    /**
     * Clears the main and store containers but leaves the settings container, where the settings,
     * audio, store and matchup screens sit on the back stack. The fragment fields are not touched,
     * so callers reset them.
     */
    public void removeFragment() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        Fragment storeContainerFragment = getSupportFragmentManager().findFragmentById(R.id.main_activity_store_container);

        if (fragment != null) {

            ActivityUtils.removeFragmentFromActivity(getSupportFragmentManager(), fragment);
        }

        if (storeContainerFragment != null) {

            ActivityUtils.removeFragmentFromActivity(getSupportFragmentManager(), storeContainerFragment);
        }
    }

    private void initBottomNavigationTabClick() {

        mBottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {

            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {

                // Becomes true only when a new screen is built; tapping a tab whose field is
                // non-null does nothing and returns false.
                boolean handled = false;

                switch (position) {

                    case 0:

                        // Home tab: the same steps as the live-stream link.
                        if (homeFragment == null) {

                            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                                if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals
                                        ("NewsDetailsFragment")) {

                                    onBackPressed();
                                }
                            }

                            removeFragment();
                            homeFragment = HomeFragment.newInstance();
                            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), homeFragment, R.id
                                    .main_activity_container);
                            new HomePresenter(homeFragment);

                            newsFragment = null;
                            videosFragment = null;
                            audioFragment = null;
                            loginFragment = null;
                            storeFragment = null;

                            handled = true;

                            latestSelectedNavigationItem = position;
                        }

                        break;

                    case 1:

                        // Videos tab: the login form with the true flag. loginFragment is cleared
                        // right after the add, so every tap builds the form again.
                        if (loginFragment == null) {

                            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                                if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("LoginFragment")) {

                                    onBackPressed();
                                }
                            }

                            removeFragment();
                            loginFragment = LoginFragment.newInstance(true);

                            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, R.id
                                    .main_activity_container);
                            new LoginPresenter(loginFragment);

                            loginFragment = null;
                            homeFragment = null;
                            videosFragment = null;
                            audioFragment = null;
                            newsFragment = null;
                            storeFragment = null;

                            handled = true;

                            latestSelectedNavigationItem = position;
                        }

                        break;

                    case 2:

                        // Audio always opens, even when it was the last tab chosen. The video is
                        // paused, the other fields are cleared, and the audio screen goes on the
                        // back stack in the settings container with the bar hidden. The main
                        // container's fragment is not removed.
                        mediaPlayer.pause();

                        homeFragment = null;
                        videosFragment = null;
                        newsFragment = null;
                        loginFragment = null;
                        storeFragment = null;

                        audioFragment = AudioFragment.newInstance();
                        ActivityUtils.addFragmentWithBackStackToActivity(getSupportFragmentManager(), audioFragment,
                                R.id
                                        .main_activity_settings_container, "AudioFragment");

                        mBottomNavigation.hideBottomNavigation();

                        handled = true;

                        latestSelectedNavigationItem = position;

                        break;

                    case 3:

                        // News tab: the same steps as the bare /news/ link.
                        if (newsFragment == null) {

                            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                                if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals
                                        ("NewsDetailsFragment")) {

                                    onBackPressed();
                                }
                            }

                            removeFragment();

                            newsFragment = NewsFragment.newInstance();

                            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), newsFragment, R
                                    .id.main_activity_container);

                            new NewsPresenter(newsFragment);

                            homeFragment = null;
                            videosFragment = null;
                            audioFragment = null;
                            loginFragment = null;
                            storeFragment = null;

                            handled = true;

                            latestSelectedNavigationItem = position;
                        }

                        break;

                    case 4:

                        // Plain login form; as in case 1, the field is cleared right after the
                        // add, so each tap builds the form again.
                        if (loginFragment == null) {

                            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

                                if (getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("LoginFragment")) {

                                    onBackPressed();
                                }
                            }

                            removeFragment();
                            loginFragment = LoginFragment.newInstance();
                            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, R.id
                                    .main_activity_container);
                            new LoginPresenter(loginFragment);

                            loginFragment = null;
                            homeFragment = null;
                            audioFragment = null;
                            videosFragment = null;
                            newsFragment = null;
                            storeFragment = null;

                            handled = true;

                            latestSelectedNavigationItem = position;
                        }

                        break;

                    case 5:

                        // Store: the fields are cleared and the containers emptied before the
                        // store is added under StoreFragment, the name onBackPressed checks so it
                        // can step back through the store's web view first.
                        if (storeFragment == null) {

                            homeFragment = null;
                            videosFragment = null;
                            audioFragment = null;
                            newsFragment = null;
                            loginFragment = null;

                            removeFragment();

                            storeFragment = StoreFragment.newInstance();
                            ActivityUtils.addFragmentWithBackStackToActivity(getSupportFragmentManager(), storeFragment,
                                    R.id
                                            .main_activity_settings_container, "StoreFragment");

                            mBottomNavigation.hideBottomNavigation();

                            handled = true;

                            latestSelectedNavigationItem = position;
                        }

                        break;

                    default:
                        break;
                }

                return handled;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Reapplies the layout for the new orientation, reusing the videoViewHeight computed in
        // onCreate.
        adjustLayoutBasedOnConfiguration(newConfig.orientation);
    }

    private void getLayoutParams() {

        // For a screen 1080 px wide: 1080 - 50 = 1030, and (int)(1030 / 1.777777) = 579 px of
        // height.
        int mScreenWidth = App.getWidth() - 50;
        videoViewHeight = (int) (mScreenWidth / aspectRatio);
        // Applies the layout for whichever orientation the activity starts in.
        int orientation = getResources().getConfiguration().orientation;
        adjustLayoutBasedOnConfiguration(orientation);
    }

    private void adjustLayoutBasedOnConfiguration(final int orientation) {

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Large landscape screens keep the chrome and size the video from 40% of
            // App.getWidth(): for 1080 px, the height is 432 and the width is (int)(1080 * 0.40 *
            // 1.777777) = 767.
            if (App.isLargeScreen()) {

                ViewGroup.LayoutParams videoViewParams = videoView.getLayoutParams();

                videoViewParams.width = (int) (App.getWidth() * 0.40 * aspectRatio);

                videoViewParams.height = (int) (App.getWidth() * 0.40);

                videoView.setLayoutParams(videoViewParams);

            } else {

                // Small landscape screens go full screen: the chrome is hidden, and the helper's
                // parameter order gives the video App.getWidth() as its height and App.getHeight()
                // as its width.
                adjustLayoutForSmallScreenConfiguration(App.getWidth(), App.getHeight(), View.GONE);
            }

        } else {

            if (App.isLargeScreen()) {

                ViewGroup.LayoutParams videoViewParams = videoView.getLayoutParams();

                // Large portrait screens use the width less 50 px and the precomputed height,
                // which keeps aspectRatio.
                videoViewParams.width = (App.getWidth() - 50);

                videoViewParams.height = videoViewHeight;

                videoView.setLayoutParams(videoViewParams);

            } else {

                // Small portrait screens use the same size as large ones and show the chrome
                // again.
                adjustLayoutForSmallScreenConfiguration(videoViewHeight, (App.getWidth() - 50), View.VISIBLE);
            }
        }
    }

    /**
     * Sizes the video and shows or hides the logo, toolbar, toggle and bottom bar together. GONE
     * also sets the fullscreen window flag and collapses the fragment container to height 0,
     * leaving the screen to the video; VISIBLE clears the flag and sets the container back to
     * MATCH_PARENT.
     */
    private void adjustLayoutForSmallScreenConfiguration(int videoViewHeight, int videoViewWidth, int visibility) {

        ViewGroup.LayoutParams videoViewParams = videoView.getLayoutParams();

        videoViewParams.height = videoViewHeight;

        videoViewParams.width = videoViewWidth;

        logoImage.setVisibility(visibility);
        toolbar.setVisibility(visibility);
        videoViewToggleButton.setVisibility(visibility);
        mBottomNavigation.setVisibility(visibility);

        videoView.setLayoutParams(videoViewParams);

        ViewGroup.LayoutParams containerParams = mainActivityContainer.getLayoutParams();

        if (visibility == View.GONE) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            containerParams.height = 0;

            mainActivityContainer.setLayoutParams(containerParams);

        } else {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            mainActivityContainer.setLayoutParams(containerParams);
        }
    }

    /**
     * True only for an active Wi-Fi network; a missing manager or no active network gives false.
     */
    public boolean hasWiFiConnection() {

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connManager == null) {

            return false;

        } else {

            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

            // No active network means no Wi-Fi
            return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /**
     * Starts playback at once when the play-on-data preference is on or Wi-Fi is active; otherwise
     * the user is asked first. Each start stamps videoStartTime, which opens the session that
     * logTimeWatched later closes. Reached from onPrepared and, through start(), from the
     * controller's play button.
     */
    public void checkCellularDataPreference() {

        Boolean playVideoOnData = new SharedPreferencesAdapter<Boolean>(App.getApiPreferences()).load
                (App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, Boolean.class);


        // A missing preference loads as null and counts as off.
        if (playVideoOnData != null && playVideoOnData) {

            mediaPlayer.start();
            videoStartTime = System.currentTimeMillis();

        } else {

            if (hasWiFiConnection()) {

                mediaPlayer.start();
                videoStartTime = System.currentTimeMillis();

            } else {

                // Declining leaves the prepared player stopped; confirming starts it and stamps
                // the start time.
                showDialogMessage("Heads Up", "You are about to use" +
                        " cellular data to play this video, are you sure you want to continue?", "No", new
                        DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, "Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                mediaPlayer.start();
                                videoStartTime = System.currentTimeMillis();
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {

        // When two entries are stacked and the top one is named SportsSettings, the home or news
        // screen beneath it is rebuilt before the pop, with home taking precedence.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {


            if ((getSupportFragmentManager().getBackStackEntryAt(1)).getName().equals("SportsSettings")) {

                if (homeFragment != null) {

                    removeFragment();

                    homeFragment = HomeFragment.newInstance();
                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), homeFragment, R.id
                            .main_activity_container);
                    new HomePresenter(homeFragment);

                    newsFragment = null;
                } else if (newsFragment != null) {

                    removeFragment();

                    newsFragment = NewsFragment.newInstance();
                    ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), newsFragment, R.id
                            .main_activity_container);
                    new NewsPresenter(newsFragment);

                    homeFragment = null;
                }
            }
        }

        // Settings on top, either as the only entry or as the second of two: the options item and
        // the bar are shown again.
        if ((getSupportFragmentManager().getBackStackEntryCount() == 1 && (getSupportFragmentManager()
                .getBackStackEntryAt(0)).getName().equals("Settings")) || (getSupportFragmentManager()
                .getBackStackEntryCount() == 2 && (getSupportFragmentManager().getBackStackEntryAt(1)).getName().equals
                ("Settings"))) {

            if (optionsItem != null) {

                optionsItem.setVisible(true);
            }

            if (mBottomNavigation != null) {

                mBottomNavigation.restoreBottomNavigation();
            }
        }

        // Store on top: if its web view has history, it steps back and the press is consumed;
        // otherwise the bar is restored and the last tab reselected before the default pop.
        if ((getSupportFragmentManager().getBackStackEntryCount() == 1 && (getSupportFragmentManager()
                .getBackStackEntryAt(0)).getName().equals("StoreFragment")) || (getSupportFragmentManager()
                .getBackStackEntryCount() == 2 && (getSupportFragmentManager().getBackStackEntryAt(1)).getName().equals
                ("StoreFragment"))) {

            if (storeFragment != null && storeFragment.storeWebView != null &&
                    storeFragment.storeWebView.canGoBack()) {

                storeFragment.storeWebView.goBack();

                return;

            } else {

                if (mBottomNavigation != null) {

                    mBottomNavigation.restoreBottomNavigation();
                    mBottomNavigation.setCurrentItem(latestSelectedNavigationItem);
                }
            }
        }

        // Default handling pops the top back-stack entry, or leaves the screen when the stack is
        // empty.
        super.onBackPressed();
    }

    /**
     * Public switch for the bar's visibility; handleURL hides the bar for matchup pages.
     */
    public void toggleBottomNav(boolean show) {

        if (show) {

            mBottomNavigation.restoreBottomNavigation();
        } else {

            mBottomNavigation.hideBottomNavigation();
        }
    }


    /**
     * Reports how long the open session lasted: for example, a start at 10,000 ms and a call at
     * 70,000 ms log timeWatched 60,000. An empty title logs lengthLiveStreamWatched as Live
     * Stream; any other title logs lengthReplayWatched with that title.
     */
    private void logTimeWatched() {

        // Logged once per start: not before the first start, and not again until the next one.
        if (videoStartTime == 0) {

            return;
        }

        firebaseEvent = new Bundle();

        if (currentPlayingVideoTitle.equals("")) {

            firebaseEvent.putString("videoTitle", "Live Stream");
            firebaseEvent.putString("content_type", "Live Stream");
            firebaseEvent.putLong("timeWatched", (System.currentTimeMillis() - videoStartTime));

            App.getFirebaseAnalytics().logEvent("lengthLiveStreamWatched", firebaseEvent);

        } else {

            firebaseEvent.putString("videoTitle", currentPlayingVideoTitle);
            firebaseEvent.putString("content_type", currentPlayingVideoTitle);
            firebaseEvent.putLong("timeWatched", (System.currentTimeMillis() - videoStartTime));

            App.getFirebaseAnalytics().logEvent("lengthReplayWatched", firebaseEvent);
        }

        // Closing the session means a pause followed by onPause or onDestroy logs the session
        // once.
        videoStartTime = 0;
    }


    /**
     * Logs a videoWatched event using the same title rule as logTimeWatched.
     */
    private void logVideoWatched() {

        firebaseEvent = new Bundle();

        // VideoId holds the SurfaceView's view id, so it is the same value for every video.
        firebaseEvent.putInt("VideoId", videoView.getId());

        if (currentPlayingVideoTitle.equals("")) {

            firebaseEvent.putString("videoTitle", "Live Stream");
            firebaseEvent.putString("content_type", "Live Stream");

        } else {

            firebaseEvent.putString("videoTitle", currentPlayingVideoTitle);
            firebaseEvent.putString("content_type", currentPlayingVideoTitle);
        }

        App.getFirebaseAnalytics().logEvent("videoWatched", firebaseEvent);
    }


    //Video Methods and Overrides

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // Runs after each prepareAsync: hides the loader, then binds the controller to this
        // activity and to the video frame, which the controller anchors to.
        mApiLoader.showProgress(false);

        videoControllerView.setMediaPlayer(this);

        videoControllerView.setAnchorView((FrameLayout) findViewById(R.id.main_activity_video_view_frame_layout));

        Boolean playVideoOnStart = new SharedPreferencesAdapter<Boolean>(App.getApiPreferences()).load
                (App.PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY, Boolean.class);

        // Only the first preparation waits on the play-on-start preference, where null counts as
        // off; every later one, such as a replay or a refresh, goes straight to the data check.
        if (firstRun) {

            if (playVideoOnStart != null && playVideoOnStart) {

                checkCellularDataPreference();
            }

        } else {

            checkCellularDataPreference();
        }

        firstRun = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        // Attaches the display whenever the surface is created; the null check skips this after
        // onDestroy has released the player.
        if (mediaPlayer != null) {

            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Any touch that no view consumed shows the controller; returning false leaves the event
        // unhandled.
        videoControllerView.show();
        return false;
    }

    @Override
    public void start() {

        // Play from the controller goes through the data check, so on cellular data it can raise
        // the confirm dialog instead of starting.
        checkCellularDataPreference();
    }

    @Override
    public void pause() {

        // Pausing from the controller also closes the analytics session.
        if (mediaPlayer != null) {

            mediaPlayer.pause();
            logTimeWatched();
        }
    }

    @Override
    public int getDuration() {

        // Durations and positions are in milliseconds, and 0 once the player is released.
        if (mediaPlayer != null) {

            return mediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public int getCurrentPosition() {

        if (mediaPlayer != null) {

            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public void seekTo(int position) {

        if (mediaPlayer != null) {

            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {

        if (mediaPlayer != null) {

            return mediaPlayer.isPlaying();
        }

        return false;
    }

    @Override
    public int getBufferPercentage() {

        // No buffering progress is reported; the controller always gets 0.
        return 0;
    }

    @Override
    public boolean canPause() {

        // The controller always offers pause and both seek directions.
        return true;
    }

    @Override
    public boolean canSeekBackward() {

        return true;
    }

    @Override
    public boolean canSeekForward() {

        return true;
    }
}
