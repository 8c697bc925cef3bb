// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Google's push service, not rebuilt
// here). Written from this app's callers only: an Android Service whose onMessageReceived the push host
// (here: whoever delivers a RemoteMessage, e.g. a test) calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /**
     * Called for each push message. Does nothing here; subclasses handle the message.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
