/*
 * Robolectric tests of the news tab: its pager has an ALL page and one page per sport, each
 * requesting pages of ten as form bodies. The tests check date display in New York time, cutting
 * of long bodies, the article details screen and the pause-on-article setting. They also cover
 * paging that stops after a short page, pull-to-refresh, rebuilding from saved state and a
 * notification link that opens one sport's page. @Before fixes the JDK and Joda default zones and
 * two sports, and @After restores the zones. The helpers find views by their shown text, or by the
 * page fragment whose sportName argument matches a tab.
 */
package com.mivirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.mivirex.app.api.models.Sport;
import com.mivirex.app.api.models.notification.NotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TimeZone;


import org.joda.time.DateTimeZone;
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
public class NewsTest {

    /**
     * Long enough that a body built from it exceeds 150 characters, so the list cuts it.
     */
    static final String STORY = "Sharp money moved the line late in the week as bettors backed the road favourite "
            + "after the injury report cleared the starting quarterback for Sunday's game against the rival.";

    @Rule
    public ApiServer api = new ApiServer();

    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @Before
    public void host() throws Exception {
        StartApp.prepareHost();
        // Both the JDK and the Joda default are set, so dates formatted through either show in New
        // York time: a 02:30 UTC posting under daylight time, UTC minus four hours, shows as
        // 10:30:00 PM of the day before.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        App.setAllSports(Arrays.asList(new Sport(1, "NFL", 1, true), new Sport(2, "NBA", 2, true)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    /** Articles numbered from first, posted 03/15/2024 02:30 UTC; odd ones have a short body. */
    static String articles(int first, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = first; i < first + count; i++) {
            // Odd numbers get a short body and even ones the long story, both wrapped in HTML tags
            // that the screens strip; articles(1, 10) gives Headline 1 to Headline 10 with article
            // 1 short.
            String body = i % 2 == 1 ? "<p>Short <b>note</b> " + i + "</p>" : "<p>Story " + i + ": <i>" + STORY + "</i></p>";
            json.append(i > first ? "," : "").append("{\"Headline\":\"Headline ").append(i)
                    .append("\",\"PostDate\":\"03/15/2024 02:30:00 AM\",\"Body\":\"").append(body).append("\"}");
        }
        return json.append("]").toString();
    }

    static MainActivity start(Intent intent) throws Exception {
        MainActivity activity = StartApp.startMain(intent).get();
        StartApp.idle();
        return activity;
    }

    static MainActivity start() throws Exception {
        return start(MainActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
    }

    /** Taps the shown text (or the clickable view holding it). */
    static void tap(View screen, String text) throws InterruptedException {
        View view = StartApp.findText(screen, text);
        assertNotNull("shown: " + text, view);
        StartApp.tap(view);
        StartApp.idle();
    }

    static boolean highlighted(MainActivity activity, String tab) {
        // The selected state sits on the parent of the tab's title view, not on the title itself.
        return ((View) StartApp.findText(activity.mBottomNavigation, tab).getParent()).isSelected();
    }

    static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.main_activity_container).findViewById(R.id.fragment_home_view_pager);
    }

    private static View page(MainActivity activity, String tab) {
        // The news fragment fills the main container and holds one child fragment per pager page.
        Fragment news = activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            if (tab.equals(page.getArguments().getString("sportName"))) {
                return page.getView();
            }
        }
        // Reached when no page fragment carries that sportName.
        return null;
    }

    private static RecyclerView list(MainActivity activity, String tab) {
        return page(activity, tab).findViewById(R.id.fragment_news_news_recycler_view);
    }

    private static SwipeRefreshLayout swipe(MainActivity activity) {
        return page(activity, "ALL").findViewById(R.id.fragment_news_swipe_refresh);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String nextNewsForm() throws InterruptedException {
        // Consumes the next recorded news request and returns its form body.
        return api.take("/api/news/").getBody().readUtf8();
    }

    @Test
    public void newsTabShowsAllAndEachSportWithArticlesThatOpenInFull() throws Exception {
        api.answer("/api/news/", articles(1, 10));
        // The settings are stored as strings, so the text "true" switches on playing at start and
        // on data.
        App.getApiPreferences().edit().putString(App.PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY, "true")
                .putString(App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, "true").commit();
        MainActivity activity = start();
        assertTrue(activity.mediaPlayer.isPlaying());

        tap(activity.mBottomNavigation, "NEWS");
        assertTrue(highlighted(activity, "NEWS"));
        // One ALL page plus one per sport from @Before.
        assertEquals(3, pager(activity).getAdapter().getCount());
        for (String tab : new String[] {"ALL", "NFL", "NBA"}) {
            assertNotNull(tab, StartApp.findText(pager(activity).getRootView(), tab));
        }
        // Compared as sets because the two pages' requests may arrive in either order; ALL carries
        // no SportId and NFL carries SportId=1.
        assertEquals(new HashSet<>(Arrays.asList("PageNum=1&PageSize=10", "PageNum=1&PageSize=10&SportId=1")),
                new HashSet<>(Arrays.asList(nextNewsForm(), nextNewsForm())));

        assertTrue(StartApp.idleUntil(() -> list(activity, "ALL").getChildCount() > 1));
        View first = list(activity, "ALL").getChildAt(0);
        // Shows the 02:30 UTC posting in New York time, as set in @Before.
        assertEquals("03/14/2024 10:30:00 PM", text(first, R.id.fragment_news_article_date));
        assertEquals("Headline 1", text(first, R.id.fragment_news_article_header));
        assertEquals("Short note 1", text(first, R.id.fragment_news_article_body));
        String story = "Story 2: " + STORY;
        // The list keeps the first 150 characters of the stripped body and appends "...".
        assertEquals(story.substring(0, 150) + "...", text(list(activity, "ALL").getChildAt(1), R.id.fragment_news_article_body));

        // "pause video on article" off: the article opens and the video plays on
        list(activity, "ALL").getChildAt(1).performClick();
        StartApp.idle();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Headline 2", text(screen, R.id.fragment_news_details_article_header));
        assertEquals("03/14/2024 10:30:00 PM", text(screen, R.id.fragment_news_details_article_date));
        // The details screen shows the whole stripped body; trim removes the whitespace around it.
        assertEquals(story, text(screen, R.id.fragment_news_details_article_body).trim());
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.onBackPressed();
        StartApp.idle();
        // Back removes the details screen and shows the list again.
        assertNull(activity.findViewById(R.id.fragment_news_details_article_header));
        assertTrue(list(activity, "ALL").isShown());

        // on: the video is paused and collapsed
        App.getApiPreferences().edit().putString(App.PAUSE_VIDEO_ON_ARTICLE_SHARED_PREFERENCES_KEY, "true").commit();
        list(activity, "ALL").getChildAt(0).performClick();
        StartApp.idle();
        assertEquals("Headline 1", text(screen, R.id.fragment_news_details_article_header));
        assertFalse(activity.mediaPlayer.isPlaying());
        // With the setting on, the video is paused and its view collapsed to a height of 0.
        assertEquals(0, activity.findViewById(R.id.main_activity_video_view).getLayoutParams().height);
    }

    @Test
    public void scrollingLoadsNextPagesUntilAShortOneAndPullingDownReloadsTheFirst() throws Exception {
        // No sports leaves only the ALL page, so every news request comes from that one list.
        App.setAllSports(new ArrayList<>());
        api.answer("/api/news/", articles(1, 10));
        MainActivity activity = start();
        tap(activity.mBottomNavigation, "NEWS");
        assertEquals("PageNum=1&PageSize=10", nextNewsForm());
        assertTrue(StartApp.idleUntil(() -> list(activity, "ALL").getAdapter() != null));

        // A page of 4, fewer than ten, marks the last page.
        api.answer("/api/news/", articles(11, 4));
        list(activity, "ALL").scrollBy(0, 100000);
        assertEquals("PageNum=2&PageSize=10", nextNewsForm());
        // 10 rows from the first page plus 4 from the second make 14.
        assertTrue(StartApp.idleUntil(() -> list(activity, "ALL").getAdapter().getItemCount() == 14));
        // the short page was the last: its end asks for nothing more (the next request is the refresh's)
        list(activity, "ALL").scrollBy(0, 100000);
        StartApp.idle();
        View last = list(activity, "ALL").getChildAt(list(activity, "ALL").getChildCount() - 1);
        assertEquals("Headline 14", text(last, R.id.fragment_news_article_header));
        // SwipeRefreshLayout only starts a refresh when its list cannot scroll up, so the list
        // returns to the top before the pull.
        list(activity, "ALL").scrollBy(0, -100000);
        StartApp.idle();

        api.answer("/api/news/", articles(21, 10));
        StartApp.pullDown(swipe(activity));
        StartApp.idle();
        assertEquals("PageNum=1&PageSize=10", nextNewsForm());
        // A count of 10 rather than 24 shows that the refresh replaced the rows instead of
        // appending them.
        assertTrue(StartApp.idleUntil(() -> list(activity, "ALL").getAdapter().getItemCount() == 10));
        StartApp.idle();
        assertEquals("Headline 21", text(list(activity, "ALL").getChildAt(0), R.id.fragment_news_article_header));
        assertFalse(swipe(activity).isRefreshing());
        // after the refresh its end asks for the next page again
        list(activity, "ALL").scrollBy(0, 100000);
        // Page 2 is asked for again, so the refresh also resets paging and the end-of-list stop.
        assertEquals("PageNum=2&PageSize=10", nextNewsForm());
    }

    @Test
    public void aScreenRebuiltFromSavedStateLoadsItsNewsPagesAgain() throws Exception {
        api.answer("/api/news/", articles(1, 2));
        ActivityController<MainActivity> controller = StartApp.startMain(MainActivity.getActivityIntent(RuntimeEnvironment.getApplication()));
        StartApp.idle();
        tap(controller.get().mBottomNavigation, "NEWS");
        assertTrue(StartApp.idleUntil(() -> list(controller.get(), "ALL").getChildCount() == 2));

        // recreate builds a new activity from saved state; its ALL page must load its two rows
        // again.
        MainActivity rebuilt = controller.recreate().get();
        assertTrue(StartApp.idleUntil(() -> list(rebuilt, "ALL").getChildCount() == 2));
    }

    @Test
    public void aLinkToASportsNewsOpensNewsOnThatSportsTab() throws Exception {
        api.answer("/api/news/", articles(1, 2));
        // The link's path ends in the sport's name, which picks the NBA page.
        NotificationMessage link = new NotificationMessage("Open", "News", "https://www.sportsbetting-news.example/news/nba", 1);
        MainActivity activity = start(MainActivity.getActivityIntent(RuntimeEnvironment.getApplication(), link, 3));
        StartApp.idle();

        assertTrue(highlighted(activity, "NEWS"));
        ViewPager pager = pager(activity);
        assertEquals("NBA", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(StartApp.idleUntil(() -> list(activity, "NBA").getChildCount() == 2));
        HashSet<String> forms = new HashSet<>(Arrays.asList(nextNewsForm(), nextNewsForm()));
        // Only membership is checked: the NBA page's request must carry SportId=2, the NBA id set
        // in @Before.
        assertTrue(forms.toString(), forms.contains("PageNum=1&PageSize=10&SportId=2"));
    }
}
