/*
 * Builds Retrofit service clients on OkHttp that share an access token, version and Accept
 * headers, a cache policy and a user agent. createService reads optional static fields
 * cacheMaxAge, cacheMaxStale and cacheFolder from the service interface. It then builds an
 * interceptor that sets headers and Cache-Control, plus an authenticator that re-sends a request
 * with the current token when the server asks for authentication, up to a retry limit. A disk
 * cache is attached only when cacheMaxAge is non-zero. Subclasses must set context and baseURL
 * before createService is called.
 */
package com.mivirex.app.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.mivirex.app.App;
import com.mivirex.app.api.models.AccessToken;
import com.mivirex.app.util.SharedPreferencesAdapter;
import com.mivirex.app.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class API {
    /**
     * Sent as the ApiVersion header by both interceptors and by the authenticator's retries.
     */
    private static final String API_VERSION = "1.0.0";

    /**
     * The site root, read once from the site.url system property; VSINAPI adds "api/".
     */
    public static final String SITE_URL = System.getProperty("site.url", "https://www.sportsmedia.example/");

    /**
     * Durations in seconds for cacheMaxAge and cacheMaxStale values. For example, 5 * MINUTES is
     * 300.
     */
    public static final int SECONDS = 1;
    public static final int MINUTES = 60;
    private static final int HOURS = 3600;
    public static final int DAYS = 86400;

    /**
     * Set by the subclass constructor. It is used for the device id, online checks, the cache
     * directory and the user agent, so it must be non-null before createService runs.
     */
    protected Context context;
    /**
     * Base URL handed to Retrofit, which requires it to end with a slash.
     */
    String baseURL;
    private AccessToken accessToken;

    /**
     * responseCount counts the failed response plus its earlier ones. Against 3, the authenticator
     * re-sends after the 1st, 2nd and 3rd challenge and returns null on the 4th, so at most four
     * attempts reach the server.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Progress callback for ProgressResponseBody. done becomes true once the source reports end of
     * stream.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Loads the token from the API preferences on the first call and keeps it in memory. While
     * nothing is stored the result is null, and each later call tries the preferences again.
     */
    public AccessToken getAccessToken() {
        if (accessToken == null)
           accessToken = (AccessToken) new SharedPreferencesAdapter<>(App.getApiPreferences()).load(App.ACCESS_TOKEN_SHARED_PREFERENCES_KEY, AccessToken.class);
        return accessToken;
    }

    /**
     * Memory and preferences are updated together, so later getAccessToken calls see the same
     * token, even after a restart.
     */
    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
        new SharedPreferencesAdapter<>(App.getApiPreferences()).save(accessToken, App.ACCESS_TOKEN_SHARED_PREFERENCES_KEY, AccessToken.class);
    }

    /**
     * Reads ANDROID_ID, which is sent as the device identifier when registering a push token.
     */
    protected String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * With no stored token, the Authorization header is sent as an empty string rather than left
     * out.
     */
    private String getAuthorizationHeader() {
        if (getAccessToken() == null)
            return "";
        else
            return "Token " + getAccessToken().getAccessToken();
    }

    <S> S createService(Class<S> serviceClass, boolean forceNetwork) {
        // The defaults mean no caching. The fields are read in order, so if one is missing the
        // values read before it are kept and the rest stay at these defaults.
        int maxAge = 0;
        int maxStale = 0;
        String cacheFolder = "responses";
        try {
            maxAge = serviceClass.getField("cacheMaxAge").getInt(null);
            maxStale = serviceClass.getField("cacheMaxStale").getInt(null);
            cacheFolder = serviceClass.getField("cacheFolder").get(null).toString();
        } catch (Exception e) {
            Log.d("API", "Cache not set for " + serviceClass.getName());
        }

        // The same interceptor is added as both an application and a network interceptor. As a
        // result, headers are set before the cache lookup, and Cache-Control is rewritten on the
        // network response before OkHttp stores it.
        Interceptor interceptor = buildCustomInterceptor(maxAge, maxStale, forceNetwork);

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(1, TimeUnit.MINUTES);
        // OkHttp calls this when a response demands authentication. It fetches the token again, so
        // a token saved by setAccessToken in the meantime is used for the retry.
        okHttpClientBuilder.authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                if (responseCount(response) <= MAX_RETRY_COUNT) {
                    return response.request().newBuilder()
                            .header("ApiVersion", API_VERSION)
                            .header("Authorization", getAuthorizationHeader())
                            .build();
                } else {
                    return null;
                }
            }
        });
        okHttpClientBuilder
                .addInterceptor(interceptor)
                .addNetworkInterceptor(interceptor)
                .addNetworkInterceptor(new UserAgentInterceptor(context))
                .build();

        // Adds a 10 MiB disk cache in a per-service folder under the app cache directory. With
        // maxAge 0 there is no cache at all.
        if (maxAge != 0) {
            File httpCacheDirectory = new File(context.getCacheDir(), cacheFolder);
            okHttpClientBuilder.cache(new Cache(httpCacheDirectory, 10 * 1024 * 1024));
        }

        // Logs full request and response bodies with the Authorization value hidden. It is added
        // after the custom interceptor, so the logged requests already carry its headers.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.BODY);
        logging.redactHeader("Authorization");
        okHttpClientBuilder.addInterceptor(logging);
        OkHttpClient client = okHttpClientBuilder.build();

        // Lenient Moshi accepts loosely formed JSON, and the RxJava adapter lets service methods
        // return Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(MoshiConverterFactory.create().asLenient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Walks the priorResponse chain. For example, a 401 that followed one earlier 401 counts as 2.
     */
    private int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    <S> S createService(Class<S> serviceClass, boolean forceNetwork, String token) {
        // Same setup as the first createService, except the interceptor always sends the given
        // token. The authenticator's retries still use the stored token.
        int maxAge = 0;
        int maxStale = 0;
        String cacheFolder = "responses";
        try {
            maxAge = serviceClass.getField("cacheMaxAge").getInt(null);
            maxStale = serviceClass.getField("cacheMaxStale").getInt(null);
            cacheFolder = serviceClass.getField("cacheFolder").get(null).toString();
        } catch (Exception e) {
            Log.d("API", "Cache not set for " + serviceClass.getName());
        }

        Interceptor interceptor = buildCustomInterceptor(maxAge, maxStale, forceNetwork, token);

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(1, TimeUnit.MINUTES);
        okHttpClientBuilder.authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                if (responseCount(response) <= MAX_RETRY_COUNT) {
                    return response.request().newBuilder()
                            .header("ApiVersion", API_VERSION)
                            .header("Authorization", getAuthorizationHeader())
                            .build();
                } else {
                    return null;
                }
            }
        });
        okHttpClientBuilder
                .addInterceptor(interceptor)
                .addNetworkInterceptor(interceptor)
                .addNetworkInterceptor(new UserAgentInterceptor(context))
                .build();

        if (maxAge != 0) {
            File httpCacheDirectory = new File(context.getCacheDir(), cacheFolder);
            okHttpClientBuilder.cache(new Cache(httpCacheDirectory, 10 * 1024 * 1024));
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.BODY);
        logging.redactHeader("Authorization");
        okHttpClientBuilder.addInterceptor(logging);

        OkHttpClient client = okHttpClientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(MoshiConverterFactory.create().asLenient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }

    <S> S createService(Class<S> serviceClass, String token) {
        return createService(serviceClass, false, token);
    }


    /**
     * Returns without changes when maxAge is 0. Online, a cached copy younger than maxAge may be
     * reused. Offline, only-if-cached lets OkHttp answer only from the cache, accepting entries up
     * to maxStale seconds past expiry, or otherwise returns a 504. For example, maxAge 60 gives
     * "public, max-age=60".
     */
    private void setRequestCache(Request.Builder request, int maxAge, int maxStale) {
        if (maxAge == 0) {
            return;
        }
        String cacheControl;
        if (Utils.isOnline(context)) {
            cacheControl = String.format(Locale.US, "public, max-age=%d", maxAge);
        } else {
            cacheControl = String.format(Locale.US, "public, only-if-cached, max-stale=%d", maxStale);
        }

        request.removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", cacheControl);
    }

    /**
     * Replaces the server's caching headers with the computed policy. Running as a network
     * interceptor, this happens before OkHttp decides whether to store the response.
     */
    private void setResponseCache(Response.Builder response, int maxAge, int maxStale) {
        if (maxAge == 0)
            return;
        String cacheControl;
        if (Utils.isOnline(context)) {
            cacheControl = String.format(Locale.US, "public, max-age=%d", maxAge);
        } else {
            cacheControl = String.format(Locale.US, "public, only-if-cached, max-stale=%d", maxStale);
        }

        response.removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", cacheControl);
    }

    /**
     * The Authorization value is looked up on every request, so a token saved mid-session applies
     * from the next call on.
     */
    private Interceptor buildCustomInterceptor(final int maxAge, final int maxStale, final boolean forceNetwork) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                HttpUrl originalUrl = originalRequest.url();

                HttpUrl url = originalUrl.newBuilder()
                        .build();

                // Accept names a vendor media type built from the package name, in the form
                // application/vnd.<package>+json.
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .header("Accept", String.format("application/vnd.%s+json", context.getApplicationContext().getPackageName()))
                        .header("ApiVersion", API_VERSION)
                        .header("Authorization", getAuthorizationHeader())
                        .method(originalRequest.method(), originalRequest.body())
                        .url(url);

                // forceNetwork bypasses the cache only while online. Offline, the normal cache
                // policy applies, so cached data can still be served.
                if (forceNetwork && Utils.isOnline(context)) {
                    requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
                } else {
                    setRequestCache(requestBuilder, maxAge, maxStale);
                }

                Request request = requestBuilder.build();
                Response originalResponse = chain.proceed(request);

                Response.Builder responseBuilder;
                if (maxAge != 0) {
                    responseBuilder = originalResponse.newBuilder();
                    setResponseCache(responseBuilder, maxAge, maxStale);
                } else {
                    responseBuilder = originalResponse.newBuilder();
                }
                // The body is wrapped with no listener, so no progress is reported. Type, length
                // and bytes pass through unchanged.
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), null));
                return responseBuilder.build();
            }
        };
    }

    /**
     * Same as the other builder, but Authorization is fixed to the token given when the service
     * was created.
     */
    private Interceptor buildCustomInterceptor(final int maxAge, final int maxStale, final boolean forceNetwork, final String token) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                HttpUrl originalUrl = originalRequest.url();

                HttpUrl url = originalUrl.newBuilder()
                        .build();

                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .header("Accept", String.format("application/vnd.%s+json", context.getApplicationContext().getPackageName()))
                        .header("ApiVersion", API_VERSION)
                        .header("Authorization", "Token " + token)
                        .method(originalRequest.method(), originalRequest.body())
                        .url(url);

                if (forceNetwork && Utils.isOnline(context)) {
                    requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
                } else {
                    setRequestCache(requestBuilder, maxAge, maxStale);
                }

                Request request = requestBuilder.build();
                Response originalResponse = chain.proceed(request);
                Response.Builder responseBuilder;
                if (maxAge != 0) {
                    responseBuilder = originalResponse.newBuilder();
                    setResponseCache(responseBuilder, maxAge, maxStale);
                } else {
                    responseBuilder = originalResponse.newBuilder();
                }
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), null));
                return responseBuilder.build();
            }
        };
    }

    /**
     * Wraps a response body so that each read can report the running byte total. The buffered
     * source is built on first use and then reused.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;
        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }
        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }
        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source())); }
            return bufferedSource;
        }
        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read at end of stream returns -1, which adds nothing to the total, and
                    // that call reports done as true.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1); }
                    return bytesRead;
                }
            };
        }
    }
}
