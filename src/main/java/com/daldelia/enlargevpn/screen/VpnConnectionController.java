/*
 * Links the HmA screen to the tunnel through broadcasts. The constructor registers three receivers
 * that turn status, speed and uptime broadcasts into calls on HmA. connect and disconnect send
 * status broadcasts themselves, so their "start", "connecting" and "disconnected" come back
 * through the same status receiver. connect also hands the server to LaunchVPN and starts it in
 * "novpn" mode. Each new instance registers its own set of receivers.
 */
package com.daldelia.enlargevpn.screen;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import ads.callbacks.IntentCallback;
import app.vpn.DeviceInfo;
import com.daldelia.enlargevpn.models.ModelSSHServer;
import com.daldelia.enlargevpn.models.ModelServer;

import de.blinkt.openvpn.LaunchVPN;

import res.StringIds;

public class VpnConnectionController {

    private final HmA context;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, which
     * runs the delayed "connecting" broadcast.
     */
    private Handler handler = new Handler();

    public VpnConnectionController(HmA context) {
        this.context = context;
        registerReceivers();
    }

    private void registerReceivers() {
        // register the status change broadcast
        context.addBroadcastReceiver("enlarge.BROADCAST_ACTION1", new IntentCallback() {
            @Override
            public void onIntentResult(Intent intent) {
                String status = intent.getStringExtra("status");
                // "start" shows a message and sets CONNECTING, "connected" and "disconnected" only
                // change status, "connecting" only shows a message, and any other value is
                // ignored.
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
                // A missing uptime extra reads as 0.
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

    public void disconnect() {
        // disconnect only broadcasts the status, which the receiver above turns into DISCONNECTED.
        broadcastStatus("disconnected");

    }

    public void connect(ModelServer server) {
        broadcastStatus("start");

        // "connecting" is broadcast 1700 ms after "start" whatever the connection is doing, and
        // nothing here cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                broadcastStatus("connecting");
            }
        }, 1700);

        // now launch vpn activity to start the openvpn process
        Intent intent = new Intent(context, LaunchVPN.class);
        intent.putExtra("de.blinkt.openvpn.mode", "novpn");
        // The server's username is passed as the shortcut profile name.
        intent.putExtra("de.blinkt.openvpn.shortcutProfileName", server.getUsername());
        // construct ssh server with serverlist server
        ModelSSHServer sshServer = new ModelSSHServer(server);
        // The server is wrapped as a ModelSSHServer and handed to LaunchVPN before the activity is
        // started.
        LaunchVPN.l(sshServer);

        intent.setAction(Intent.ACTION_MAIN);
        context.startActivity(intent);
    }
}
