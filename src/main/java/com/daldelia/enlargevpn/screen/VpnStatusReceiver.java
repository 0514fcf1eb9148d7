/*
 * Same broadcast bridge to HmA as VpnConnectionController, with the same three receivers and the
 * same status broadcasts, but connect goes through V2Ray. It stores the server, broadcasts
 * "start", builds a Profile from the server, passes it to Core, and starts LaunchVPN in "v2ray"
 * mode. Each instance registers its own receivers.
 */
package com.daldelia.enlargevpn.screen;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import ads.callbacks.IntentCallback;
import app.vpn.DeviceInfo;
import com.daldelia.enlargevpn.models.ModelServer;
import com.github.normerix.Core;
import com.github.normerix.database.Profile;

import de.blinkt.openvpn.LaunchVPN;

import res.StringIds;

public class VpnStatusReceiver {

    private final HmA context;
    private Handler handler = new Handler();
    /**
     * Set only by connect; launchV2Ray reads it, so a call before any connect passes null to
     * setContentInfo.
     */
    private ModelServer server;
    public VpnStatusReceiver(HmA context) {
        this.context = context;
        registerReceivers();
    }

    private void registerReceivers() {
        // register the status change broadcast
        context.addBroadcastReceiver("enlarge.BROADCAST_ACTION1", new IntentCallback() {
            @Override
            public void onIntentResult(Intent intent) {
                String status = intent.getStringExtra("status");
                // Status values map as in VpnConnectionController: "start" shows a message and
                // sets CONNECTING, "connected" and "disconnected" set status, "connecting" only
                // shows a message, and others are ignored.
                if (TextUtils.equals(status, "start")) {
                    context.showMessage(context.getString(StringIds.statusStartMessage));
                    context.onStatusChanged(HmA.Status.CONNECTING);
                } else if (TextUtils.equals(status, "connected")) {
                    context.onStatusChanged(HmA.Status.CONNECTED);
                } else if (TextUtils.equals(status, "disconnected")) {
                    context.onStatusChanged(HmA.Status.DISCONNECTED);
                } else if (TextUtils.equals(status, "connecting")) {
                    context.showMessage(context.getString(StringIds.statusConnectingMessage));

                }
            }
        });

        // register the receiver to update the vpn speed text
        context.addBroadcastReceiver("enlarge.BROADCAST_SPEED1", new IntentCallback() {
            @Override
            public void onIntentResult(Intent intent) {
                String downSpeed = intent.getStringExtra("downSpeed");
                String upSpeed = intent.getStringExtra("upSpeed");
                context.updateSpeed(downSpeed, upSpeed);
            }
        });

        // register the receiver to update the vpn session uptime
        context.addBroadcastReceiver("enlarge.BROADCAST_TIME1", new IntentCallback() {
            @Override
            public void onIntentResult(Intent intent) {
                // A missing uptime extra reads as 0, which is formatted like any other uptime.
                long time = intent.getLongExtra("uptime", 0);
                context.updateUptime(DeviceInfo.formatUptime(time));
            }
        });
    }

    private void broadcastStatus(String status) {
        Intent intent = new Intent();
        intent.setAction("enlarge.BROADCAST_ACTION1");
        intent.putExtra("status", status);
        // Sent with ACCESS_NETWORK_STATE as the required permission, so only receivers holding it
        // get the status.
        context.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
    }

    public void launchV2Ray() {
        // As in VpnConnectionController: "connecting" follows 1700 ms after "start", and the
        // server goes to the V2Ray core, which LaunchVPN then starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                broadcastStatus("connecting");
            }
        }, 1700);
        // The Profile is filled from the stored server before the activity is started.
        Profile profile = new Profile();
        profile.setContentInfo(server);
        Core.a.m(profile);
        Intent intent = new Intent(context, LaunchVPN.class);
        intent.putExtra("de.blinkt.openvpn.mode", "v2ray");
        intent.setAction(Intent.ACTION_MAIN);
        context.startActivity(intent);
    }

    public void connect(ModelServer server) {
        // The server is stored before "start" is broadcast, so launchV2Ray can read it.
        this.server = server;
        broadcastStatus("start");
        launchV2Ray();
    }
}
