package com.daldelia.enlargevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.daldelia.enlargevpn.firebase.MyFirebaseMessagingService;
import com.daldelia.enlargevpn.service.MyVPNService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import res.ViewIds;

/** The VPN status notification and the push message. */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    static String text(RemoteViews views, int id) {
        return ((TextView) views.apply(RuntimeEnvironment.getApplication(), null).findViewById(id)).getText().toString();
    }

    @Test
    public void statusNotificationFollowsTheServiceActions() {
        ServiceController<MyVPNService> service = Robolectric.buildService(MyVPNService.class).create();
        assertEquals("is OFF", text(shadowOf(manager).getNotification(8466503).contentView, ViewIds.notificationStatus));
        for (String[] step : new String[][] {{"connect", "is ON"}, {"disconnect", "is OFF"}, {"start", "is OFF"}}) {
            service.withIntent(new Intent("vpn.action." + step[0])).startCommand(0, 1);
            Notification shown = shadowOf(manager).getNotification(8466503);
            assertTrue(shadowOf(shown).isOngoing());
            assertEquals(step[1], text(shown.contentView, ViewIds.notificationStatus));
            // a tap asks home for a fresh start only while the tunnel is off
            assertEquals(step[1].equals("is OFF"), shadowOf(shown.contentIntent).getSavedIntent().hasExtra("start"));
        }
        service.withIntent(new Intent("vpn.action.stop")).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(8466503));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void pushWithCode10001PostsTheCustomNotification() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("code", "10002").addData("title", "T").build());
        assertEquals(0, shadowOf(manager).size());
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("code", "10001").addData("title", "News").addData("body", "Servers added").build());
        RemoteViews views = shadowOf(manager).getNotification(1001).contentView;
        assertEquals("News", text(views, ViewIds.notification_title));
        assertEquals("Servers added", text(views, ViewIds.notification_body));
    }
}
