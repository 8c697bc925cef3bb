/*
 * Network interceptor that replaces any User-Agent header with one built once per instance. The
 * value combines app name and version, device maker and model, Android release and API level, and
 * screen density.
 */
package com.mivirex.app.api;

import android.content.Context;
import android.os.Build;

import com.mivirex.app.R;
import com.mivirex.app.util.LayoutUtils;
import com.mivirex.app.util.Utils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

final class UserAgentInterceptor implements Interceptor {
    private static final String USER_AGENT_HEADER_NAME = "User-Agent";

    private final String userAgentHeaderValue;

    UserAgentInterceptor(Context context) {
        // Locale.US keeps a dot as the decimal separator in the density, for example Scale/2.63.
        this.userAgentHeaderValue = String.format(Locale.US, "%s/%s (%s %s; Android %s/API %d; Scale/%.2f)", context.getString(R.string.app_name), Utils.getVersionName(context), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, LayoutUtils.screenDensity());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Removing the header before adding it leaves exactly one User-Agent.
        return chain.proceed(
                chain.request()
                        .newBuilder()
                        .removeHeader(USER_AGENT_HEADER_NAME)
                        .addHeader(USER_AGENT_HEADER_NAME, userAgentHeaderValue)
                        .build());
    }
}
