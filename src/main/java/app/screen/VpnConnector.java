package app.screen;

import android.content.Intent;
import android.os.Handler;

import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.screen.HmA;

import app.state.ConnectionStarter;
import app.state.ConnectionState;

public class VpnConnector {
		private final HmA activity;
		private ModelServer server;
		/**
		 * Created with the object, so tasks run on the constructing thread's looper.
		 */
		private Handler handler = new Handler();

		public VpnConnector(final HmA activity) {
			super();
			this.activity = activity;
		}

		/**
		 * Broadcasts "start" and sets connecting. After 1700 ms it starts the connection, unless
		 * connecting was cleared in the meantime.
		 */
		public void connect(final ModelServer server) {
			sendStatusBroadcast("start");
			ConnectionState.connecting = true;

			this.server = server;
			final Runnable task = new Runnable() {
				@Override
				public void run() {
					if (! ConnectionState.connecting) return; // connection was cancelled meanwhile
					updateStatus(VpnConnector.this, "connecting");
					new ConnectionStarter(getActivity()).start(server.getIp(), server.getUsername(), server.getSeckey(), true);
				}
			};
			handler.postDelayed(task, 1700);
		}

		private void sendStatusBroadcast(final String status) {
			Intent intent = new Intent();
			intent.setAction("enlarge.BROADCAST_ACTION1");
			intent.putExtra("status", status);
			// Only receivers holding ACCESS_NETWORK_STATE get this broadcast.
			getActivity().sendBroadcast(intent, android.Manifest.permission.ACCESS_NETWORK_STATE);
		}

		private HmA getActivity() { return activity; }

		static void updateStatus(VpnConnector vpnConnector, final String status) {
			vpnConnector.sendStatusBroadcast(status);
		}
	}
