// Stand-in for Firebase Instance ID (Google's push service, not rebuilt here). Written from this app's
// callers only. The push token is a random UUID made once per install and kept in the app's
// SharedPreferences file PREFS_NAME. getInstance() takes no Context, so the application context comes from
// com.google.firebase.AppContextHolder, filled by FirebaseAnalytics.getInstance(Context), which App.onCreate
// calls; before that getToken() returns null (as a token that is not ready yet).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.AppContextHolder;

import java.util.UUID;

public final class FirebaseInstanceId {

    static final String PREFS_NAME = "firebase_instance_id";
    private static final String TOKEN_KEY = "token";

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        Context context = AppContextHolder.get();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN_KEY, token).apply();
        }
        return token;
    }
}
