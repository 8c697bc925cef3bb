package com.mivirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.AccessToken;
import com.mivirex.app.api.models.LiveStream;
import com.mivirex.app.api.models.Module;
import com.mivirex.app.api.models.Score;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Rule
    public ApiServer api = new ApiServer();

    /** What a screen's subscriber gets: the model, or the text it shows for a failure. */
    static class Answer<T> extends APISubscriber<T> {
        T model;
        String failure;
        boolean done;

        @Override
        public void onSuccess(T model) {
            this.model = model;
            done = true;
        }

        @Override
        public void onFailure(Throwable e) {
            failure = e.getMessage();
            done = true;
            super.onFailure(e);
        }

        Answer<T> await() throws InterruptedException {
            assertTrue(StartApp.idleUntil(() -> done));
            return this;
        }
    }

    @Before
    public void host() throws Exception {
        StartApp.prepareHost();
    }

    @After
    public void logOut() {
        VSINAPI.getInstance().setAccessToken(null);
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static String scores(String homeTeam) {
        return "[{\"GameStatus\":\"FINAL\",\"HomeTeamName\":\"" + homeTeam + "\",\"HomeTeamScore\":21}]";
    }

    private static String homeTeam(Answer<List<Score>> answer) {
        return answer.model.get(0).getHomeTeam();
    }

    @Test
    public void everyCallCarriesTheAppsHeadersAndAfterLoginTheToken() throws Exception {
        api.answer("/api/member/token/", "{\"response\":\"abc123\"}").answer("/api/news/", "[]");
        Answer<AccessToken> login = new Answer<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                VSINAPI.getInstance().setAccessToken(token);
                super.onSuccess(token);
            }
        };
        VSINAPI.getInstance().login("fan@example.com", "secret", login);
        RecordedRequest request = api.take("/api/member/token/");
        assertEquals("", request.getHeader("Authorization"));
        assertEquals("abc123", login.await().model.getAccessToken());

        Answer<List<Object>> news = new Answer<>();
        VSINAPI.getInstance().getNews(news, 1, 10, null);
        request = api.take("/api/news/");
        news.await();
        assertEquals("Token abc123", request.getHeader("Authorization"));
        assertEquals("application/vnd.com.mivirex.app+json", request.getHeader("Accept"));
        assertEquals("1.0.0", request.getHeader("ApiVersion"));
        List<String> agents = request.getHeaders().values("User-Agent");
        assertEquals(1, agents.size());
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        assertTrue(agents.get(0), agents.get(0).matches(java.util.regex.Pattern.quote(app + "/1.0 (")
                + ".+; Android " + Build.VERSION.RELEASE + "/API " + Build.VERSION.SDK_INT + "; Scale/\\d\\.\\d\\d\\)"));
    }

    @Test
    public void cachedCallsComeFromTheCacheUnlessForcedAndOfflineFromTheStaleCache() throws Exception {
        // The server forbids caching; the app's rules override it.
        api.answer("/api/latest-scores/", new MockResponse().setBody(scores("Old")).setHeader("Cache-Control", "no-store")
                .setHeader("Pragma", "no-cache"));
        Answer<List<Score>> first = new Answer<>();
        VSINAPI.getInstance().getLatestScores(first, "APICLIENTTEST", false);
        assertEquals("public, max-age=300", api.take("/api/latest-scores/?Sport=APICLIENTTEST").getHeader("Cache-Control"));
        assertEquals("Old", homeTeam(first.await()));

        api.answer("/api/latest-scores/", scores("New"));
        Answer<List<Score>> again = new Answer<>();
        VSINAPI.getInstance().getLatestScores(again, "APICLIENTTEST", false);
        assertEquals("within five minutes: the cached answer", "Old", homeTeam(again.await()));
        Answer<List<Score>> refreshed = new Answer<>();
        VSINAPI.getInstance().getLatestScores(refreshed, "APICLIENTTEST", true);
        assertEquals("New", homeTeam(refreshed.await()));

        // A service without cache fields always asks the server.
        api.answer("/api/module/About/", "{\"HTML\":\"<p>one</p>\"}");
        Answer<Module> module = new Answer<>();
        VSINAPI.getInstance().getModule(module, "About");
        assertNull(api.take("/api/module/About/").getHeader("Cache-Control"));
        module.await();
        api.answer("/api/module/About/", "{\"HTML\":\"<p>two</p>\"}");
        Answer<Module> moduleAgain = new Answer<>();
        VSINAPI.getInstance().getModule(moduleAgain, "About");
        assertEquals("<p>two</p>", moduleAgain.await().model.getHtml());

        offline();
        api.answer("/api/latest-scores/", scores("Unreachable"));
        Answer<List<Score>> offline = new Answer<>();
        VSINAPI.getInstance().getLatestScores(offline, "APICLIENTTEST", true);
        assertEquals("New", homeTeam(offline.await()));
        Answer<List<Score>> neverFetched = new Answer<>();
        VSINAPI.getInstance().getLatestScores(neverFetched, "APICLIENTTEST-NONE", false);
        assertEquals("Please check your internet connection", neverFetched.await().failure);
    }

    @Test
    public void failuresShowTheServersMessageElseSessionExpiredAfterThreeRetriesOrTheConnectionText() throws Exception {
        api.answer("/api/member/token/", 400, "{\"Message\":\"Wrong e-mail or password\"}");
        Answer<AccessToken> login = new Answer<>();
        VSINAPI.getInstance().login("fan@example.com", "wrong", login);
        assertEquals("Wrong e-mail or password", login.await().failure);

        api.answer("/api/member/videos/", 401, "{}").answer("/api/module/Marker/", "{}");
        Answer<Object> videos = new Answer<>();
        VSINAPI.getInstance().getVideos(videos, 1, 10);
        assertEquals("Your session has expired. Please log in again.", videos.await().failure);
        Answer<Module> marker = new Answer<>();
        VSINAPI.getInstance().getModule(marker, "Marker");
        marker.await();
        api.take("/api/member/token/");
        for (int i = 0; i < 4; i++) {
            assertEquals("request " + (i + 1), "/api/member/videos/", api.take("/api/").getPath());
        }
        assertEquals("no fifth request", "/api/module/Marker/", api.take("/api/").getPath());

        api.answer("/api/member/videos/", 401, "{\"Message\":\"Membership ended\"}");
        Answer<Object> ended = new Answer<>();
        VSINAPI.getInstance().getVideos(ended, 1, 10);
        assertEquals("Membership ended", ended.await().failure);

        offline();
        api.answer("/api/sports-livestream-url/", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Answer<LiveStream> live = new Answer<>();
        VSINAPI.getInstance().getLiveStreamWithSports(live);
        assertEquals("Please check your internet connection", live.await().failure);
    }
}
