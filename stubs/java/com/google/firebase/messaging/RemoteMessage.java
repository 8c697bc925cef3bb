// Stand-in for Firebase Cloud Messaging's RemoteMessage (Google's push service, not rebuilt here). Written
// from this app's callers only.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message's data payload. getData() returns the same mutable map on every call: the app removes
 * its entries after reading them.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * For the push host (or a test) that delivers a message; the entries are copied.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
