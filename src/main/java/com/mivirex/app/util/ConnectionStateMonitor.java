/*
 * Watches cellular and Wi-Fi networks through a ConnectivityManager callback and shows toasts when
 * a network is lost, or when a mobile network becomes available while the stored
 * play-video-on-data setting is false. enable must run first, since it sets the context and
 * manager that both callbacks use.
 */
package com.mivirex.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.mivirex.app.App;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback   {

    private final NetworkRequest networkRequest;
    private ConnectivityManager connectivityManager;
    private Context context;
    public ConnectionStateMonitor(){
        // Adding two transport types makes the request match a network with either of them.
        networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
    }

    public void enable(Context context){
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerNetworkCallback(networkRequest, this);
    }


    @Override
    public void onLost(Network network) {
        super.onLost(network);
        Toast.makeText(context, "Internet connection has been lost", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAvailable(Network network) {
        Boolean isSwitched = new SharedPreferencesAdapter<Boolean>(App.getApiPreferences()).load(App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, Boolean.class);
        // Only a stored false shows the toast; a null from no saved value skips it.
        if(isSwitched != null && !isSwitched){
            NetworkInfo net = connectivityManager.getNetworkInfo(network);
            // The older NetworkInfo API names cellular networks MOBILE.
            if(net.getTypeName().equals("MOBILE")){
                Toast.makeText(context, "You are now using cellular data", Toast.LENGTH_LONG).show();
            }

        }
        super.onAvailable(network);
    }
}
