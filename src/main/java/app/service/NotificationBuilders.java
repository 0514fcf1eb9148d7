package app.service;

import android.app.Notification;
import android.content.Context;

/**
 * NotificationBuilders - Factory utility for creating notifications
 */
public abstract class NotificationBuilders {
    
    /**
     * Creates a notification builder bound to the given notification channel.
     * 
     * @param context Application context
     * @param channelId Notification channel ID
     * @return Notification builder
     */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
