/*
 * Drives a push message from its arrival to the screen it opens. push() feeds a data map to the
 * messaging service and picks out the one notification it posts; tap() fires that notification's
 * content intent, builds the splash activity it starts, then builds the MainActivity the splash
 * starts in turn. The helpers read which bottom-bar tab is selected and which single fragment
 * fills the content container. Each test picks a url for the message and checks the tab, screen,
 * page or player it leads to, while the api rule answers the requests the app makes along the way.
 */
package com.mivirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.mivirex.app.api.models.notification.NotificationMessage;
import com.mivirex.app.fragments.home.HomeFragment;
import com.mivirex.app.fragments.login.LoginFragment;
import com.mivirex.app.fragments.news.NewsFragment;
import com.mivirex.app.services.FireBaseMessagingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static final String SITE = "https://www.sportsbetting-news.example";

    @Rule
    public ApiServer api = new ApiServer();

    /**
     * Set by tap() to the intent the splash started, so a test can read the message MainActivity
     * received; it stays null until the first tap.
     */
    private Intent mainIntent;

    @Before
    public void host() throws Exception {
        StartApp.prepareHost();
        // The splash loads the live-stream address before it hands over to MainActivity, so every
        // tap() needs this answer on the server.
        api.answer("/api/sports-livestream-url/", LaunchTest.LIVE_STREAM);
    }

    private static Map<String, String> message(String url) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Breaking");
        data.put("body", "Read it now");
        data.put("url", url);
        return data;
    }

    /** The push host delivers the message; returns the notification it posted. */
    private static Notification push(Map<String, String> data) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Copying the list before and after the push and removing the earlier entries leaves only
        // what this message posted; in the two-notification test the second push sees one before
        // and two after, which leaves one.
        List<Notification> before = new ArrayList<>(shadowOf(manager).getAllNotifications());
        Robolectric.setupService(FireBaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
        posted.removeAll(before);
        // Each message must post exactly one new notification, even when its data also carries a
        // ticket entry.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** Taps the notification: the splash it opens loads and hands over to MainActivity. */
    private MainActivity tap(Notification notification) throws Exception {
        // Sending the content intent starts the activity it wraps; Robolectric records the start
        // instead of launching it, so the intent is read back and the activity built by hand.
        notification.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        // The splash hands over only after its asynchronous load, so the looper runs until a next
        // start is recorded rather than for a fixed number of steps.
        assertTrue(StartApp.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        mainIntent = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // Lets the screen chosen from the message's url settle before callers inspect tabs and
        // fragments.
        StartApp.idle();
        return main;
    }

    private MainActivity openLink(String url) throws Exception {
        return tap(push(message(url)));
    }

    private static int highlightedTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.main_activity_bottom_navigation);
        int selected = -1;
        // Returns the index of the one selected child, or -1 when none is selected; a second
        // selected child fails the test instead of being ignored.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).isSelected()) {
                assertEquals("one tab highlighted", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /** The one screen in the content area, and nothing laid over it. */
    private static Fragment screen(MainActivity main) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // A fragment placed in any other container, such as one laid over the content, fails
            // here.
            assertTrue(fragment.getId() == R.id.main_activity_container);
            shown.add(fragment);
        }
        // The list's text is the failure message, so a failure names the fragments that were
        // found.
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }

    @Test
    public void aPushedNewsLinkOpensNewsWithNewsHighlightedAndNothingOverIt() throws Exception {
        Notification notification = push(message(SITE + "/news/"));
        // The notification's title and text come straight from the message's title and body
        // entries.
        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read it now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MainActivity main = tap(notification);
        // The url reaches MainActivity unchanged, inside the parcelable message stored under its
        // object key.
        assertEquals(SITE + "/news/", ((NotificationMessage) mainIntent
                .getParcelableExtra(MainActivity.MAIN_ACTIVITY_OBJECT_KEY)).getUrl());
        assertEquals(3, highlightedTab(main));
        assertTrue(screen(main) instanceof NewsFragment);
        // No WebView is shown anywhere in the window, so no page covers the news screen.
        assertNull(StartApp.findShown(main.getWindow().getDecorView(), WebView.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_activity_bottom_navigation).getVisibility());
    }

    @Test
    public void aPushedLoginLinkOpensOneLoginFormWithItsTabHighlighted() throws Exception {
        MainActivity main = openLink(SITE + "/login");
        assertEquals(4, highlightedTab(main));
        assertTrue(screen(main) instanceof LoginFragment);
        assertTrue(main.findViewById(R.id.fragment_login_username).isShown());
    }

    @Test
    public void aPushedVideosLinkHighlightsVideosFromTheStart() throws Exception {
        MainActivity main = openLink(SITE + "/videos/");
        assertEquals(1, highlightedTab(main));
        assertTrue(screen(main) instanceof LoginFragment);
    }

    @Test
    public void otherSitesOpenHomeAndAppSchemeLinksAreRoutedToTheirSportsNews() throws Exception {
        // A link on another host is not routed and lands on the home tab, index 0.
        MainActivity main = openLink("https://www.elsewhere.example/news/");
        assertEquals(0, highlightedTab(main));
        assertTrue(screen(main) instanceof HomeFragment);

        main = openLink("/news/");
        assertEquals("a link without a scheme is not the site's", 0, highlightedTab(main));
        assertTrue(screen(main) instanceof HomeFragment);

        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        // A link whose scheme is the app's name is routed by its path: here news/nfl selects the
        // news tab, 3, with its pager on the NFL page.
        main = openLink(scheme + "://open/news/nfl");
        assertEquals(3, highlightedTab(main));
        Fragment news = screen(main);
        assertTrue(news instanceof NewsFragment);
        assertEquals("the NFL page after ALL", 1, ((ViewPager) news.getView().findViewById(R.id.fragment_home_view_pager))
                .getCurrentItem());
    }

    @Test
    public void liveStreamMatchupAndReplayLinksEachOpenTheirScreen() throws Exception {
        // The live-stream path keeps the home tab and the home screen.
        MainActivity main = openLink(SITE + "/vsin-live-stream");
        assertEquals(0, highlightedTab(main));
        assertTrue(screen(main) instanceof HomeFragment);

        main = openLink(SITE + "/app/matchup/nfl-game-1/");
        // A matchup link opens its full url in a WebView and hides the bottom bar.
        WebView page = StartApp.findShown(main.getWindow().getDecorView(), WebView.class);
        assertEquals(SITE + "/app/matchup/nfl-game-1/", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.main_activity_bottom_navigation).getVisibility());

        main = openLink(SITE + "/videos/best-bets-show/");
        // A link under /videos/ with a further path segment plays that url in the activity's media
        // player and shows the segment as text.
        assertEquals(DataSource.toDataSource(main, Uri.parse(SITE + "/videos/best-bets-show/")),
                shadowOf(main.mediaPlayer).getDataSource());
        assertTrue(StartApp.findText(main.getWindow().getDecorView(), "best-bets-show").isShown());
    }

    @Test
    public void anyOtherSiteLinkOpensTheArticleFetchedByItsEncodedPath() throws Exception {
        // The article is requested at /api/ plus its path, with a trailing slash added and the
        // result URL-encoded: /picks/week-1 becomes /picks/week-1/ and then %2Fpicks%2Fweek-1%2F.
        api.answer("/api/%2Fpicks%2Fweek-1%2F", "{\"Headline\":\"Week 1 picks\",\"PostDate\":\"01/02/2024 01:30:00 PM\","
                + "\"Body\":\"<p>Take the points</p>\"}");
        MainActivity main = openLink(SITE + "/picks/week-1");
        assertEquals("/api/%2Fpicks%2Fweek-1%2F", api.take("/api/%2F").getPath());
        // The article loads asynchronously, so the looper runs until its headline appears.
        assertTrue(StartApp.idleUntil(() -> StartApp.findText(main.getWindow().getDecorView(), "Week 1 picks") != null));
        // The paragraph markup is rendered away, and trimming drops the line breaks it leaves.
        assertEquals("Take the points", ((TextView) main.findViewById(R.id.fragment_news_details_article_body))
                .getText().toString().trim());
    }

    @Test
    public void twoUnopenedNotificationsEachOpenTheirOwnMessage() throws Exception {
        Notification news = push(message(SITE + "/news/"));
        Thread.sleep(5);
        // Both notifications are posted before either one is tapped.
        Notification login = push(message(SITE + "/login/"));
        // Tapping in reverse order shows that each notification's intent carries its own message
        // rather than the latest one.
        assertEquals(4, highlightedTab(tap(login)));
        assertEquals(3, highlightedTab(tap(news)));
    }

    @Test
    public void aTicketEntryIsRebroadcastInsideTheApp() throws Exception {
        List<NotificationMessage> received = new ArrayList<>();
        // Registered before the push so the rebroadcast is caught; it collects every message sent
        // with that action.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getParcelableExtra("NotificationMessage"));
            }
        }, new IntentFilter(FireBaseMessagingService.NOTIFICATION_TICKET_UPDATED));

        Map<String, String> data = message(SITE + "/news/");
        // The Ticket entry is JSON holding its own message, title, url and id, separate from the
        // notification's fields.
        data.put("Ticket", "{\"message\":\"Ticket won\",\"title\":\"Ticket\",\"url\":\"" + SITE + "/login/\",\"messageId\":7}");
        push(data);
        // The local broadcast manager delivers through the main looper, so the looper must run
        // before the list is checked.
        StartApp.idle();

        assertEquals(1, received.size());
        assertEquals("Ticket won", received.get(0).getMessage());
        // The rebroadcast carries the ticket's url, not the news url of the notification itself.
        assertEquals(SITE + "/login/", received.get(0).getUrl());
        assertEquals(7, received.get(0).getMessageId());
    }
}
