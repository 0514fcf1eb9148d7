// Stand-in for the OpenVPN engine's launch activity: started with the profile extras
// ("de.blinkt.openvpn.mode" "ovpn", "ss", "novpn" for SSH with the server given to l, or "v2ray" for
// the profile given to Core), it builds no
// tunnel, reports one connecting then connected through VpnStatus, and finishes.
package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import com.daldelia.enlargevpn.models.ModelSSHServer;

import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {
    private static ModelSSHServer sshServer;

    /** Takes the SSH server for the next "novpn" launch. */
    public static void l(ModelSSHServer server) {
        sshServer = server;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra("de.blinkt.openvpn.mode");
        VpnStatus.start(getApplicationContext(), "novpn".equals(mode) || "v2ray".equals(mode));
        finish();
    }
}
