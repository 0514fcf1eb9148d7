// Stand-in for the SSTP client's connection starter: it builds no tunnel and reports one connecting
// then connected through VpnStatus (as "connected" on "enlarge.BROADCAST_ACTION1").
package app.state;

import android.app.Activity;

import de.blinkt.openvpn.core.VpnStatus;

public class ConnectionStarter {
    private final Activity activity;

    public ConnectionStarter(Activity activity) {
        this.activity = activity;
    }

    public void start(String host, String user, String password, boolean flag) {
        VpnStatus.start(activity.getApplicationContext(), true);
    }
}
