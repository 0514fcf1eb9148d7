// Stand-in for the OpenVPN engine's launch activity: started with the profile extras
// ("de.blinkt.openvpn.mode" "ovpn", "ss", or "novpn" for SSH with the server given to l), it builds no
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
        VpnStatus.start(getApplicationContext(), "novpn".equals(getIntent().getStringExtra("de.blinkt.openvpn.mode")));
        finish();
    }
}
