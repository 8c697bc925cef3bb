/*
 * Turns each incoming Firebase data message into a system notification and, for a ticket entry,
 * into an in-app broadcast. The body, title, url and messageId fields become a NotificationMessage
 * that the notification's tap opens through SplashActivity. Then every data entry is visited; one
 * whose key is ticket in any letter case holds JSON that is read into another NotificationMessage
 * and sent as a local broadcast with the action NOTIFICATION_TICKET_UPDATED.
 */
package com.mivirex.app.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.mivirex.app.App;
import com.mivirex.app.R;
import com.mivirex.app.SplashActivity;
import com.mivirex.app.api.models.notification.NotificationMessage;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseMessagingService extends FirebaseMessagingService{
    /**
     * Action of the local broadcast sent for a ticket entry; receivers register for this string.
     */
    public static final String NOTIFICATION_TICKET_UPDATED = "NOTIFICATION_TICKET_UPDATED";
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        String id = message.getData().get("messageId");
        // A missing or empty messageId becomes 0; a non-numeric one makes Integer.parseInt throw,
        // and then neither the notification nor the broadcast happens.
        NotificationMessage notificationMessage = new NotificationMessage(message.getData().get("body"), message.getData().get("title"), message.getData().get("url"), Integer.parseInt(StringUtils.isEmpty(id) ? "0" : id));

        // The notification is posted before the ticket loop, so a malformed ticket value cannot
        // stop it.
        sendNotification(message, notificationMessage);

        Map<String, String> data = message.getData();
        Iterator<Map.Entry<String, String>> entries = data.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            if(entry.getKey().toLowerCase().equals("ticket")){
                try {
                    Moshi moshi = new Moshi.Builder().build();
                    // The value must parse as a JSON object; otherwise the JSONException is
                    // caught, its trace printed and no broadcast sent for that entry.
                    JSONObject jsonObject = new JSONObject(entry.getValue());
                    JsonAdapter<NotificationMessage> jsonAdapter = moshi.adapter(NotificationMessage.class);
                    NotificationMessage ticketMessage = jsonAdapter.fromJson(jsonObject.toString());
                    Intent intent = new Intent(NOTIFICATION_TICKET_UPDATED);
                    intent.putExtra("NotificationMessage", ticketMessage);

                    // LocalBroadcastManager delivers only to receivers inside this app's process.
                    LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Every visited entry is taken out of the data map through the iterator, the only way
            // to remove entries during the loop.
            entries.remove();
        }
    }

    private void sendNotification(RemoteMessage remoteMessage, NotificationMessage notificationMessage) {
        // The id is the current time in milliseconds modulo 10000, so it lies in 0 to 9999; a time
        // ending in 1234567 gives 4567. Times that differ by a multiple of 10 seconds give the
        // same id, and notify then replaces the earlier notification.
        int notificationId = (int) (System.currentTimeMillis() % 10000);

        // FLAG_ONE_SHOT lets this pending intent be sent only once. The notification's id as the
        // request code gives each notification its own pending intent, carrying its own message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, SplashActivity.getActivityIntent(this, notificationMessage),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setContentText(remoteMessage.getData().get("body"))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so this runs on every message; an
            // existing channel keeps its importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }
}
