/*
 * Handles incoming push messages. Only a non-empty data payload whose "code" equals "10001" is
 * acted on: it is shown as a custom-layout notification and appended as a NotificationMessage to
 * the in-memory list in AppCache. Any other message is logged and dropped. showNotification
 * catches its own exceptions, so a failed notification still lets the list append run. Tapping the
 * notification opens HmA in a fresh task.
 */
package com.daldelia.enlargevpn.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.daldelia.enlargevpn.core.NotificationMessage;
import com.daldelia.enlargevpn.screen.HmA;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import app.cache.AppCache;
import app.vpn.Logger;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(String title, String body) {
        try {
            PendingIntent pendingIntent = null;
            final Intent intent = new Intent(getApplicationContext(), HmA.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK together
            // with it replaces any existing task of the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("AnotherActivity", "false");

            // Both branches are immutable; below M the intent is also one-shot, so it can be sent
            // only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Using RemoteViews to bind custom layouts into Notification
            RemoteViews notificationLayout = new RemoteViews(getPackageName(), LayoutIds.layout_notification);
            notificationLayout.setTextViewText(ViewIds.notification_title, title);
            notificationLayout.setTextViewText(ViewIds.notification_body, body);

            // This channel id must match the channel created below, or on Android O and later the
            // notification is not shown.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.daldelia.enlargevpn")
                    .setSmallIcon(DrawableIds.ic_notification)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setAutoCancel(true)
                    .setContent(notificationLayout)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists with the same values does nothing, so it is
            // safe to do on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.daldelia.enlargevpn", "com.daldelia.enlargevpn", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 1001 means each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(1001, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("+++", "Notification Received");
        try {
            Map<String, String> data = remoteMessage.getData();
            if (data.size() > 0) {
                MessageData messageData = MessageData.fromMap(data);
                // TextUtils.equals handles null, so a payload without a code is ignored rather
                // than throwing.
                if (TextUtils.equals(messageData.code, "10001")) {
                    showNotification(messageData.getTitle(), messageData.getBody());
                    AppCache.getNotificationList().add(new NotificationMessage(messageData.getTitle(), messageData.getBody()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

}
