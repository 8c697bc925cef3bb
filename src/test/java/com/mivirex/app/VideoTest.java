/*
 * Robolectric tests that drive MainActivity's video player through a shadowed MediaPlayer and
 * check its state, data source, layout and dialogs. Each test sets preferences and network state
 * first, then calls open(), then acts through touches, button clicks, dialog buttons and lifecycle
 * calls on the controller. The play-on-start and play-on-data keys are set before open() because
 * the activity acts on them while starting. The third test shows this by reopening after a change.
 * The fields controller and main hold the activity opened last and are replaced on each open().
 */
package com.mivirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivirex.app.api.models.Sport;
import com.mivirex.app.api.models.notification.NotificationMessage;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Loopback URL passed to playVideo in the replay test; it is only compared as the player's
     * data source.
     */
    static final String REPLAY = "http://127.0.0.1/replay.mp4";

    @Rule
    public ApiServer api = new ApiServer();

    private ActivityController<MainActivity> controller;
    /**
     * Used by player(), touchTheVideo() and the assertions; a test that builds an activity without
     * open() must assign it itself.
     */
    private MainActivity main;

    @Before
    public void host() throws Exception {
        StartApp.prepareHost();
        // Gives the app a single sport before any activity starts in the test.
        App.setAllSports(Collections.singletonList(new Sport(1, "NFL", 1, true)));
    }

    private static void setting(String key, boolean on) {
        // Stores a Boolean preference under key in App.getApiPreferences(); the play-in-background
        // key still takes effect when set mid-test, before the next pause().
        new SharedPreferencesAdapter<Boolean>(App.getApiPreferences()).save(on, key, Boolean.class);
    }

    private static void wifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the shadow ConnectivityManager report a connected Wi-Fi network; tests that skip
        // this get the cellular-data question instead.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** MainActivity as the splash opens it, once the stream had time to prepare. */
    private void open() throws Exception {
        // Builds the activity from the same intent the splash uses; main comes from the controller
        // so lifecycle calls and assertions act on one instance.
        controller = StartApp.startMain(MainActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        main = controller.get();
        // Calls in a wrong state put the player in its error state, as on a device.
        player().setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The first-run walkthrough over the screen: the person reads it and taps OK.
        for (int i = 0; i < 8; i++) {
            // Eight idle-and-look rounds: each clicks at most one OK, so up to eight walkthrough
            // pages can be dismissed, and rounds without one still let posted work run so the
            // stream can reach PREPARED.
            StartApp.idle();
            View ok = StartApp.findText(main.getWindow().getDecorView(), "OK");
            if (ok != null) {
                ok.performClick();
            }
        }
    }

    private ShadowMediaPlayer player() {
        // Wraps whatever MediaPlayer main holds right now, so call it again after main changes
        // instead of keeping the result.
        return shadowOf(main.mediaPlayer);
    }

    private void touchTheVideo() {
        int[] at = new int[2];
        // Taps the centre of videoView in window coordinates through the activity, so touch
        // routing reaches it like a real tap; a view at (0, 100) sized 1080 by 600 is tapped at
        // (540, 400).
        main.videoView.getLocationInWindow(at);
        float x = at[0] + main.videoView.getWidth() / 2f;
        float y = at[1] + main.videoView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private AlertDialog question() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns the newest dialog only while it is showing, so a dismissed earlier one reads as
        // null; the cast expects an androidx AlertDialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void theLiveStreamPlaysOnStartAndATouchShowsControlsThatPauseSeekAndPlay() throws Exception {
        setting(App.PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY, true);
        wifi();
        open();
        assertEquals(DataSource.toDataSource(main, Uri.parse(StartApp.LIVE_STREAM)), player().getDataSource());
        assertEquals(State.STARTED, player().getState());
        assertNull(question());

        View controls = main.videoControllerView;
        // Controls start hidden; isShown also requires every parent to be visible.
        assertNotEquals(View.VISIBLE, controls.getVisibility());
        touchTheVideo();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertTrue(controls.isShown());

        ImageButton playPause = StartApp.findShown(controls, ImageButton.class);
        playPause.performClick();
        assertEquals(State.PAUSED, player().getState());

        SeekBar seekBar = StartApp.findShown(controls, SeekBar.class);
        // Seek bar progress is in the same units as getCurrentPosition: progress 300000, half of
        // 600000, must give position 300000.
        assertEquals(600000, seekBar.getMax());
        // Calls the listener directly with fromUser true, as a drag would; the idle lets any seek
        // the activity posts run before the position is read.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 300000, true);
        StartApp.idle();
        assertEquals(300000, main.mediaPlayer.getCurrentPosition());

        playPause.performClick();
        assertEquals(State.STARTED, player().getState());
    }

    @Test
    public void withoutPlayOnStartTheStreamWaitsAndOnCellularPlayAsksNoWaitsYesStarts() throws Exception {
        open();
        // With play on start off and no Wi-Fi, the stream is prepared but not started, and nothing
        // is asked until play is pressed.
        assertEquals("play on start off: prepared, not started", State.PREPARED, player().getState());
        assertNull(question());

        touchTheVideo();
        StartApp.findShown(main.videoControllerView, ImageButton.class).performClick();
        AlertDialog asked = question();
        assertTrue(((TextView) asked.findViewById(android.R.id.message)).getText().toString().contains("cellular data"));
        // No leaves the player PREPARED even after idling. Pressing play again asks again, so the
        // No answer is not remembered.
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.idle();
        assertEquals(State.PREPARED, player().getState());

        StartApp.findShown(main.videoControllerView, ImageButton.class).performClick();
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        assertEquals(State.STARTED, player().getState());
    }

    @Test
    public void playOnStartOverCellularAsksAndPlayOnDataStartsWithoutAsking() throws Exception {
        setting(App.PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY, true);
        open();
        assertEquals(State.PREPARED, player().getState());
        assertTrue(question() != null);
        // Torn down fully so only one activity is alive when the second open() runs.
        controller.pause().stop().destroy();

        setting(App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, true);
        // Clears the first activity's dialog so it cannot be mistaken for a new one.
        ShadowDialog.reset();
        open();
        assertNull(question());
        // Play on data added to play on start: the same cellular network now starts without
        // asking.
        assertEquals(State.STARTED, player().getState());
    }

    @Test
    public void collapseHidesTheVideoAndItsControlsAndExpandBringsThemBack() throws Exception {
        open();
        // Read after open() has idled and laid the view out; it must be positive for the restore
        // check to mean anything.
        int height = main.videoView.getHeight();
        assertTrue(height > 0);
        touchTheVideo();
        assertTrue(main.videoControllerView.isShown());
        View toggle = main.findViewById(R.id.main_activity_video_view_toggle_button);

        // Collapse gives the video zero height and hides its controls even though they were
        // showing. A second click restores the exact earlier height and label.
        toggle.performClick();
        StartApp.idle();
        assertEquals(0, main.videoView.getHeight());
        assertFalse(main.videoControllerView.isShown());
        assertEquals(main.getString(R.string.expand_video), main.videoViewToggleText.getText().toString());

        toggle.performClick();
        StartApp.idle();
        assertEquals(height, main.videoView.getHeight());
        assertEquals(main.getString(R.string.collapse_video), main.videoViewToggleText.getText().toString());
    }

    @Test
    public void landscapeOnASmallScreenGoesFullScreenAndPortraitComesBack() throws Exception {
        open();
        View bar = main.findViewById(R.id.main_activity_bottom_navigation);
        // The layout-params height, not the measured one, is what must return after the round
        // trip.
        int portraitHeight = main.videoView.getLayoutParams().height;

        // Qualifiers change along with the configuration so resources resolve as landscape during
        // the change.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        StartApp.idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, main.toolbar.getVisibility());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Width comes from App.getHeight() and height from App.getWidth(): with values 1920 and
        // 1080, the video is 1920 wide and 1080 tall, and the content container collapses to zero.
        assertEquals(App.getHeight(), main.videoView.getLayoutParams().width);
        assertEquals(App.getWidth(), main.videoView.getLayoutParams().height);
        assertEquals(0, main.mainActivityContainer.getHeight());

        RuntimeEnvironment.setQualifiers("+port");
        Configuration portrait = new Configuration(main.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        StartApp.idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, main.toolbar.getVisibility());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(portraitHeight, main.videoView.getLayoutParams().height);
    }

    @Test
    public void aReplayPlaysWithItsTitleAndLeavingPausesUnlessPlayInBackground() throws Exception {
        wifi();
        open();
        main.playVideo(REPLAY, "Best bets replay");
        StartApp.idle();
        // Idled twice so work posted during the first pass also runs before the checks.
        StartApp.idle();
        assertEquals(DataSource.toDataSource(main, Uri.parse(REPLAY)), player().getDataSource());
        assertEquals(State.STARTED, player().getState());
        assertEquals("Best bets replay", main.videoTitle.getText().toString());

        controller.pause().stop();
        // Without play in background, leaving the screen pauses the replay.
        assertEquals(State.PAUSED, player().getState());

        controller.restart().resume();
        touchTheVideo();
        StartApp.findShown(main.videoControllerView, ImageButton.class).performClick();
        assertEquals(State.STARTED, player().getState());
        setting(App.PLAY_VIDEO_IN_BACKGROUND_SHARED_PREFERENCES_KEY, true);
        controller.pause().stop();
        // With play in background on, pause and stop leave it STARTED.
        assertEquals(State.STARTED, player().getState());

        // The shadow is kept because destroy may release main.mediaPlayer; END is MediaPlayer's
        // state after release().
        ShadowMediaPlayer played = player();
        controller.destroy();
        assertEquals("closing the screen frees the player", State.END, played.getState());
    }

    @Test
    public void aScreenOpenedWithoutAStreamPreparesNoneUntilOneIsKnownThenKeepsIt() throws Exception {
        // As a notification's intent opens it, with no stream URL.
        Intent noStream = MainActivity.getActivityIntent(RuntimeEnvironment.getApplication(),
                new NotificationMessage("Read it", "Breaking", "", 1), 0);
        // Cleared so no stream URL is known; the player then stays IDLE with no data source, and
        // the loader's progress bar is hidden.
        MainActivity.liveURL = null;
        // Built directly rather than through open(), since there is no stream to wait for; main is
        // reassigned so player() reads this activity.
        main = Robolectric.buildActivity(MainActivity.class, noStream).setup().get();
        StartApp.idle();
        assertEquals(State.IDLE, player().getState());
        assertFalse(main.mApiLoader.findViewById(R.id.api_loader_view_progress_bar).isShown());

        // open() runs the normal start, after which the live URL is known. The notification launch
        // then prepares that stream although its intent still carries none.
        open();
        main = Robolectric.buildActivity(MainActivity.class, noStream).setup().get();
        StartApp.idle();
        assertEquals(DataSource.toDataSource(main, Uri.parse(StartApp.LIVE_STREAM)), player().getDataSource());
    }
}
