package app.screen;

import android.content.Intent;

import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.screen.HmA;
import com.github.normerix.Core;
import com.github.normerix.database.Profile;

import de.blinkt.openvpn.LaunchVPN;

import app.vpn.Logger;

public class ShadowsocksLauncher {

	private final HmA activity;

	public ShadowsocksLauncher(final HmA activity) {
		super();
		this.activity = activity;
		setup();
	}

	/**
	 * Empty; the constructor calls it without effect.
	 */
	private void setup() {
	}

	public void startShadowsocks(final ModelServer ss) {
		// Uses the same extras as VpnLauncher, except mode "ss" and profile text from
		// getFullOvpnSS.
		final Intent intent = new Intent(activity, LaunchVPN.class);
		intent.putExtra("de.blinkt.openvpn.shortcutProfileName", "Encrypted");

		// START VPN
		final String profileData = ss.getFullOvpnSS();
		Logger.log("+++ssplugin", ss.getSsPlugin());
		intent.putExtra("de.blinkt.openvpn.profileData", profileData);
		intent.putExtra("de.blinkt.openvpn.profileIP", "0.0.0.0");
		intent.putExtra("de.blinkt.openvpn.showNoLogWindow", true);
		intent.putExtra("de.blinkt.openvpn.mode", "ss");
		intent.setAction(Intent.ACTION_MAIN);

		final Profile profile = new Profile();
		profile.setContentInfo(ss);

		// Core receives the profile before LaunchVPN is started.
		Core.a.m(profile);

		activity.startActivity(intent);
	}
}
