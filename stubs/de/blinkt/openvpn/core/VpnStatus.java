// Stand-in for the OpenVPN engine's VpnStatus: no tunnel is built. It holds the one tunnel state the
// engine stand-ins (LaunchVPN, ConnectionStarter, LocalVPNService) share and reports each change the
// way the app listens: OpenVPN/Shadowsocks sessions as a ConnectionStatus name on the local
// broadcast "enlarge.BROADCAST_ACTION" (HmA), SSH/SSTP sessions as "connected"/"disconnected" on the
// context broadcast "enlarge.BROADCAST_ACTION1" (their controllers).
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VpnStatus {
    private static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;
    // True while the session reports on "enlarge.BROADCAST_ACTION1" (SSH, SSTP).
    private static boolean plain;
    // Counts the starts, so only the latest one's timer reports it connected.
    private static int starts;

    /** Whether a tunnel is up or being set up. */
    public static boolean k() {
        return level != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    /** Whether the tunnel is connected. */
    public static boolean l() {
        return level == ConnectionStatus.LEVEL_CONNECTED;
    }

    /** Logs an engine exception. */
    public static void s(Throwable throwable) {
        Log.e("VpnStatus", "engine error", throwable);
    }

    /** Marks the tunnel down once the app has stopped it and reported that itself. */
    public static void H() {
        level = ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    /**
     * Reports the tunnel connecting, then connected two seconds later unless it was stopped or
     * started again meanwhile.
     */
    public static void start(final Context context, boolean plainSession) {
        plain = plainSession;
        final int start = ++starts;
        report(context, ConnectionStatus.LEVEL_STARTING);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (start == starts && level == ConnectionStatus.LEVEL_STARTING) report(context, ConnectionStatus.LEVEL_CONNECTED);
        }, 2000);
    }

    /** Reports the tunnel going down. */
    public static void stop(Context context) {
        report(context, ConnectionStatus.LEVEL_DISCONNECTING);
        report(context, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    private static void report(Context context, ConnectionStatus status) {
        level = status;
        if (!plain) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("enlarge.BROADCAST_ACTION").putExtra("status", status.name()));
        } else if (status == ConnectionStatus.LEVEL_CONNECTED || status == ConnectionStatus.LEVEL_NOTCONNECTED) {
            Intent intent = new Intent("enlarge.BROADCAST_ACTION1").putExtra("status", status == ConnectionStatus.LEVEL_CONNECTED ? "connected" : "disconnected");
            context.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
        }
    }
}
