/*
 * Runs one-time app setup when the process creates the Application, and keeps a static reference
 * to it for use as a shared Context. onCreate calls, in this order: the ad SDK initializer,
 * Firebase, Core.a.h with the Kotlin class of HmA, the vector-drawable compat flag, and
 * CryptoUtil.init. On Android 8.0 or later it also creates two notification channels.
 */
package com.daldelia.enlargevpn;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.ads.AudienceNetworkAds;
import com.daldelia.enlargevpn.screen.HmA;
import com.github.normerix.Core;
import com.google.firebase.FirebaseApp;

import res.StringIds;

import kotlin.jvm.JvmClassMappingKt;

import app.vpn.CryptoUtil;

public class MyApp extends Application {
    /**
     * Assigned in the constructor, which runs before attachBaseContext and onCreate. Both static
     * getters return this same object, or null before the Application exists.
     */
    private static MyApp instance;
    public int connectionStatus = -1;

    public MyApp() {
        instance = this;
    }

    public static Context getAppContext() {
        return MyApp.instance;
    }

    public static Context getInstanceContext() {
        return MyApp.instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initializeAds();
        initializeFirebase();
        initializeCoreConfig();
        initializeCompatSettings();
        initializeNotifications();
        initializeSecureCrypto();
    }

    private void initializeAds() {
        AudienceNetworkAds.initialize(this);
    }

    private void initializeFirebase() {
        FirebaseApp.initializeApp(this);
    }

    private void initializeCoreConfig() {
        Core.a.h(this, JvmClassMappingKt.getKotlinClass(HmA.class));
    }

    private void initializeCompatSettings() {
        // This flag is process-wide, so setting it at startup means it is in place before any
        // activity inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void initializeNotifications() {
        // NotificationChannel exists only from API 26, and older versions post notifications
        // without channels, so they skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
    }

    private void initializeSecureCrypto() {
        CryptoUtil.init(this);
    }

    private void createNotificationChannels() {

        // Any exception is printed and swallowed so startup continues; if the first channel fails,
        // the second is never created.
        try {

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = getString(StringIds.channelBackgroundName);

            // Creating a channel whose id already exists only updates its name and description and
            // keeps the user's settings, so a changed importance here does not reach existing
            // installs.
            NotificationChannel channel = new NotificationChannel("openvpn_bg",
                    channelName, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(getString(StringIds.channelBackgroundDescription));
            channel.enableLights(false);
            channel.setLightColor(Color.DKGRAY);
            mNotificationManager.createNotificationChannel(channel);


            channelName = getString(StringIds.channelStatusName);

            NotificationChannel chan = new NotificationChannel("openvpn_newstat",
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setDescription(getString(StringIds.channelStatusDescription));
            chan.enableLights(true);
            chan.setLightColor(Color.BLUE);
            mNotificationManager.createNotificationChannel(chan);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
