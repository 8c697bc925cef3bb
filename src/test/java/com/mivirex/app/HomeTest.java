package com.mivirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirex.app.api.models.Sport;
import com.mivirex.app.api.models.notification.NotificationMessage;

import java.util.Arrays;
import java.util.HashSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest {

    private static final String LOAD_ERROR = "An error occur trying to load games for this sport, check your internet connection and try again later";
    private static final String REFRESH_ERROR = "An error occur trying to refresh games for this sport, check your internet connection and try again later";

    @Rule
    public ApiServer api = new ApiServer();

    private MainActivity activity;

    // Each test asks for its own sports: VSINAPI is one object for the whole run (it keeps the first
    // App's context), so its HTTP cache of latest-scores/?Sport=... outlives a test.

    @Before
    public void host() throws Exception {
        StartApp.prepareHost();
        // "Today" for the score dates (Utils.isFutureDate reads Joda's clock): mid-June, noon UTC.
        DateTimeUtils.setCurrentMillisFixed(DateTime.parse("2030-06-15T12:00:00Z").getMillis());
    }

    @After
    public void clock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = StartApp.startMain(MainActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        activity = controller.get();
        return controller;
    }

    private static String row(String status, String start, String newsUrl, String extra) {
        return "{\"GameStatus\":\"" + status + "\",\"StartTime\":\"" + start + "\",\"NewsURL\":\"" + newsUrl + "\","
                + "\"AwayDisplayNumber\":\"101\",\"AwayTeamAlias\":\"DAL\",\"HomeDisplayNumber\":\"102\","
                + "\"HomeTeamAlias\":\"NYG\"" + extra + "}";
    }

    private static String scores(String... rows) {
        return "[" + String.join(",", rows) + "]";
    }

    private boolean shows(String text) {
        return StartApp.findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown page's score list once it has rows. */
    private RecyclerView shownScores() throws Exception {
        assertTrue(StartApp.idleUntil(() -> {
            RecyclerView list = StartApp.findShown(activity.getWindow().getDecorView(), RecyclerView.class);
            return list != null && list.getChildCount() > 0;
        }));
        return StartApp.findShown(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(View row, int id) {
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void homeHasOneTabPerActiveSportAndListsItsScoreRows() throws Exception {
        App.setAllSports(Arrays.asList(new Sport(1, "CFL", 1, true), new Sport(2, "WNBA", 2, false),
                new Sport(3, "MLS", 3, true)));
        api.answer("/api/latest-scores/", scores(
                row("In Progress", "2030-06-15T12:00:00Z", "x", ",\"Period\":\"Q3\",\"AwayTeamScore\":7,\"HomeTeamScore\":14"),
                row("Final", "2030-06-14T12:00:00Z", "x", ",\"AwayTeamScore\":21,\"HomeTeamScore\":14,"
                        + "\"TotalPoints\":\"44.5\",\"HomePoints\":\"-3.5\",\"AwayML\":\"+150\",\"HomeML\":\"-170\""),
                row("Scheduled", "2030-06-18T12:00:00Z", "x", ",\"TotalPoints\":\"\",\"HomeML\":\"\""),
                row("Delayed", "2030-06-15T12:00:00Z", "x", ",\"AwayTeamScore\":3,\"HomeTeamScore\":0")));
        startMain();

        assertTrue(shows("CFL"));
        assertTrue(shows("MLS"));
        assertFalse(shows("WNBA"));
        RecyclerView list = shownScores();
        HashSet<String> asked = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            asked.add(api.take("/api/latest-scores/").getRequestUrl().queryParameter("Sport"));
        }
        assertEquals(new HashSet<>(Arrays.asList("CFL", "MLS")), asked);
        int green = activity.getColor(R.color.colorLiveGreen);
        int primary = activity.getColor(R.color.colorPrimary);

        View live = list.getChildAt(0);
        assertEquals("LIVE", text(live, R.id.fragment_home_match_status));
        assertEquals(green, background(live, R.id.fragment_home_match_status));
        assertEquals("Q3", text(live, R.id.fragment_home_match_time));
        assertEquals("", text(live, R.id.fragment_home_match_date));
        assertEquals("7", text(live, R.id.fragment_home_away_score));
        assertEquals("14", text(live, R.id.fragment_home_home_score));
        assertEquals("101 DAL", text(live, R.id.fragment_home_away_team));

        View fin = list.getChildAt(1);
        assertEquals("FINAL", text(fin, R.id.fragment_home_match_status));
        assertEquals(primary, background(fin, R.id.fragment_home_match_status));
        assertEquals("", text(fin, R.id.fragment_home_match_date));
        assertEquals("44.5", text(fin, R.id.fragment_home_total_points));
        assertEquals("-3.5", text(fin, R.id.fragment_home_spread));
        assertEquals("+150", text(fin, R.id.fragment_home_money_line_away_team));
        assertEquals("-170", text(fin, R.id.fragment_home_money_line_home_team));
        assertEquals(App.poppinsBold, ((TextView) fin.findViewById(R.id.fragment_home_away_team)).getTypeface());

        View future = list.getChildAt(2);
        assertEquals("6/18", text(future, R.id.fragment_home_match_date));
        assertTrue(text(future, R.id.fragment_home_match_time).matches("\\d{1,2}:\\d{2} .+"));
        assertEquals("", text(future, R.id.fragment_home_away_score));
        for (int id : new int[]{R.id.fragment_home_total_points, R.id.fragment_home_spread,
                R.id.fragment_home_money_line_away_team, R.id.fragment_home_money_line_home_team}) {
            assertEquals("OFF", text(future, id));
        }

        View delayed = list.getChildAt(3);
        assertEquals("DELAYED", text(delayed, R.id.fragment_home_match_status));
        assertEquals(primary, background(delayed, R.id.fragment_home_match_status));
        assertEquals("3", text(delayed, R.id.fragment_home_away_score));
    }

    @Test
    public void theUsersChosenSportsDecideTheTabs() throws Exception {
        App.setAllSports(Arrays.asList(new Sport(1, "NHL", 1, true), new Sport(3, "PGA", 3, true)));
        App.setUserSelectedSports(Arrays.asList(new Sport(3, "PGA", 3, true), new Sport(2, "UFC", 2, false)));
        api.answer("/api/latest-scores/", scores(row("Final", "2030-06-14T12:00:00Z", "x", "")));
        startMain();

        assertTrue(shows("PGA"));
        assertFalse(shows("NHL"));
        assertFalse(shows("UFC"));
        shownScores();
        assertEquals("PGA", api.take("/api/latest-scores/").getRequestUrl().queryParameter("Sport"));
    }

    @Test
    public void failedLoadShowsErrorTextAndPullToRefreshReloadsFromTheNetwork() throws Exception {
        App.setAllSports(Arrays.asList(new Sport(1, "NASCAR", 1, true)));
        api.answer("/api/latest-scores/", 500, "{}");
        startMain();
        assertTrue(StartApp.idleUntil(() -> shows(LOAD_ERROR)));
        assertNotNull(api.take("/api/latest-scores/"));

        api.answer("/api/latest-scores/", scores(row("Final", "2030-06-14T12:00:00Z", "x", "")));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.fragment_home_swipe_refresh);
        StartApp.pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        assertEquals("FINAL", text(shownScores().getChildAt(0), R.id.fragment_home_match_status));
        assertEquals("no-cache", api.take("/api/latest-scores/").getHeader("Cache-Control"));
        assertFalse(shows(LOAD_ERROR));
        assertTrue(StartApp.idleUntil(() -> !swipe.isRefreshing()));

        api.answer("/api/latest-scores/", 500, "{}");
        StartApp.pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        assertTrue(StartApp.idleUntil(() -> shows(REFRESH_ERROR)));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tappingAScoreRowOpensItsMatchupPageOverTheContentAndBackRestoresIt() throws Exception {
        App.setAllSports(Arrays.asList(new Sport(1, "NCAAF", 1, true)));
        api.answer("/api/latest-scores/", scores(row("Final", "2030-06-14T12:00:00Z", "dal-at-nyg", ""),
                row("Final", "2030-06-14T12:00:00Z", "sf-at-sea", "")));
        startMain();
        View bar = activity.findViewById(R.id.main_activity_bottom_navigation);

        shownScores().getChildAt(1).performClick();
        StartApp.idle();
        WebView page = StartApp.findShown(activity.findViewById(R.id.main_activity_settings_container), WebView.class);
        assertNotNull(page);
        assertEquals("https://www.mivirex.com/app/matchup/sf-at-sea", shadowOf(page).getLastLoadedUrl());
        assertFalse(bar.isShown());

        activity.onBackPressed();
        StartApp.idle();
        assertNull(StartApp.findShown(activity.findViewById(R.id.main_activity_settings_container), WebView.class));
        assertTrue(bar.isShown());
        assertNotNull(StartApp.findShown(activity.findViewById(R.id.main_activity_container), RecyclerView.class));
    }

    @Test
    public void aRowReusedForAScheduledGameLosesTheFinalStatusAndBoldFonts() throws Exception {
        App.setAllSports(Arrays.asList(new Sport(1, "AFL", 1, true)));
        String[] rows = new String[30];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i < 15 ? row("Final", "2030-06-14T12:00:00Z", "x", ",\"AwayTeamScore\":21,\"HomeTeamScore\":14")
                    : row("Scheduled", "2030-06-18T12:00:00Z", "x", "");
        }
        api.answer("/api/latest-scores/", scores(rows));
        startMain();
        RecyclerView list = shownScores();

        list.scrollBy(0, 100000);
        StartApp.idle();
        View scheduled = list.getChildAt(list.getChildCount() - 1);
        assertEquals("6/18", text(scheduled, R.id.fragment_home_match_date));
        assertEquals("", text(scheduled, R.id.fragment_home_match_status));
        assertEquals(App.poppinsMedium, ((TextView) scheduled.findViewById(R.id.fragment_home_away_team)).getTypeface());
    }

    @Test
    public void aRecreatedScreenReopensItsOwnMatchupPage() throws Exception {
        App.setAllSports(Arrays.asList(new Sport(1, "XFL", 1, true)));
        api.answer("/api/latest-scores/", scores(row("Final", "2030-06-14T12:00:00Z", "dal-at-nyg", "")));
        ActivityController<MainActivity> first = startMain();
        shownScores().getChildAt(0).performClick();
        StartApp.idle();
        // A second screen opens another matchup page, as a pushed matchup link does.
        StartApp.startMain(MainActivity.getActivityIntent(RuntimeEnvironment.getApplication(),
                new NotificationMessage("", "", PushTest.SITE + "/app/matchup/sf-at-sea/", 1), 0));
        StartApp.idle();

        // The system rebuilds the first screen from its saved state.
        activity = first.recreate().get();
        StartApp.idle();
        WebView page = StartApp.findShown(activity.findViewById(R.id.main_activity_settings_container), WebView.class);
        assertEquals("https://www.mivirex.com/app/matchup/dal-at-nyg", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aGameAfterNewYearsDayStillShowsItsDate() throws Exception {
        // On New Year's Eve, a game on 2 January is in the future.
        DateTimeUtils.setCurrentMillisFixed(DateTime.parse("2030-12-31T12:00:00Z").getMillis());
        App.setAllSports(Arrays.asList(new Sport(1, "NCAAB", 1, true)));
        api.answer("/api/latest-scores/", scores(row("Final", "2030-12-30T12:00:00Z", "x", ""),
                row("Scheduled", "2031-01-02T12:00:00Z", "x", "")));
        startMain();

        RecyclerView list = shownScores();
        assertEquals("", text(list.getChildAt(0), R.id.fragment_home_match_date));
        assertEquals("1/02", text(list.getChildAt(1), R.id.fragment_home_match_date));
    }
}
