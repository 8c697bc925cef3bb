/*
 * Robolectric tests of the launch screen: each builds SplashActivity against answers queued on the
 * rule's local API server and checks what reaches MainActivity. The first test checks that the
 * notification token is posted at once and that nothing opens before three seconds have passed. It
 * then checks that MainActivity opens with the live stream URL and tab index 0, with the sports
 * and expiry message stored on App. The second test checks that a failing load ends on a Retry
 * dialog whose button loads again and opens the next screen.
 */
package com.mivirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Holds two sports, the second inactive, yet the first test expects both stored, so inactive
     * sports are kept; the JSON's escaped newline in the message is expected back as "Renew now".
     */
    static final String LIVE_STREAM = "{\"Sports\":[{\"SportId\":1,\"Name\":\"NFL\",\"SortOrder\":1,\"IsActive\":true},"
            + "{\"SportId\":2,\"Name\":\"NBA\",\"SortOrder\":2,\"IsActive\":false}],"
            + "\"LiveStreamURL\":\"http://127.0.0.1/live.m3u8\",\"expiredAccountMessage\":\"Renew\\nnow\"}";

    @Rule
    public ApiServer api = new ApiServer();

    @Before
    public void host() throws Exception {
        StartApp.prepareHost();
    }

    @Test
    public void splashPostsTheTokenThenAfterThreeSecondsOpensMainWithTheLiveStream() throws Exception {
        api.answer("/settings/notification-token", "{}").answer("/api/sports-livestream-url/", LIVE_STREAM);

        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(api.take("/settings/notification-token"));
        // Advances the main looper to 100 ms short of the three-second mark, measured from before
        // setup, so the time setup used is subtracted: if it took 40 ms, the looper idles 2860 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2900 - SystemClock.uptimeMillis()));
        // getNextStartedActivity consumes the recorded intent, so null here means nothing has been
        // started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // peek leaves the intent queued so the next line can still take it.
        assertTrue(StartApp.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://127.0.0.1/live.m3u8", main.getStringExtra("LiveStream"));
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(0, main.getIntExtra(MainActivity.MAIN_ACTIVITY_SELECTED_INDEX_KEY, -1));
        assertEquals(2, App.getAllSports().size());
        assertEquals("Renew now", App.getExpiredAccountMessage());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedLoadShowsConnectionErrorAndRetryLoadsAgain() throws Exception {
        api.answer("/api/sports-livestream-url/", 500, "{}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        // BUTTON_POSITIVE comes from DialogInterface, so the framework class's constant also picks
        // the button of this androidx dialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The good answer is queued before the click, so the reload that Retry starts gets it.
        api.answer("/api/sports-livestream-url/", LIVE_STREAM);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StartApp.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
    }
}
