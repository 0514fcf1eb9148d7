// Stand-in for the VPN engine's background service: bound with action
// "de.blinkt.openvpn.START_SERVICE", it returns the c_2 binder whose a(boolean) reports the tunnel
// down through VpnStatus.
package com.github.normerix.bg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.c_2;

public class LocalVPNService extends Service {
    private final c_2.a_2 binder = new c_2.a_2() {
        @Override
        public void a(boolean flag) {
            VpnStatus.stop(LocalVPNService.this);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
