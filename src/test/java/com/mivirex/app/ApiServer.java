package com.mivirex.app;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

/**
 * The site's API for a test: a MockWebServer on the port of site.url (the pom reserves it) that
 * answers each path with what the test gave it, 404 otherwise, and keeps every request.
 */
public class ApiServer extends ExternalResource {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final LinkedBlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath().split("\\?")[0];
                MockResponse answer = answers.get(path);
                return answer != null ? answer : new MockResponse().setResponseCode(404).setBody("{\"Message\":\"none\"}");
            }
        });
        server.start(URI.create(System.getProperty("site.url")).getPort());
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** Answers GET or POST on path ("/api/news/", say) with code and JSON body. */
    public ApiServer answer(String path, int code, String json) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(json)
                .setHeader("Content-Type", "application/json"));
        return this;
    }

    public ApiServer answer(String path, String json) {
        return answer(path, 200, json);
    }

    public ApiServer answer(String path, MockResponse response) {
        answers.put(path, response);
        return this;
    }

    /** The next request made to path, waiting up to 5 s; null if none came. */
    public RecordedRequest take(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        RecordedRequest request;
        while ((request = requests.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        return null;
    }

    public String url(String path) {
        return server.url(path).toString();
    }
}
