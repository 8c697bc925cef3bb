// Part of the stand-in for Firebase (Google's analytics and push service, not rebuilt here); no such class
// exists in Firebase. It keeps the application context that FirebaseAnalytics.getInstance(Context) receives
// (App.onCreate calls it first), so that FirebaseInstanceId.getInstance(), which takes no Context, can keep
// its token in the app's SharedPreferences.
package com.google.firebase;

import android.content.Context;

public final class AppContextHolder {

    private static Context applicationContext;

    private AppContextHolder() {
    }

    public static void set(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * @return the application context, or null before FirebaseAnalytics.getInstance has been called
     */
    public static Context get() {
        return applicationContext;
    }
}
