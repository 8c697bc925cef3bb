/*
 * Exercises the Settings screen opened from MainActivity's toolbar menu: its four switches and
 * their saved values, the favorite-sports list and the sport tabs it yields on the home and news
 * screens, the About page, and logout. Each test starts from prepareHost() with three sports,
 * starts MainActivity with NewsTest.start() and opens Settings with openSettings(). The helpers
 * read switches, saved preference values, the showing dialog and the pager's tab titles. The API
 * client keeps its access token across tests, so logOut() clears it after each one.
 */
package com.mivirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.AccessToken;
import com.mivirex.app.api.models.Sport;
import com.mivirex.app.util.SharedPreferencesAdapter;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsTest {

    @Rule
    public ApiServer api = new ApiServer();

    @Before
    public void host() throws Exception {
        StartApp.prepareHost();
        App.setAllSports(Arrays.asList(new Sport(1, "NFL", 1, true), new Sport(2, "NBA", 2, true), new Sport(3, "NHL", 3, true)));
    }

    @After
    public void logOut() {
        // The API client is a single shared instance, so a token set by one test would otherwise
        // make later tests start logged in.
        VSINAPI.getInstance().setAccessToken(null);
    }

    /** Taps the options menu's item in the toolbar; returns the screen, settings shown. */
    private static View openSettings(MainActivity activity) throws InterruptedException {
        // The first shown action item in the toolbar is the options entry; the version line being
        // shown proves Settings opened.
        StartApp.findShown(activity.findViewById(R.id.main_activity_toolbar), ActionMenuItemView.class).performClick();
        StartApp.idle();
        assertTrue(activity.findViewById(R.id.fragment_settings_version).isShown());
        // The decor view is returned so later lookups reach both the Settings views and anything
        // laid over them.
        return activity.getWindow().getDecorView();
    }

    private static void click(View screen, int id) throws InterruptedException {
        // Clicks and then idles, so any fragment change or dialog the click starts takes effect
        // before the next check.
        screen.findViewById(id).performClick();
        StartApp.idle();
    }

    private static boolean checked(View screen, int id) {
        // Casts to CompoundButton, so the id must belong to a switch.
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    private static Boolean saved(String key) {
        // Reads back what a switch saved, using the same adapter and store; null means nothing was
        // saved under the key.
        return new SharedPreferencesAdapter<Boolean>(App.getApiPreferences()).load(key, Boolean.class);
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog is still returned by the shadow after it closes, so only a showing one
        // is passed on; assertNull(dialog()) therefore means no dialog is open.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void answer(int button) throws InterruptedException {
        // Needs a showing dialog; with none, dialog() returns null and this call throws.
        dialog().getButton(button).performClick();
        StartApp.idle();
    }

    private static List<String> chosen() {
        List<String> names = new ArrayList<>();
        for (Sport sport : App.getUserSelectedSports()) {
            names.add(sport.getSportName());
        }
        return names;
    }

    private static List<String> sportTabs(MainActivity activity) {
        List<String> tabs = new ArrayList<>();
        // Titles come from the pager of whichever screen holds it, home or news, in page order.
        for (int i = 0; i < NewsTest.pager(activity).getAdapter().getCount(); i++) {
            tabs.add(NewsTest.pager(activity).getAdapter().getPageTitle(i).toString());
        }
        return tabs;
    }

    @Test
    public void optionsMenuOpensSettingsWhoseSwitchesAreSavedAndRestored() throws Exception {
        MainActivity activity = NewsTest.start();
        Toolbar toolbar = activity.findViewById(R.id.main_activity_toolbar);
        View settings = openSettings(activity);
        // Settings hides the bottom bar, the options item and, while logged out, the logout
        // button.
        assertFalse(activity.findViewById(R.id.main_activity_bottom_navigation).isShown());
        assertFalse(toolbar.getMenu().getItem(0).isVisible());
        assertFalse(settings.findViewById(R.id.fragment_settings_logout_button).isShown());
        // The version line is the powered-by string followed by v1.0.
        assertEquals(activity.getString(R.string.powered_by) + " v1.0", NewsTest.text(settings, R.id.fragment_settings_version));
        // switches[i] and keys[i] pair each switch with the preference key it saves to.
        int[] switches = {R.id.fragment_settings_cellular_data_toggle, R.id.fragment_settings_play_livestream_toggle,
                R.id.fragment_settings_pause_video_toggle, R.id.fragment_settings_play_in_background_toggle};
        String[] keys = {App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, App.PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY,
                App.PAUSE_VIDEO_ON_ARTICLE_SHARED_PREFERENCES_KEY, App.PLAY_VIDEO_IN_BACKGROUND_SHARED_PREFERENCES_KEY};
        for (int id : switches) {
            assertFalse(checked(settings, id));
        }

        // switches and their labels turn them on; background play tells how it works
        click(settings, R.id.fragment_settings_cellular_data_toggle);
        // Tapping a label toggles its switch just as tapping the switch itself does.
        click(settings, R.id.fragment_settings_play_livestream_label);
        click(settings, R.id.fragment_settings_pause_video_toggle);
        // Turning on the first three switches opens no dialog; only background play explains
        // itself.
        assertNull(dialog());
        click(settings, R.id.fragment_settings_play_in_background_label);
        assertEquals("Heads Up", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("To enable this feature, exit the app by tapping your device's home button"));
        // Confirming closes the dialog and leaves background play on.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(dialog());
        for (int i = 0; i < 4; i++) {
            assertTrue(checked(settings, switches[i]));
            assertEquals(keys[i], Boolean.TRUE, saved(keys[i]));
        }
        // Cellular data is turned off by its label and background play by its switch; turning
        // background play off shows no dialog.
        click(settings, R.id.fragment_settings_cellular_data_label);
        click(settings, R.id.fragment_settings_play_in_background_toggle);
        assertNull(dialog());
        assertEquals(Boolean.FALSE, saved(keys[0]));
        assertEquals(Boolean.FALSE, saved(keys[3]));

        // Back closes Settings and brings back the bar and the options item.
        activity.onBackPressed();
        StartApp.idle();
        assertNull(activity.findViewById(R.id.fragment_settings_version));
        assertTrue(activity.findViewById(R.id.main_activity_bottom_navigation).isShown());
        assertTrue(toolbar.getMenu().getItem(0).isVisible());

        settings = openSettings(activity);
        for (int i = 0; i < 4; i++) {
            // Only indices 1 and 2, live stream and pause on article, stay on after reopening:
            // cellular data (0) and background play (3) were turned off above, so the rebuilt
            // screen matches what was saved.
            assertEquals(i == 1 || i == 2, checked(settings, switches[i]));
        }
        assertNull(dialog());
    }

    @Test
    public void favoriteSportsAreSavedAndGiveTheTabsOfHomeAndNews() throws Exception {
        MainActivity activity = NewsTest.start();
        // With no favorites chosen, the home tabs list every sport.
        assertEquals(Arrays.asList("NFL", "NBA", "NHL"), sportTabs(activity));

        click(openSettings(activity), R.id.fragment_settings_favorite_sports_button);
        RecyclerView sports = activity.findViewById(R.id.fragment_sports_setting_recycler_view);
        // One row per sport, all switched off at first.
        assertEquals(3, sports.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(checked(sports.getChildAt(i), R.id.fragment_settings_sports_toggle));
        }
        // Tapping the NBA row switches on the second row and saves NBA as the only choice.
        NewsTest.tap(sports, "NBA");
        assertTrue(checked(sports.getChildAt(1), R.id.fragment_settings_sports_toggle));
        assertEquals(Arrays.asList("NBA"), chosen());

        activity.onBackPressed();
        StartApp.idle();
        // Back from the sports list returns to Settings, and the home tabs are already cut down to
        // the choice.
        assertEquals(Arrays.asList("NBA"), sportTabs(activity));
        assertTrue(activity.findViewById(R.id.fragment_settings_version).isShown());
        activity.onBackPressed();
        StartApp.idle();

        NewsTest.tap(activity.mBottomNavigation, "NEWS");
        // The news screen puts an ALL tab ahead of the chosen sports.
        assertEquals(Arrays.asList("ALL", "NBA"), sportTabs(activity));
        click(openSettings(activity), R.id.fragment_settings_favorite_sports_button);
        sports = activity.findViewById(R.id.fragment_sports_setting_recycler_view);
        assertTrue(checked(sports.getChildAt(1), R.id.fragment_settings_sports_toggle));
        // NHL is switched on first and NBA off second, which leaves NHL as the only choice.
        click(sports.getChildAt(2), R.id.fragment_settings_sports_toggle);
        click(sports.getChildAt(1), R.id.fragment_settings_sports_toggle);
        assertEquals(Arrays.asList("NHL"), chosen());
        activity.onBackPressed();
        StartApp.idle();
        assertEquals(Arrays.asList("ALL", "NHL"), sportTabs(activity));
    }

    @Test
    public void scrollingALongFavoriteSportsListKeepsEachSwitchAndTheChoice() throws Exception {
        // Thirty sports make a list longer than the screen, so scrolling reuses rows.
        List<Sport> sports = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            sports.add(new Sport(i, "Sport " + i, i, true));
        }
        App.setAllSports(sports);
        MainActivity activity = NewsTest.start();
        click(openSettings(activity), R.id.fragment_settings_favorite_sports_button);
        RecyclerView list = activity.findViewById(R.id.fragment_sports_setting_recycler_view);
        NewsTest.tap(list, "Sport 1");

        // Scrolling far past the end shows the last rows in views reused from the top, and none of
        // them may carry Sport 1's checked state.
        list.scrollBy(0, 100000);
        StartApp.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(checked(list.getChildAt(i), R.id.fragment_settings_sports_toggle));
        }
        // The choice made before scrolling stays saved.
        assertEquals(Arrays.asList("Sport 1"), chosen());
    }

    @Test
    public void aboutShowsTheAboutPageModuleOrTheErrorText() throws Exception {
        // The HTML in the module answer is wrapped in the app's module template and loaded into
        // the web view.
        api.answer("/api/module/AppAboutPage/", "{\"HTML\":\"<h1>About us</h1>\"}");
        MainActivity activity = NewsTest.start();
        View settings = openSettings(activity);
        click(settings, R.id.fragment_settings_about_button);
        assertNotNull(api.take("/api/module/AppAboutPage/"));
        WebView page = activity.findViewById(R.id.fragment_about_web_view);
        // The request is asynchronous, so the looper runs until the page data has been loaded.
        assertTrue(StartApp.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertEquals(String.format(activity.getString(R.string.module_html_template), "<h1>About us</h1>"),
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(page.isShown());

        activity.onBackPressed();
        StartApp.idle();
        assertNull(activity.findViewById(R.id.fragment_about_web_view));
        // A 500 answer makes the next About open show the error text instead of the page.
        api.answer("/api/module/AppAboutPage/", 500, "{}");
        // settings is the decor view, so it still finds the About button after the first About
        // page was popped.
        click(settings, R.id.fragment_settings_about_button);
        View error = activity.findViewById(R.id.fragment_about_error_list);
        assertTrue(StartApp.idleUntil(() -> error.isShown()));
        assertEquals("An error occurred retrieving the about section, please try again later", ((TextView) error).getText().toString());
        // The web view stays in the layout but is not shown.
        assertFalse(activity.findViewById(R.id.fragment_about_web_view).isShown());
    }

    @Test
    public void logoutAsksThenClearsTheTokenReloadsTheDataAndRestartsMain() throws Exception {
        // A token parsed from JSON in the form the API returns, so the app starts logged in.
        VSINAPI.getInstance().setAccessToken(new Moshi.Builder().build().adapter(AccessToken.class).fromJson("{\"response\":\"t1\"}"));
        MainActivity activity = NewsTest.start();
        // The logged-in bar shows this item; after logout the restarted activity shows LOGIN
        // instead.
        assertNotNull(StartApp.findText(activity.mBottomNavigation, "VSIN+"));
        View settings = openSettings(activity);

        click(settings, R.id.fragment_settings_logout_button);
        assertEquals(activity.getString(R.string.do_you_want_to_exit_the_application),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Declining keeps the token and starts no activity.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("t1", VSINAPI.getInstance().getAccessToken().getAccessToken());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The reload after logout is made to fail first, so the retry path runs.
        api.answer("/api/sports-livestream-url/", 500, "{}");
        click(settings, R.id.fragment_settings_logout_button);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(VSINAPI.getInstance().getAccessToken());
        // The reload is asynchronous, and its failure shows a dialog once that dialog has a
        // positive button.
        assertTrue(StartApp.idleUntil(() -> dialog() != null && dialog().getButton(DialogInterface.BUTTON_POSITIVE) != null));
        assertEquals("Connection Error", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        RecordedRequest reload = api.take("/api/sports-livestream-url/");
        // The reload goes out without the cleared token, with an empty Authorization header.
        assertEquals("", reload.getHeader("Authorization"));

        // Answered before Retry is pressed, so the retried reload succeeds.
        api.answer("/api/sports-livestream-url/", LaunchTest.LIVE_STREAM);
        assertEquals("Retry", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(StartApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://127.0.0.1/live.m3u8", main.getStringExtra("LiveStream"));
        // Main is restarted as a new task that clears the old one and carries the reloaded live
        // stream.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // The sports list now holds two entries instead of the three set in host(), so the sports
        // were reloaded too.
        assertEquals(2, App.getAllSports().size());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(StartApp.findText(restarted.mBottomNavigation, "LOGIN"));
    }
}
