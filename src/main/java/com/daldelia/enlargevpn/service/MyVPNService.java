/*
 * Runs a foreground service whose ongoing notification shows whether the VPN is on or off, and
 * changes that notification in response to start intents. onCreate stores the system
 * NotificationManager in a static field and posts the off notification. onStartCommand then maps
 * each intent action either to rebuilding the notification for the matching state under the same
 * id, or to leaving the foreground and stopping. buildNotification is static and reads that shared
 * manager on Android O and later, so onCreate must have run in the process first.
 */
package com.daldelia.enlargevpn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.daldelia.enlargevpn.screen.HmA;
import com.google.firebase.firestore.ListenerRegistration;

import res.DrawableIds;
import res.ViewIds;
import res.LayoutIds;
import res.StringIds;

import app.service.NotificationBuilders;

public class MyVPNService extends Service {

    /**
     * Shared by every call to buildNotification; it is set only in onCreate, so it stays null in a
     * process where the service has not been created.
     */
    private static NotificationManager notificationManager;

    /**
     * Firestore listener registrations kept so they can be detached when the service stops; any of
     * them may be null.
     */
    private ListenerRegistration firstListener;
    private ListenerRegistration secondListener;
    private ListenerRegistration thirdListener;
    private ListenerRegistration fourthListener;

    /**
     * Builds the ongoing status notification for the given state, or returns null if any step
     * throws. Both states open HmA in a fresh task, and only the off state adds the start extra.
     * The custom layout is optional: if inflating or filling it fails, the notification is still
     * built with the platform's default content.
     */
    public static Notification buildNotification(Context context, boolean isOn) {
        try {
            Intent notificationIntent;
            if (!isOn) {
                notificationIntent = new Intent(context, HmA.class);
                notificationIntent.putExtra("start", true);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                notificationIntent = new Intent(context, HmA.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // Extras are not part of PendingIntent matching, so each state has its own request
            // code; a shared one would hand back the first state's PendingIntent and extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, isOn ? 1 : 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews contentView = null;
            try {
                // Title and status text differ by state; the icon is the same in both branches.
                contentView = new RemoteViews(context.getPackageName(), LayoutIds.notificationLayout);
                if (isOn) {
                    contentView.setTextViewText(ViewIds.notificationTitle, context.getResources().getString(StringIds.connectedTitle));
                    contentView.setTextViewText(ViewIds.notificationStatus, "is ON");
                    contentView.setImageViewResource(ViewIds.notificationIcon, DrawableIds.vpnIcon);
                } else {
                    contentView.setTextViewText(ViewIds.notificationTitle, context.getResources().getString(StringIds.disconnectedTitle));
                    contentView.setTextViewText(ViewIds.notificationStatus, "is OFF");
                    contentView.setImageViewResource(ViewIds.notificationIcon, DrawableIds.vpnIcon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Below Android O there are no channels, so the compat builder is used and the custom
            // view is assigned directly to the built notification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentIntent(contentIntent);
                builder.setTicker(context.getResources().getString(StringIds.ticker));
                builder.setSmallIcon(DrawableIds.smallIcon);
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                Notification notification = builder.build();
                if (contentView != null) {
                    notification.contentView = contentView;
                }
                return notification;
            } else {
                // The channel is created again on every rebuild; its id must match the one given
                // to the builder a few lines below, or the notification has no channel.
                NotificationChannel channel = new NotificationChannel("com.daldelia.enlargevpn", "Channel One", NotificationManager.IMPORTANCE_MIN);
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // If onCreate has not set notificationManager this throws, the outer catch returns
                // null, and callers then skip startForeground.
                notificationManager.createNotificationChannel(channel);
                Notification.Builder builder = NotificationBuilders.createBuilder(context, "com.daldelia.enlargevpn");
                builder.setContentIntent(contentIntent);
                builder.setTicker("Enlarge VPN");
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setSmallIcon(DrawableIds.smallIcon);
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                if (contentView != null) {
                    builder.setCustomContentView(contentView);
                }
                return builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Detaches whichever listeners are set; all four share one try, so one that throws stops the
     * rest from being removed.
     */
    private void removeListeners() {
        try {
            if (this.firstListener != null)
                this.firstListener.remove();
            if (this.secondListener != null)
                this.secondListener.remove();
            if (this.thirdListener != null)
                this.thirdListener.remove();
            if (this.fourthListener != null)
                this.fourthListener.remove();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the notification manager before building anything, because buildNotification needs
     * it on Android O and later, then enters the foreground in the off state. Every later
     * startForeground reuses the id 8466503, so each state change replaces this same notification.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = buildNotification(this, false);
            if (notification != null) {
                startForeground(8466503, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are not removed here; that happens only on the stop paths of onStartCommand.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning null refuses binding, so the service is driven only through startService intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns START_NOT_STICKY on every path, so the system does not recreate the service after
     * killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent stops the service the same way as the stop action.
            if (intent == null) {
                stopForeground(true);
                stopSelf();
                removeListeners();
                return START_NOT_STICKY;
            }
            // Switching on a String throws NullPointerException when the action is null; the catch
            // below logs it, and the service and its notification stay as they were.
            switch (intent.getAction()) {
                // start and disconnect both show the off notification and connect shows the on
                // one, each under id 8466503.
                case "vpn.action.start":
                    Notification notification = buildNotification(this, false);
                    if (notification != null) {
                        startForeground(8466503, notification);
                    }
                    break;
                case "vpn.action.connect":
                    notification = buildNotification(this, true);
                    if (notification != null) {
                        startForeground(8466503, notification);
                    }
                    break;
                case "vpn.action.disconnect":
                    notification = buildNotification(this, false);
                    if (notification != null) {
                        startForeground(8466503, notification);
                    }
                    break;
                // stopForeground(true) also removes the notification; the listeners are detached
                // after stopSelf.
                case "vpn.action.stop":
                    stopForeground(true);
                    stopSelf();
                    removeListeners();
                    break;
                // Any unrecognised action is handled the same way as stop.
                default:
                    stopForeground(true);
                    stopSelf();
                    removeListeners();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }
}
