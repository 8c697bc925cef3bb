/*
 * Shows a short lost-connection toast whenever it receives a broadcast and the device has no
 * active network; it does nothing when one is active.
 */
package com.mivirex.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null here means no default network is connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork == null){
            Toast.makeText(context, "Internet Connection has been lost", Toast.LENGTH_SHORT).show();
        }
    }
}
