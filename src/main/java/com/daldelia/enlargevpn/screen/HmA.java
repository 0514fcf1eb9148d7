/*
 * Runs the main VPN screen: it picks a server, starts the protocol controller that matches it, and
 * shows connection state, speed and uptime. onCreate builds the UI controllers, then the protocol
 * controllers, binds the VPN service and registers local broadcast receivers; these receivers turn
 * status, speed, time and retry broadcasts into calls on the home and speed view controllers.
 * selectServer prefers the cached own server and otherwise draws from a static pool of VIP servers
 * without repeats, and connectServer passes the choice to one controller by server type. A failed
 * attempt can be retried once on the same server before its IP is reported through the API. Back
 * presses and the connect button open dialogs whose results return in onActivityResult.
 */
package com.daldelia.enlargevpn.screen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdView;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelCountry;
import com.daldelia.enlargevpn.models.ModelLocation;
import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;
import com.daldelia.enlargevpn.network.API;
import com.daldelia.enlargevpn.network.APIListener;
import com.daldelia.enlargevpn.service.MyVPNService;
import com.daldelia.enlargevpn.service.VpnAction;
import com.github.normerix.bg.LocalVPNService;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.c_2;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import app.core.DrawerActivity;

import app.cache.AdSettings;
import app.cache.AppPrefs;
import app.cache.AppCache;
import app.cache.AppUtils;

import ads.AdMobBanner;
import ads.AdsManager;
import ads.callbacks.AdLoadListener;
import ads.callbacks.IntentCallback;

import app.screen.DialogController;
import app.screen.MenuController;
import app.screen.ShadowsocksLauncher;
import app.screen.StatusViewHolder;
import app.screen.VpnConnector;
import app.screen.VpnLauncher;

import app.vpn.CollectionUtils;
import app.vpn.DeviceInfo;
import app.vpn.Logger;
import app.vpn.VpnDetector;

public class HmA
extends DrawerActivity {
    /**
     * Set to the newest instance in onCreate and never cleared in this class.
     */
    private static HmA current;
    /**
     * Static draw pool for pickVipServer, so it survives activity recreation. Each pick removes
     * its entry, and the pool is refilled from the cached VIP list once it is empty or out of
     * date.
     */
    static ArrayList vipServers;
    /**
     * Public flag that other code can set. onResume consumes it by clearing it and calling
     * refreshServer(true), so a pending reconnect runs only once.
     */
    public static boolean reconnectPending;
    /**
     * The server of the latest attempt. The retry receiver and submitBlockedServer read it, and
     * onStatusChanged clears its retry marks after a successful connect.
     */
    protected ModelServer currentServer;
    RelativeLayout loadingOverlay;
    private HomeConnectViewController homeController;
    private StatusViewHolder speedController;
    /**
     * Null until the binding from bindVpn completes, and null again after the service disconnects.
     */
    public c_2 vpnService;
    private long retryTime = 0L;
    boolean adShown = false;
    boolean connectAttempted = false;
    private DialogController dialogController;
    private VpnStatusReceiver v2rayHelper;
    private VpnConnector sstpHelper;
    private VpnConnectionController sshController;
    private ShadowsocksLauncher ssController;
    private VpnLauncher openvpnController;
    private MenuController menuController;

    static {
        reconnectPending = false;
        vipServers = new ArrayList();
    }

    /**
     * Receives the binding started in bindVpn. homeController is null-checked because the binding
     * can in theory finish before the controllers exist.
     */
    private ServiceConnection vpnConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            HmA.this.vpnService = c_2.a_2.b(iBinder);
            // When a VPN is already up but the home view still shows disconnected, for example
            // after the activity is recreated, the view is switched to connected without the
            // connect animation.
            if (VpnDetector.isVpnSignalPresent() && HmA.this.homeController != null && !HmA.this.homeController.isConnected()) {
                HmA.this.homeController.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            HmA.this.vpnService = null;
        }
    };
    /**
     * Maps OpenVPN-style ConnectionStatus broadcasts to Status values. The "status" extra must
     * hold the exact name of a ConnectionStatus constant, because valueOf throws for any other
     * value, including null.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("$$$", "recieved");
            ConnectionStatus connectionStatus = ConnectionStatus.valueOf(intent.getStringExtra("status"));
            // These three mappings run for every broadcast. The detailed handling below runs only
            // when VpnStatus.k() returns true.
            if (connectionStatus == ConnectionStatus.LEVEL_DISCONNECTING) {
                HmA.this.onStatusChanged(Status.DISCONNECTED);
            } else if (connectionStatus == ConnectionStatus.LEVEL_STARTING) {
                HmA.this.onStatusChanged(Status.CONNECTING);
            } else if (connectionStatus == ConnectionStatus.LEVEL_CONNECTED) {
                HmA.this.onStatusChanged(Status.CONNECTED);
            }
            // For LEVEL_DISCONNECTING with k() true, DISCONNECTED is sent twice: once here and
            // once in the inner switch. The 500 ms guard in onStatusChanged drops the second call,
            // so the UI resets only once.
            if (!VpnStatus.k()) return;
            {
                switch (connectionStatus) {
                    // onStatusChanged has no branch for NONET, REPLY or NOREPLY. For these states,
                    // and in the NONETWORK and AUTH_FAILED cases below, only the message text
                    // shown by the home controller changes.
                    case LEVEL_WAITING_FOR_USER_INPUT: {
                        HmA.this.onStatusChanged(Status.NONET);
                        return;
                    }
                    default: {
                        switch (connectionStatus) {
                            case LEVEL_START: {
                                HmA.this.showMessage(HmA.this.getString(StringIds.connectingMessage));
                                return;
                            }
                            case LEVEL_DISCONNECTING: {
                                HmA.this.showMessage(HmA.this.getString(StringIds.disconnectedMessage));
                                HmA.this.onStatusChanged(Status.DISCONNECTED);
                                return;
                            }
                            case LEVEL_NONETWORK: {
                                HmA.this.onStatusChanged(Status.REPLY);
                                HmA.this.showMessage(HmA.this.getString(StringIds.replyMessage));
                                return;
                            }
                            case LEVEL_AUTH_FAILED: {
                                HmA.this.onStatusChanged(Status.NOREPLY);
                                HmA.this.showMessage(HmA.this.getString(StringIds.noReplyMessage));
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    };
    /**
     * The speed strings are passed through unchanged. updateStatusUi and the DISCONNECTED branch
     * write "0.0 bit/s" directly instead.
     */
    private BroadcastReceiver speedReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            String downSpeed = intent.getStringExtra("downSpeed");
            String upSpeed = intent.getStringExtra("upSpeed");
            HmA.this.updateSpeed(downSpeed, upSpeed);
        }
    };
    /**
     * When the extra is missing, uptime defaults to 0 and is formatted like any other value.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            long uptime = intent.getLongExtra("uptime", 0L);
            String uptimeText = DeviceInfo.formatUptime(uptime);
            HmA.this.updateUptime(uptimeText);
        }
    };
    /**
     * One receiver is registered for two actions, retry and background ad, and branches on the
     * action string.
     */
    private BroadcastReceiver retryReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("+++receiver", "Got message: ");
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("com.daldelia.enlargevpn_retry_sp")) {
                try {
                    // Both the OpenVPN and SSH controllers are stopped before any retry or report,
                    // so a half-open tunnel cannot overlap the next attempt.
                    HmA.this.resetAll();
                    // Retry the same server once with another protocol before reporting it as blocked
                    if (HmA.this.currentServer != null && !HmA.this.currentServer.isTried() && TextUtils.equals(HmA.this.currentServer.getProto_method(), "1")) {
                        Logger.log("+++", "changing protocol current proto");
                        // Worked case with proto_method "1": on the first failure tried is false,
                        // so it is set to true and the same server is dialled again after 800 ms.
                        // On the second failure tried is true, so control falls through, the marks
                        // are cleared, and the IP is reported.
                        HmA.this.currentServer.setTried(true);
                        new Handler().postDelayed(new Runnable(){

                            @Override
                            public void run() {
                                HmA.this.connectServer(HmA.this.currentServer);
                            }
                        }, 800L);
                        return;
                    }
                    try {
                        if (HmA.this.currentServer != null) {
                            HmA.this.currentServer.setTried(false);
                            // Clearing tried and sel_proto lets a later attempt on this server get
                            // its own protocol-switch retry.
                            HmA.this.currentServer.setSel_proto("");
                        }
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    HmA.this.showToast(HmA.this.getString(StringIds.retryMessage));
                    retryTime = 0L;
                    // Reports only when currentServer is not null, because submitBlockedServer
                    // returns early otherwise.
                    HmA.this.submitBlockedServer();
                    return;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            if (intent.getAction().equals("com.daldelia.enlargevpn_bg_ad")) {
                try {
                    // The result is ignored, so the receiver does not wait for the ad to finish.
                    AdsManager.showAd(HmA.this, 6, 6, new AdsManager.AdsCallbackAdapter(){

                        @Override
                        public void onStateChanged(boolean success) {
                        }
                    });
                    return;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

    };
    private AdMobBanner adMobBanner;
    private LinearLayout adContainer;
    private AdView facebookAdView;
    private long lastDisconnectTime = 0L;

    /**
     * Runs only when no VPN is active and no country is stored yet, so after one successful lookup
     * it does nothing. Location data is saved to AppPrefs before submitIsp runs, because submitIsp
     * reads those same preferences.
     */
    private void checkIpLocation() {
        if (VpnDetector.isVpnActiveAny()) return;
        if (!TextUtils.isEmpty(AppPrefs.getCountryString())) return;
        this.lookupLocation(new APIListener.OnIpLookupLocation(){

            @Override
            public void onSuccess(ModelLocation location) {
                try {
                    if (location != null && !location.isEmpty()) {
                        AppPrefs.saveLocationInfo(location.getIsp(), location.getCountryCode(), location.getCountry());
                        AppPrefs.saveLocalIp(location.getQuery());
                        HmA.this.submitIsp();
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                Logger.log("###", "ipapi error");
            }
        });
    }

    /**
     * Returns true when either list is empty, or when any pooled IP is missing from latest.
     * Servers that were added to latest are not detected. Example: pool {A,B} and latest {A,B,C}
     * gives false, while pool {A,D} and latest {A,B,C} gives true, because D is gone.
     */
    private boolean hasServerChanged(List pool, List latest) {
        if (CollectionUtils.isEmpty(pool)) {
            return true;
        }
        if (CollectionUtils.isEmpty(latest)) {
            return true;
        }
        // The unchecked cast relies on both lists holding ModelServer objects only.
        for (ModelServer modelServer : (List<ModelServer>) pool) {
            if (this.containsIp(modelServer.getIp(), latest)) continue;
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 103 comes from the exit dialog opened in handleBack; a false "result" closes the
        // app. Request 104 comes from the dialog opened in onConnectClicked; a false "result"
        // shows an ad after 700 ms, but only when ads are enabled.
        if (requestCode == 103) {
            // Request 103 is checked only when the result is RESULT_OK, so cancelling the dialog
            // keeps the app open. A missing "result" extra defaults to false and therefore closes
            // the app.
            if (resultCode == RESULT_OK) {
                boolean result = intent.getBooleanExtra("result", false);
                if (!result) {
                    this.shutdown();
                }
            }
        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            boolean result = intent.getBooleanExtra("result", false);
            // The ad is posted rather than shown at once, so the dialog activity has 700 ms to
            // finish closing.
            if (!result && AdSettings.adsEnabled) {
                try {
                    new Handler().postDelayed(new Runnable(){

                        @Override
                        public void run() {
                            AdsManager.showAd(HmA.this, 3, 4, new AdsManager.AdsCallbackAdapter(){

                                @Override
                                public void onStateChanged(boolean success) {
                                }
                            });
                        }
                    }, 700L);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // When canShowRate returns true, the back press is consumed and handleBack does not run.
        if (AppUtils.canShowRate(this)) {
            return;
        }
        this.handleBack();
    }

    /**
     * Unbinds before unregistering and then finishes, so no status callback reaches the activity
     * after it is gone.
     */
    private void shutdown() {
        this.unbindVpn();
        this.unregisterReceivers();
        ExA.launch(instance);
        this.finish();
    }

    public void openSpIfNeeded() {
        // Restarts through SpA only when the preferences mark a restart as required; otherwise
        // nothing happens.
        if (AppPrefs.isRestartRequired()) {
            this.startActivityFresh(SpA.class);
        }
    }

    /**
     * Must run before initServices, updateStatusUi and registerReceivers, because all of them use
     * homeController or speedController.
     */
    private void initControllers() {
        this.menuController = new MenuController(this);
        this.homeController = new HomeConnectViewController(this);
        this.speedController = new StatusViewHolder(this);
        this.homeController.updateCountry();
    }

    private void initServices() {
        this.openvpnController = new VpnLauncher(this);
        this.sshController = new VpnConnectionController(this);
        this.ssController = new ShadowsocksLauncher(this);
        this.sstpHelper = new VpnConnector(this);
        this.dialogController = new DialogController(this);
        this.v2rayHelper = new VpnStatusReceiver(this);
    }

    /**
     * With a VPN already active, the button shows an ad and then opens the dialog in mode 0, whose
     * result returns as request 104. Otherwise it shows an ad and then connects. Both paths
     * continue whether or not the ad succeeded.
     */
    protected void onConnectClicked() {
        if (VpnDetector.isVpnActiveAny()) {
            AdsManager.showAd(this, 4, 10, new AdsManager.AdsCallbackAdapter(){

                @Override
                public void onStateChanged(boolean success) {
                    Intent intent = DsaV.createIntent(HmA.this.instance, 0);
                    HmA.this.startActivityForResult(intent, 104);
                }
            });
            return;
        }
        this.showAdThenConnect();
    }

    public void connectAuto() {
        // Without a network, nothing is selected or stored and the UI is left unchanged.
        if (!DeviceInfo.isNetworkAvailable(instance)) {
            return;
        }
        // A stored "Premium" country is replaced by "Best Choice" with id 0 before selection, and
        // the label is refreshed right away.
        if (TextUtils.equals(AppCache.getCountry().getCountry(), "Premium")) {
            AppCache.setCountry(new ModelCountry(0, "Best Choice"));
            this.homeController.updateCountry();
        }
        this.currentServer = this.selectServer();
        this.connectServer(this.currentServer);
    }

    /**
     * The chosen server is stored even when it is null. With reconnect true and a tunnel up,
     * controllers are reset first and the new server is dialled 1700 ms later, which gives the old
     * tunnel time to close.
     */
    public void refreshServer(boolean reconnect) {
        this.currentServer = this.selectServer();
        try {
            AppCache.setServer(this.currentServer);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        if (this.currentServer != null) {
            this.homeController.updateCountry();
            if (reconnect) {
                if (VpnDetector.isVpnActiveAny()) {
                    this.resetAll();
                    new Handler().postDelayed(new Runnable(){

                        @Override
                        public void run() {
                            HmA.this.connectServer(HmA.this.currentServer);
                        }
                    }, 1700L);
                } else {
                    this.connectServer(this.currentServer);
                }
            }
            return;
        }
        // A null selection still refreshes the country label, then reports that no server is
        // available.
        this.homeController.updateCountry();
        this.showToast(this.getString(StringIds.noServerMessage));
    }

    /**
     * Stops only the OpenVPN and SSH controllers; the Shadowsocks, SSTP and V2Ray helpers are not
     * touched here.
     */
    private void resetAll() {
        this.openvpnController.stopVpn();
        this.sshController.disconnect();
    }

    /**
     * A cached own server always wins, and the VIP pool is used only when none is cached.
     */
    private ModelServer selectServer() {
        if (!AppCache.hasMyServer()) {
            return this.pickVipServer();
        }
        return AppCache.getServerList().getMyServer();
    }

    /**
     * Returns null when the cached VIP list has no servers. Example: with three VIP servers, the
     * pool is filled with all three, and one is drawn at random and removed on each call. After
     * three calls the pool is empty and is refilled on the next call, so no server repeats within
     * one cycle.
     */
    private ModelServer pickVipServer() {
        Logger.log("+++", "Getting vip server...");
        ModelServer modelServer = null;
        int index = 0;
        if (AppCache.getVipServerList().getServerCount() > 0) {
            if (CollectionUtils.isEmpty(vipServers) || this.hasServerChanged(vipServers, AppCache.getVipServerList().getVip_serverList())) {
                vipServers.clear();
                vipServers.addAll(AppCache.getVipServerList().getVip_serverList());
            }
            Logger.log("###", "tmp vip serverlist size=" + vipServers.size());
            // The index is used directly with get and remove, so it must lie within 0 to size-1.
            index = DeviceInfo.randomIndex(vipServers.size());
            Logger.log("###", "rnd vip group=" + index);
            modelServer = (ModelServer)vipServers.get(index);
            Logger.log("###", "selected vip server=" + modelServer.getIp());
            vipServers.remove(index);
        }
        return modelServer;
    }

    /**
     * Prompts the user to install or update Google Play services if needed, then subscribes to the
     * messaging topic without waiting for that prompt.
     */
    private void setupPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        googleApiAvailability.makeGooglePlayServicesAvailable(this);
        this.subscribeTopic();
    }

    /**
     * The overlay starts invisible. Its empty click listener consumes taps so they do not
     * reach the views beneath it while it is shown.
     */
    private void registerReceivers() {
        this.loadingOverlay = this.findViewById(ViewIds.loadingOverlay);
        this.loadingOverlay.setVisibility(View.INVISIBLE);
        this.loadingOverlay.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
            }
        });
        // The same receiver instance is added under two filters.
        // LocalBroadcastManager.unregisterReceiver removes every filter for a receiver, so the
        // single unregister call later is enough.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.retryReceiver, new IntentFilter("com.daldelia.enlargevpn_retry_sp"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.retryReceiver, new IntentFilter("com.daldelia.enlargevpn_bg_ad"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.statusReceiver, new IntentFilter("enlarge.BROADCAST_ACTION"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.speedReceiver, new IntentFilter("enlarge.BROADCAST_SPEED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.timeReceiver, new IntentFilter("enlarge.BROADCAST_TIME"));
        // The topic subscription is started from here, after all local receivers are in place.
        this.setupPlayServices();
    }

    /**
     * TextUtils.equals treats two null values as equal, so a null ip matches a server whose IP is
     * null.
     */
    private boolean containsIp(String ip, List servers) {
        for (ModelServer modelServer : (List<ModelServer>) servers) {
            if (!TextUtils.equals(ip, modelServer.getIp())) continue;
            return true;
        }
        return false;
    }

    private void subscribeTopic() {
        try {
            // The result is only logged; a failed subscription is not retried.
            FirebaseMessaging.getInstance().subscribeToTopic("xgroup1").addOnCompleteListener(new OnCompleteListener(){

                @Override
                public void onComplete(Task task) {
                    if (!task.isSuccessful()) {
                        Logger.log("+++", "Firebase message subscribe failed!!!");
                    } else {
                        Logger.log("+++", "Firebase message subscribe success");
                    }
                }
            });
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Server-list changes refresh the selection only when no VPN is active, and never reconnect,
     * because refreshServer is called with false.
     */
    private void setupServerChangeReceiver() {
        this.addBroadcastReceiver("enlarge.BROADCAST_BROADCAST_SERVER_CHANGED", new IntentCallback(){

            @Override
            public void onIntentResult(Intent intent) {
                if (!VpnDetector.isVpnActiveAny()) {
                    HmA.this.refreshServer(false);
                }
            }
        });
    }

    private void connectServer(ModelServer modelServer) {
        try {
            // If modelServer is null, getIp throws, the exception is caught, and
            // AppCache.setServer is skipped. The null case is then handled by the branch below.
            Logger.log("+++", "server ip = " + modelServer.getIp() + " " + modelServer.getServerType());
            AppCache.setServer(modelServer);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        if (modelServer != null && !modelServer.isEmpty()) {
            this.homeController.updateCountry();
            // The checks run in this order and the first match wins, so a server whose type flags
            // overlap is routed to the earliest controller. Unknown types only show the no-server
            // toast.
            if (modelServer.isOvpn()) {
                this.openvpnController.startOvpnProfile(modelServer);
            } else if (modelServer.isSsh()) {
                this.sshController.connect(modelServer);
            } else if (modelServer.isSSCk() || modelServer.isSSV2ray()) {
                this.ssController.startShadowsocks(modelServer);
            } else if (modelServer.isSstp()) {
                this.sstpHelper.connect(modelServer);
            } else if (modelServer.isV2Ray()) {
                this.v2rayHelper.connect(modelServer);
            } else {
                this.showToast(this.getString(StringIds.noServerMessage));
            }
            // Recorded for every non-empty server, including an unknown type, so the preference
            // always reflects the last attempt.
            if (modelServer.isSSV2ray()) {
                AppPrefs.setSsV2ray(true);
            } else {
                AppPrefs.setSsV2ray(false);
            }
            return;
        }
        // A null or empty server with no own server cached means the list has not arrived yet. If
        // an own server is cached, the app restarts through SpA instead.
        if (!AppCache.hasMyServer()) {
            this.showToast("Waiting server...");
            return;
        }
        this.showToast("No server, restarting...");
        this.startActivityFresh(SpA.class);
    }

    private void showAdThenConnect() {
        AdsManager.showAd(this, 4, 9, new AdsManager.AdsCallbackAdapter(){

            @Override
            public void onStateChanged(boolean success) {
                HmA.this.connectAuto();
            }
        });
    }

    private void submitBlockedServer() {
        Logger.log("+++", "submitted blocked server!!!");
        if (this.currentServer == null) {
            return;
        }
        // Every field except the server IP comes from AppPrefs and DeviceInfo, so missing location
        // data is sent as whatever those getters return. Both callbacks ignore the outcome.
        API.submitServerIp(AppPrefs.getCountryString(), AppPrefs.getCountryCode(), AppPrefs.getLastIsp(), DeviceInfo.getDeviceId(), DeviceInfo.getDeviceName(), "113", Build.VERSION.SDK_INT + "", AppPrefs.getLocalIp(), this.currentServer.getIp(), AppPrefs.getSelectedProto(), new APIListener.OnCommonListener(){

            @Override
            public void onSuccess(ResponseBody response) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    private void submitIsp() {
        // Sends the same device and location fields as submitBlockedServer, with empty strings in
        // place of a server IP and protocol.
        API.submitIsp(AppPrefs.getCountryString(), AppPrefs.getCountryCode(), AppPrefs.getLastIsp(), DeviceInfo.getDeviceId(), DeviceInfo.getDeviceName(), "113", Build.VERSION.SDK_INT + "", AppPrefs.getLocalIp(), "", "", new APIListener.OnCommonListener(){

            @Override
            public void onSuccess(ResponseBody response) {
                Logger.log("+++", "submitted");
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /**
     * Each receiver field is nulled after removal, so a second call skips it. Any exception is
     * swallowed, so one failure also skips the receivers after it.
     */
    private void unregisterLocalReceivers() {
        try {
            if (this.retryReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.retryReceiver);
                this.retryReceiver = null;
            }
            if (this.statusReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.statusReceiver);
                this.statusReceiver = null;
            }
            if (this.speedReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.speedReceiver);
                this.speedReceiver = null;
            }
            if (this.timeReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.timeReceiver);
                this.timeReceiver = null;
            }
        }
        catch (Exception exception) {
        }
    }

    private void unbindVpn() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, so
            // the catch lets shutdown and onDestroy both call this safely.
            this.unbindService(this.vpnConnection);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Sets the initial UI from the detected VPN state; when no VPN is detected, the speed display
     * is reset to zero.
     */
    private void updateStatusUi() {
        if (VpnDetector.isVpnSignalPresent()) {
            this.homeController.onConnected();
        } else {
            this.speedController.showStatus("0.0 bit/s", "0.0 bit/s");
            this.homeController.onDisconnected();
        }
    }

    private void handleBack() {
        // With the VPN connected, back opens the dialog in mode 0. With mock location enabled, it
        // opens mode 2. In either case the dialog's answer decides in onActivityResult whether to
        // shut down; with neither condition, the app shuts down at once.
        if (VpnDetector.isVpnConnected()) {
            Intent intent = DsaV.createIntent(instance, 0);
            this.startActivityForResult(intent, 103);
        } else {
            if (VpnDetector.isMockLocationEnabled()) {
                Intent intent = DsaV.createIntent(instance, 2);
                this.startActivityForResult(intent, 103);
                return;
            }
            this.shutdown();
        }
    }

    /**
     * Binding also creates the service if it is not running.
     */
    private void bindVpn() {
        try {
            Intent intent = new Intent(this, LocalVPNService.class);
            intent.setAction("de.blinkt.openvpn.START_SERVICE");
            this.bindService(intent, this.vpnConnection, Context.BIND_AUTO_CREATE);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Forwards both outcomes to the caller and tolerates a null listener, in which case the lookup
     * result is dropped.
     */
    public void lookupLocation(APIListener.OnIpLookupLocation onIpLookupLocation) {
        API.getIpLookupLocation(new APIListener.OnIpLookupLocation(){

            @Override
            public void onSuccess(ModelLocation location) {
                if (onIpLookupLocation != null) {
                    onIpLookupLocation.onSuccess(location);
                }
            }

            @Override
            public void onFailed(String message) {
                if (onIpLookupLocation != null) {
                    onIpLookupLocation.onFailed(message);
                }
            }
        });
    }

    public void loadAd() {
        // The container is looked up on every call, so this needs setContentView to have run
        // first.
        this.adContainer = this.findViewById(ViewIds.adContainer);
        if (AdSettings.adMode == EnumAdMode.ADMOB) {
            // Option 2 must be enabled in the server settings and must have a non-empty unit id;
            // otherwise no banner is created and the container stays as it is.
            if (AppCache.getServerSetting().isOptEnabled(2)) {
                ModelServerSettingItem unitItem = AppCache.getServerSetting().getUnitId(EnumAdMode.ADMOB, 2 + "");
                if (unitItem.isEmpty()) {
                    return;
                }
                String unitId = unitItem.getSValue();
                this.adMobBanner = new AdMobBanner(this, unitId, AdSize.SMART_BANNER, new AdLoadListener(){

                    @Override
                    public void onAdLoaded() {
                    }
                });
                // The container is given to the banner and made visible before load, so the ad can
                // draw as soon as it arrives.
                this.adMobBanner.setContainer(this.adContainer);
                this.adContainer.setVisibility(View.VISIBLE);
                this.adMobBanner.load();
            }
        } else if (AdSettings.adMode == EnumAdMode.FACEBOOK) {
            if (AppCache.getServerSetting().isFOptEnabled(2)) {
                ModelServerSettingItem unitItem = AppCache.getServerSetting().getFUnitId(EnumAdMode.FACEBOOK, 2 + "");
                if (unitItem.isEmpty()) {
                    return;
                }
                String unitId = unitItem.getSValue();
                // The Facebook view is kept in a field so that onDestroy can destroy it.
                this.facebookAdView = new AdView(this, unitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                this.adContainer.addView(this.facebookAdView);
                this.facebookAdView.loadAd();
            }
        } else if (AdSettings.adMode == EnumAdMode.MAX && AppCache.getServerSetting().isFOptEnabled(2)) {
            AppCache.getServerSetting().getMUnitId(EnumAdMode.MAX, 2 + "");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutIds.mainLayout);
        current = this;
        // Ads are preloaded when ads are enabled, or when the background ad type contains "iron".
        if (AdSettings.adsEnabled || AppCache.getServerSetting().getAdBgType().contains("iron")) {
            AdsManager.preload(this);
        }
        this.loadAd();
        this.initControllers();
        this.initServices();
        this.setupServerChangeReceiver();
        this.updateStatusUi();
        // Binding comes after initControllers, so onServiceConnected finds homeController when it
        // can update the view.
        this.bindVpn();
        // Registration comes after setContentView, because it looks up the loading overlay, and
        // after the controllers exist, because the receivers call into them.
        this.registerReceivers();
        this.checkIpLocation();
    }

    @Override
    protected void onPause() {
        if (this.adMobBanner != null) {
            this.adMobBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The flag is cleared before refreshServer runs, so a reconnect that sets it again is not
        // lost.
        if (reconnectPending) {
            reconnectPending = false;
            this.refreshServer(true);
        }
        if (this.adMobBanner != null) {
            this.adMobBanner.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            if (this.facebookAdView != null) {
                this.facebookAdView.destroy();
            }
            // Receivers are removed before unbinding, so no status broadcast reaches the activity
            // once it is being destroyed.
            this.unregisterLocalReceivers();
            this.unbindVpn();
            this.unregisterReceivers();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    public void onStatusChanged(Status status) {
        if (status == Status.CONNECTED_ALREADY) {
            this.homeController.onConnected();
        } else if (status == Status.CONNECTED) {
            this.homeController.onConnectedAnimated();
            // On a fresh connection, MyVPNService is started with the connect action. The
            // CONNECTED_ALREADY branch above only updates the view and does not start the service.
            startService(new Intent(this, MyVPNService.class).setAction(VpnAction.ACTION_CONNECT.getValue()));
            try {
                if (this.currentServer != null) {
                    // Clears the retry marks after success, so a later failure on this server can
                    // again try a protocol switch before it is reported.
                    this.currentServer.setTried(false);
                    this.currentServer.setSel_proto("");
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            AdsManager.showAd(this, 3, 3, new AdsManager.AdsCallbackAdapter(){
                @Override
                public void onStateChanged(boolean success) {
                }
            });
        } else if (status == Status.CONNECTING) {
            this.homeController.startConnecting();
        } else if (status == Status.DISCONNECTED) {
            long now = System.currentTimeMillis();
            // Ignore repeated disconnect events within 500 ms
            if (now - this.lastDisconnectTime < 500L) {
                return;
            }
            // lastDisconnectTime starts at 0, so the first disconnect is never suppressed.
            this.lastDisconnectTime = now;
            this.speedController.showStatus("0.0 bit/s", "0.0 bit/s");
            this.homeController.onDisconnected();
        }
    }

    public void showMessage(String message) {
        this.homeController.showStatus(message);
    }

    public void updateSpeed(String downSpeed, String upSpeed) {
        this.speedController.showStatus(downSpeed, upSpeed);
    }

    public void updateUptime(String uptime) {
        this.homeController.setTimerText(uptime);
    }

    /**
     * Connection states passed to onStatusChanged. Only CONNECTED_ALREADY, CONNECTED, CONNECTING
     * and DISCONNECTED change the view there; NONET, REPLY and NOREPLY are accepted but ignored.
     */
    public static enum Status {
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        CONNECTED_ALREADY,
        NONET,
        REPLY,
        NOREPLY;

    }

}
