/*
 * Robolectric tests of the member area of MainActivity: logging in, the paged tip sheet list and
 * its PDF download behind the storage permission, member videos and replay, expiry, server error
 * messages and rebuilding from saved state. Each test starts from a MainActivity opened by the
 * @Before method with no access token, a two-line expiry message and one sport, and the @After
 * method clears those statics again. The logIn helper fills the form and taps the login button
 * without waiting, so callers wait with idleUntil. Answers are queued by path on the rule's
 * server, and take returns the request it recorded so bodies and headers can be checked.
 */
package com.mivirex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.Sport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/** Jobs 5, 8 and 9: member videos, login / VSIN+ and the tip sheet PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MemberTest {

    /**
     * The one permission the tip sheet download asks for; answerStoragePermission checks that the
     * request holds only this.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Login answer whose "response" value becomes the token: it comes back as "Token tok-1" in the
     * Authorization header of the tip sheet request and bare in the Token header of the PDF
     * request.
     */
    static final String TOKEN = "{\"response\":\"tok-1\"}";
    /**
     * One unexpired video whose URL is expected as the player's data source after Play is tapped.
     */
    static final String VIDEOS = "{\"isExpired\":false,\"listOfVideos\":[{\"PostDate\":\"01/02/2024 10:00:00 AM\","
            + "\"VideoSummary\":\"Week 1 recap\",\"VideoTitle\":\"Replay One\",\"VideoUrl\":\"http://127.0.0.1/one.mp4\","
            + "\"ImageUrl\":\"img/one.jpg\"}]}";

    @Rule
    public ApiServer api = new ApiServer();

    /**
     * Kept so a test can recreate the activity from saved state.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openMain() throws Exception {
        StartApp.prepareHost();
        // The token lives in a singleton that outlasts a test, so it is cleared before the
        // activity starts logged out.
        VSINAPI.getInstance().setAccessToken(null);
        // Stored with a newline; the expired test expects it shown as "Renew now".
        App.setExpiredAccountMessage("Renew\nnow");
        App.setAllSports(Collections.singletonList(new Sport(1, "NFL", 1, true)));
        controller = StartApp.startMain(MainActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        activity = controller.get();
        StartApp.idle();
    }

    /** The token and the message live in statics that outlast the test. */
    @After
    public void forgetTheMember() {
        VSINAPI.getInstance().setAccessToken(null);
        App.setExpiredAccountMessage(null);
    }

    @Test
    public void loginOpensTheTipSheetsAndWithTheTokenStoredVideosOpenTheirListWhosePlayHandsTheReplayOn() throws Exception {
        // answer returns the server, so the three paths' answers are queued in one chain before
        // the login.
        api.answer("/api/member/token/", TOKEN).answer("/api/weekly-tip-sheet/", tipSheets(1, 2, "/x.pdf"))
                .answer("/api/member/videos/", VIDEOS);
        logIn("LOGIN");
        // The credentials go as a form body, with the at sign URL-encoded as %40.
        assertEquals("username=me%40example.com&password=secret", api.take("/api/member/token/").getBody().readUtf8());
        assertTrue(StartApp.idleUntil(() -> shown("Sheet 2")));
        assertEquals("Token tok-1", api.take("/api/weekly-tip-sheet/").getHeader("Authorization"));
        // After a login the last tab's title changes from LOGIN to VSIN+.
        assertEquals("VSIN+", lastTabTitle());

        // With the token stored, the videos tab loads the member list instead of the login form.
        tap("VIDEOS");
        assertTrue(StartApp.idleUntil(() -> shown("Replay One")));
        tap("Replay One");
        StartApp.idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertNotNull(StartApp.findText(details.getWindow().getDecorView(), "Week 1 recap"));
        // Play closes the details dialog and hands the replay's title and URL to the activity's
        // player.
        details.findViewById(R.id.fragment_video_details_play).performClick();
        StartApp.idle();
        assertFalse(details.isShowing());
        assertEquals("Replay One", activity.videoTitle.getText().toString());
        assertEquals(DataSource.toDataSource(activity, Uri.parse("http://127.0.0.1/one.mp4")),
                shadowOf(activity.mediaPlayer).getDataSource());

        // The live stream button switches the player back to the URL StartApp holds.
        activity.findViewById(R.id.fragment_videos_play_live_stream).performClick();
        assertEquals(DataSource.toDataSource(activity, Uri.parse(StartApp.LIVE_STREAM)),
                shadowOf(activity.mediaPlayer).getDataSource());
    }

    @Test
    public void expiredTipSheetsShowTheExpiredMessageAndExpiredVideosEndOnTheLoginFormWithTheTokenCleared() throws Exception {
        String expired = "{\"isExpired\":true,\"listOfTips\":[],\"listOfVideos\":[]}";
        api.answer("/api/member/token/", TOKEN).answer("/api/weekly-tip-sheet/", expired)
                .answer("/api/member/videos/", expired);
        logIn("LOGIN");
        // The expired tip sheet answer shows the stored message, its newline shown as a space.
        assertTrue(StartApp.idleUntil(() -> shown("Renew now")));
        assertEquals("VSIN+", lastTabTitle());

        tap("VIDEOS");
        StartApp.idle();
        assertNotNull(api.take("/api/member/videos/"));
        // An expired videos answer clears the stored token, so the test waits for the token to
        // become null.
        assertTrue(StartApp.idleUntil(() -> VSINAPI.getInstance().getAccessToken() == null));
        StartApp.idle();
        // Clearing the token returns the screen to the login form and the last tab to LOGIN.
        assertTrue(activity.findViewById(R.id.fragment_login_login_button).isShown());
        assertEquals("LOGIN", lastTabTitle());
    }

    @Test
    public void wrongCredentialsShowTheServersMessageAndForgotPasswordReportsTheServersAnswer() throws Exception {
        // A 400 answer whose Message field is shown to the user, as the next assertion checks.
        api.answer("/api/member/token/", 400, "{\"Message\":\"Wrong e-mail or password\"}");
        // Tapping VIDEOS while logged out also shows the login form, which logIn then fills.
        logIn("VIDEOS");
        assertTrue(StartApp.idleUntil(() -> shown("Wrong e-mail or password")));
        assertNull(VSINAPI.getInstance().getAccessToken());
        assertEquals("LOGIN", lastTabTitle());

        api.answer("/api/forgot-password/", "{\"Success\":true}");
        activity.findViewById(R.id.fragment_login_forgot_password_button).performClick();
        // Forgot password posts the e-mail taken from the username field, URL-encoded.
        assertEquals("email=me%40example.com", api.take("/api/forgot-password/").getBody().readUtf8());
        assertTrue(StartApp.idleUntil(() -> shown("An e-mail to reset your password has been sent")));
        // A Success of false gives a different message from true, so both answers are checked.
        api.answer("/api/forgot-password/", "{\"Success\":false}");
        activity.findViewById(R.id.fragment_login_forgot_password_button).performClick();
        assertTrue(StartApp.idleUntil(() -> shown("No password e-mail could be sent for this address")));
    }

    @Test
    public void scrollingToTheEndOfTheTipSheetsAddsTheSecondPagesRows() throws Exception {
        api.answer("/api/member/token/", TOKEN).answer("/api/weekly-tip-sheet/", tipSheets(1, 10, "/x.pdf"));
        logIn("LOGIN");
        assertTrue(StartApp.idleUntil(() -> shown("Sheet 1")));
        // Consumes the first page's request so the next take returns the second page's.
        api.take("/api/weekly-tip-sheet/");

        api.answer("/api/weekly-tip-sheet/", tipSheets(11, 13, "/x.pdf"));
        RecyclerView list = activity.findViewById(R.id.fragment_weekly_tip_sheet_recycler_view);
        List<Integer> inserted = new ArrayList<>();
        // Records each insertion as its start and count, so [10, 3] means three rows were appended
        // after the first ten.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
                inserted.add(itemCount);
            }
        });
        // A scroll far larger than the list reaches its end, which triggers the next page's
        // request.
        list.scrollBy(0, 100000);
        StartApp.idle();
        assertTrue(api.take("/api/weekly-tip-sheet/").getBody().readUtf8().startsWith("PageNum=2&"));
        assertTrue(StartApp.idleUntil(() -> !inserted.isEmpty()));
        assertEquals(Arrays.asList(10, 3), inserted);
        StartApp.idle();
        // The second scroll brings the appended last row into view.
        list.scrollBy(0, 100000);
        StartApp.idle();
        assertTrue(shown("Sheet 13"));
    }

    @Test
    public void aTipSheetAsksForStorageOffersSettingsWhenDeniedForGoodAndOnceGrantedOpensThePdfOrAnError() throws Exception {
        byte[] pdf = twoPagePdf();
        // The asset URL points at the local server, whose answer for it is the PDF bytes, so the
        // download reaches a known file.
        api.answer("/api/member/token/", TOKEN).answer("/api/weekly-tip-sheet/", tipSheets(1, 1, api.url("/pdf/x.pdf")))
                .answer("/pdf/x.pdf", new MockResponse().setBody(new Buffer().write(pdf)));
        logIn("LOGIN");
        assertTrue(StartApp.idleUntil(() -> shown("Sheet 1")));
        // Remembered so later steps can prove no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        // The request is interrupted: no answer comes, and nothing is shown.
        tap("Sheet 1");
        // The permission request is recorded as an activity started for a result; a cancelled
        // result with no data stands for an interrupted request.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        StartApp.idle();
        assertSame(before, ShadowDialog.getLatestDialog());

        // Denied once: the system will ask again, so nothing is shown.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        tap("Sheet 1");
        answerStoragePermission(PackageManager.PERMISSION_DENIED);
        assertSame(before, ShadowDialog.getLatestDialog());
        // With no rationale due, a denial counts as final and the app offers a dialog whose
        // Settings button opens the app's settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        tap("Sheet 1");
        answerStoragePermission(PackageManager.PERMISSION_DENIED);
        AlertDialog settingsDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Settings", settingsDialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settingsDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        Intent settings;
        // Other intents may be queued ahead of it, so intents are consumed until the app-details
        // settings one appears.
        do {
            settings = shadowOf(activity).getNextStartedActivity();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertEquals("package:com.mivirex.app", settings.getDataString());

        tap("Sheet 1");
        // Granted on the shadow application too, so checks for the permission pass as well as the
        // result delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answerStoragePermission(PackageManager.PERMISSION_GRANTED);
        // The PDF request carries the bare token in a Token header, unlike the Authorization
        // header of the list request.
        assertEquals("tok-1", api.take("/pdf/x.pdf").getHeader("Token"));
        View spinner = activity.findViewById(R.id.activity_point_spread_weekly_api_loader)
                .findViewById(R.id.api_loader_view_progress_bar);
        // The loader's spinner turning GONE marks the end of the download.
        assertTrue(StartApp.idleUntil(() -> spinner.getVisibility() == View.GONE));
        assertSame(settingsDialog, ShadowDialog.getLatestDialog());
        // The PDF screen hides the bottom navigation.
        assertFalse(activity.findViewById(R.id.main_activity_bottom_navigation).isShown());
        // The download is written to gameDayInfo.pdf in the app's external files folder, byte for
        // byte.
        assertArrayEquals(pdf, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "gameDayInfo.pdf").toPath()));

        activity.onBackPressed();
        StartApp.idle();
        api.answer("/pdf/x.pdf", new MockResponse().setBody("<html>not a pdf</html>"));
        // Once the permission is held, a tap asks for nothing new, so the last permission request
        // stays the same object.
        ShadowActivity.PermissionsRequest granted = shadowOf(activity).getLastRequestedPermission();
        tap("Sheet 1");
        assertSame(granted, shadowOf(activity).getLastRequestedPermission());
        // An answer that is not a PDF ends in a new dialog showing "Error".
        assertTrue(StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != settingsDialog));
        assertNotNull(StartApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Error"));

        // Left before the file's answer came: the late answer changes nothing.
        activity.onBackPressed();
        StartApp.idle();
        // The one-second header delay lets the test leave the screen before the 500 answer
        // arrives.
        api.answer("/pdf/x.pdf", new MockResponse().setResponseCode(500).setHeadersDelay(1, TimeUnit.SECONDS));
        tap("Sheet 1");
        activity.onBackPressed();
        StartApp.idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(api.take("/pdf/x.pdf"));
        // Waits longer than the delay so the late answer has arrived before the dialog is
        // compared.
        Thread.sleep(1500);
        StartApp.idle();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tipSheetsRebuiltFromSavedStateWithoutTheirLoaderDoNotFail() throws Exception {
        api.answer("/api/member/token/", TOKEN).answer("/api/weekly-tip-sheet/", tipSheets(1, 2, "/x.pdf"));
        logIn("LOGIN");
        assertTrue(StartApp.idleUntil(() -> shown("Sheet 2")));

        // recreate rebuilds the activity from saved state; the tip sheet screen must survive
        // without its loader and keep the VSIN+ title.
        activity = controller.recreate().get();
        StartApp.idle();
        assertEquals("VSIN+", lastTabTitle());
    }

    /** The system's permission screen answers the app's request for the storage permission. */
    private void answerStoragePermission(int result) throws Exception {
        // Checks that the request asked only for the storage permission before answering it.
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The result carries the names and results extras in the form the system's permission
        // screen returns, with RESULT_OK even when the permission is denied.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        StartApp.idle();
    }

    private void logIn(String tab) throws Exception {
        tap(tab);
        // Idles so the login form is in place before its fields are found.
        StartApp.idle();
        ((TextView) activity.findViewById(R.id.fragment_login_username)).setText("me@example.com");
        ((TextView) activity.findViewById(R.id.fragment_login_password)).setText("secret");
        activity.findViewById(R.id.fragment_login_login_button).performClick();
    }

    private boolean shown(String text) {
        return StartApp.findText(activity.getWindow().getDecorView(), text) != null;
    }

    private String lastTabTitle() {
        // The login tab is the bottom navigation's last item, so its title tells whether a member
        // is logged in.
        return activity.mBottomNavigation.getItem(activity.mBottomNavigation.getItemsCount() - 1).getTitle();
    }

    /** Taps the shown view with that text, as a finger reaches its clickable row or tab. */
    private void tap(String text) {
        View view = StartApp.findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // Falls back to a search of the bottom navigation itself when the window search finds
            // nothing.
            view = StartApp.findText(activity.mBottomNavigation, text);
        }
        assertNotNull(text, view);
        StartApp.tap(view);
    }

    /**
     * Builds one page of tip sheet JSON for the numbers from..to, both included; tipSheets(11, 13,
     * ...) gives Sheet 11, 12 and 13, each issue number equal to its row number, joined by commas.
     */
    private static String tipSheets(int from, int to, String assetUrl) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            rows.append(i > from ? "," : "").append(String.format(
                    "{\"Title\":\"Sheet %d\",\"GameDates\":\"Week %d\",\"AssetUrl\":\"%s\",\"IssueNumber\":%d}", i, i, assetUrl, i));
        }
        return "{\"isExpired\":false,\"listOfTips\":[" + rows + "]}";
    }

    /**
     * PDFBox builds two blank pages and saves them to bytes, used both as the server's answer and
     * as the expected file.
     */
    private static byte[] twoPagePdf() throws Exception {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(out);
            return out.toByteArray();
        }
    }
}
