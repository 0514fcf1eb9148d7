package app.screen;

import android.content.Intent;
import android.os.RemoteException;

import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.screen.HmA;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.c_2;

import app.vpn.VpnDetector;

public class VpnLauncher {
	private final HmA activity;

	public VpnLauncher(final HmA activity) {
		super();
		this.activity = activity;
	}

	public void stopVpn() {
		// The service is only called when VpnDetector reports a connection and the activity holds
		// a service. RemoteException is logged.
		boolean connected = VpnDetector.isVpnConnected();
		if (connected) {
			final c_2 service = activity.vpnService;
			try {
				if (service != null) {
					service.a(false);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void startOvpnProfile(final ModelServer server) {
		final Intent intent = new Intent(activity, LaunchVPN.class);
		intent.putExtra("de.blinkt.openvpn.shortcutProfileName", "Encrypted");

		// START VPN
		final String profileData = server.getSelectOvpn();
		intent.putExtra("de.blinkt.openvpn.profileData", profileData);
		intent.putExtra("de.blinkt.openvpn.profileIP", "0.0.0.0");
		intent.putExtra("de.blinkt.openvpn.showNoLogWindow", true);
		intent.putExtra("de.blinkt.openvpn.mode", "ovpn");
		intent.setAction(Intent.ACTION_MAIN);
		activity.startActivity(intent);
	}
}
