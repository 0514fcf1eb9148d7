// Stand-in for the OpenVPN engine's service binder interface: a(boolean) stops the tunnel;
// a_2 is the binder the stand-in LocalVPNService returns, b(IBinder) gets it back from a binding.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface c_2 {
    void a(boolean flag) throws RemoteException;

    abstract class a_2 extends Binder implements c_2 {
        public static c_2 b(IBinder binder) {
            return binder instanceof c_2 ? (c_2) binder : null;
        }
    }
}
