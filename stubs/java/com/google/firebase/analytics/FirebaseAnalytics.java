// Stand-in for Firebase Analytics (Google's analytics service, not rebuilt here). Written from this app's
// callers only: every event and screen goes to android.util.Log under the tag TAG.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.AppContextHolder;

public final class FirebaseAnalytics {

    public static final String TAG = "FirebaseAnalytics";

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String CONTENT_TYPE = "content_type";
    }

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * Also hands the application context to FirebaseInstanceId (see AppContextHolder).
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        AppContextHolder.set(context);
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "screen " + screenName + " (" + screenClassOverride + ") in " + activity.getClass().getName());
    }
}
