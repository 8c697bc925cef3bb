/*
 * Supplies one shared Picasso instance whose downloads run through an OkHttp client with a disk
 * cache and a network interceptor. The interceptor sets Cache-Control on both the request and the
 * response according to whether the device is online, and adds a Basic Authorization header for
 * requests to the host of API.SITE_URL.
 */
package com.mivirex.app.util;

import android.content.Context;
import android.util.Base64;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.mivirex.app.api.API;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ImageUtils {

    /**
     * Stays null until the first getPicassoClient call; later calls return it and ignore their
     * context.
     */
    private static Picasso picassoInstance;

    public static Picasso getPicassoClient(Context context) {
        if (picassoInstance == null) {
            initPicasso(context);
        }
        return picassoInstance;
    }

    private static void initPicasso(final Context context) {
        File httpCacheDirectory = new File(context.getCacheDir(), "res");

        // 50 * 1024 * 1024 is 52,428,800 bytes, kept in a res folder under the app cache
        // directory.
        int cacheSize = 50 * 1024 * 1024;//50MB

        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        OkHttpClient okHttpClient = new OkHttpClient.Builder().cache(cache).addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                int cacheExpire = 3600;
                String credentials = "USERNAME:PASSWORD";
                // NO_WRAP keeps the encoded credentials on one line, as a header value needs.
                String authString = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                String cacheControl;
                // Online, a response may be reused for 3600 seconds, one hour; offline, only
                // cached copies are accepted, up to 86400 seconds, one day, past expiry.
                if(Utils.isOnline(context)){
                     cacheControl = String.format(Locale.US, "public, max-age=%d", cacheExpire);
                } else {
                    cacheControl = String.format(Locale.US, "public, only-if-cached, max-stale=%d", 60 * 60 * 24);
                }

                // The credentials go to the site's own host alone, never to another image host.
                Request.Builder requestBuilder = chain.request().newBuilder();
                if (chain.request().url().host().equals(HttpUrl.get(API.SITE_URL).host())) {
                    requestBuilder.addHeader("Authorization", authString);
                }
                Request request = requestBuilder
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl)
                        .build();

                Response originalResponse = chain.proceed(request);


                // The response header is replaced too, so the cache stores each image under the
                // chosen rule rather than the server's own.
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl)
                        .build();
            }
        }).build();

        picassoInstance = new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build();

    }
}
