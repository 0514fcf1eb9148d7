/*
 * Answers yes/no questions about whether a tunnel or a related signal is present. Interface
 * scanning reads the platform's network interface list, while the other checks defer to VpnStatus
 * or to stubs that return false, so both combined checks reduce to a single VpnStatus call.
 */
package app.vpn;

import de.blinkt.openvpn.core.VpnStatus;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class VpnDetector {

    // True when any tunnel-style interface (tun, ppp, pptp) is up.
    public static boolean isVpnActive() {
        List<String> interfaces = new ArrayList<>();
        // Any exception while listing interfaces is swallowed, so the names gathered so far decide
        // the result; with none gathered the method returns false instead of throwing.
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp()) {
                    interfaces.add(nif.getName());
                }
            }
        } catch (Exception ignored) {
        }

        // Only exact names with suffixes 0 to 3 match, so an up interface named tun4 gives false.
        return interfaces.contains("tun0")
                || interfaces.contains("tun1")
                || interfaces.contains("tun2")
                || interfaces.contains("tun3")
                || interfaces.contains("ppp0")
                || interfaces.contains("ppp1")
                || interfaces.contains("ppp2")
                || interfaces.contains("ppp3")
                || interfaces.contains("pptp0")
                || interfaces.contains("pptp1")
                || interfaces.contains("pptp2")
                || interfaces.contains("pptp3");
    }

    public static boolean isVpnConnected() {
        return VpnStatus.k();
    }

    public static boolean isProxySet() {
        return false;
    }

    public static boolean isMockLocationEnabled() {
        return false;
    }

    public static boolean isEmulator() {
        return false;
    }

    /**
     * Differs from isVpnActiveAny only in calling VpnStatus.l() where that method calls
     * isVpnConnected().
     */
    public static boolean isVpnSignalPresent() {
        return VpnStatus.l()
                || isProxySet()
                || isMockLocationEnabled()
                || isEmulator();
    }

    public static boolean isVpnActiveAny() {
        return isVpnConnected()
                || isProxySet()
                || isMockLocationEnabled()
                || isEmulator();
    }
}
