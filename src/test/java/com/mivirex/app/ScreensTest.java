/*
 * Checks MainActivity's overlay pages, its first-run tips and its network toasts on a fixed-size
 * emulated screen. Each test starts from prepareHost() with an empty sports list and sets Settings
 * switches through the same preference adapter the Settings screen writes. startMain() keeps the
 * activity it starts for later view lookups. Pages laid over the content are looked up in the
 * settings container, and network changes are fed to the shadow connectivity manager by connect().
 */
package com.mivirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.mivirex.app.fragments.store.StoreFragment;
import com.mivirex.app.util.SharedPreferencesAdapter;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ScreensTest {

    /**
     * Texts of the two walkthrough tips, matched against shown views; the video tip comes first,
     * then the options tip.
     */
    private static final String VIDEO_TOGGLE_TIP = "Rotate the screen to make the video go full screen";
    private static final String OPTIONS_TIP = "Click here to adjust video and network settings";

    @Rule
    public ApiServer api = new ApiServer();

    private MainActivity activity;

    @Before
    public void host() throws Exception {
        StartApp.prepareHost();
        App.setAllSports(Collections.emptyList());
    }

    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = StartApp.startMain(MainActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        activity = controller.get();
        return controller;
    }

    /** A switch of the Settings screen, saved as that screen saves it. */
    private static void setting(String key, boolean on) {
        // Writes through the same adapter and preference store the Settings screen uses, so the
        // app reads the value as a user's choice.
        new SharedPreferencesAdapter<Boolean>(App.getApiPreferences()).save(on, key, Boolean.class);
    }

    private View shown(String text) {
        return StartApp.findText(activity.getWindow().getDecorView(), text);
    }

    private WebView pageOverContent() {
        // Only a WebView shown inside the settings container counts, so null means no page lies
        // over the content.
        return StartApp.findShown(activity.findViewById(R.id.main_activity_settings_container), WebView.class);
    }

    /**
     * A network comes up as the system reports it: its info, then its capabilities. (Robolectric's
     * NetworkInfo has no type name; the system's is "WIFI" or "MOBILE".)
     */
    private static void connect(ConnectivityManager connectivity, int id, int type, int transport) throws Exception {
        Network network = ShadowNetwork.newInstance(id);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // Sets the type name the system would report, picked from the legacy network type.
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(connectivity).addNetwork(network, info);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        // Lets any callbacks the info and capability changes trigger run before the caller checks
        // toasts.
        StartApp.idle();
    }

    @Test
    public void audioTabPausesTheVideoAndShowsTheAudioPageUntilBack() throws Exception {
        // With both switches on, the video starts by itself, and the audio tab needs a playing
        // video to pause.
        setting(App.PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY, true);
        setting(App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, true);
        startMain();
        assertTrue(StartApp.idleUntil(() -> activity.mediaPlayer.isPlaying()));
        View bar = activity.findViewById(R.id.main_activity_bottom_navigation);

        // Opens the audio page in the settings container, laid over the content.
        StartApp.tap(StartApp.findText(activity.mBottomNavigation, "AUDIO"));
        StartApp.idle();
        assertFalse(activity.mediaPlayer.isPlaying());
        WebView page = pageOverContent();
        assertNotNull(page);
        assertEquals(activity.getString(R.string.audio_url), shadowOf(page).getLastLoadedUrl());
        // The bar hides while the page is up and comes back once back pops the page.
        assertFalse(bar.isShown());

        activity.onBackPressed();
        StartApp.idle();
        assertNull(pageOverContent());
        assertTrue(bar.isShown());
    }

    @Test
    public void storeScreenShowsTheStorePageAndBackRestoresTheBar() throws Exception {
        startMain();
        View bar = activity.findViewById(R.id.main_activity_bottom_navigation);

        // What MainActivity's tab position 5 does (no bar item reaches it).
        activity.addFragmentWithBackStack(StoreFragment.newInstance(), "StoreFragment", R.id.main_activity_settings_container);
        // Hides the bar as that tab position does, so the test can check that back restores it.
        activity.toggleBottomNav(false);
        StartApp.idle();
        WebView page = pageOverContent();
        assertNotNull(page);
        assertEquals(activity.getString(R.string.store_url), shadowOf(page).getLastLoadedUrl());

        activity.onBackPressed();
        StartApp.idle();
        assertNull(pageOverContent());
        assertTrue(bar.isShown());
    }

    @Test
    public void walkthroughShowsTheVideoToggleAndOptionsTipsOnlyOnTheFirstRun() throws Exception {
        ActivityController<MainActivity> first = startMain();
        // The tips appear after a delay, so the looper runs until the first one shows.
        assertTrue(StartApp.idleUntil(() -> shown(VIDEO_TOGGLE_TIP) != null));
        StartApp.tap(shown("OK"));
        assertTrue(StartApp.idleUntil(() -> shown(OPTIONS_TIP) != null));
        // Confirming the first tip removes it before the second appears.
        assertNull(shown(VIDEO_TOGGLE_TIP));
        StartApp.tap(shown("OK"));
        StartApp.idle();
        assertNull(shown(OPTIONS_TIP));
        // The first activity is fully destroyed, so the second start is a later launch that reads
        // the same saved preferences.
        first.pause().stop().destroy();

        startMain();
        // Ten idle rounds give a delayed tip the time it had on the first run to appear, so its
        // absence here counts.
        for (int i = 0; i < 10; i++) {
            StartApp.idle();
        }
        assertNull(shown(VIDEO_TOGGLE_TIP));
        assertNull(shown(OPTIONS_TIP));
    }

    @Test
    public void cellularDataAvailableAndNetworkLostShowToasts() throws Exception {
        // The "cellular data" switch of Settings is off.
        setting(App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, false);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Connecting to wifi first posts no toast.
        connect(connectivity, 21, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI);
        assertNull(ShadowToast.getLatestToast());
        // With the cellular-data switch off, moving onto a mobile network shows the warning toast.
        connect(connectivity, 22, ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals("You are now using cellular data", ShadowToast.getTextOfLatestToast());

        // The device goes offline: its default network is lost.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        // The loss is reported through the looper, so it is idled before the latest toast is read.
        StartApp.idle();
        assertEquals("Internet connection has been lost", ShadowToast.getTextOfLatestToast());
    }
}
