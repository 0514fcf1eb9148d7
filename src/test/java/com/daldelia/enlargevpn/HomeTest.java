package com.daldelia.enlargevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.models.ModelServerList;
import com.daldelia.enlargevpn.network.APINetwork;
import com.daldelia.enlargevpn.screen.DsaV;
import com.daldelia.enlargevpn.screen.ExA;
import com.daldelia.enlargevpn.screen.HmA;
import com.daldelia.enlargevpn.service.MyVPNService;
import com.github.normerix.bg.LocalVPNService;
import de.blinkt.openvpn.LaunchVPN;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cache.AppCache;
import app.cache.AppPrefs;
import app.cache.AppConfig;
import de.blinkt.openvpn.core.VpnStatus;
import res.StringIds;
import res.ViewIds;
import stubserver.StubServer;

/** The home screen: connect, retry, disconnect and exit, best choice, and the server-pick rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.vpn", shadows = StartupTest.ShadowOtherVpn.class)
public class HomeTest {
    static final String PROFILE = "de.blinkt.openvpn.profileData";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The splash as the user's second start runs it (terms agreed) against the stubs server; returns
     * the intent it opens home with. The engine's service answers bindings with its own binder; the
     * proxy list and tunnel state left by earlier tests are reset.
     */
    static Intent splash() throws Exception {
        System.setProperty("enlarge.server", "127.0.0.1:" + StubServer.start(0));
        StubServer.received.clear();
        APINetwork.initialize();
        AppCache.getIpList().setIPs(null);
        VpnStatus.H();
        HmA.reconnectPending = false;
        StartupTest.ShadowOtherVpn.up = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalVPNService.class),
                Robolectric.setupService(LocalVPNService.class).onBind(null));
        AppCache.getAppSetting().setFirstRun(false);
        AppCache.getAppSetting().setAgreedTerms(true);
        AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent home = null;
        for (int i = 0; i < 80 && home == null; i++) {
            AppDriver.run(250);
            home = AppDriver.nextStarted();
        }
        assertEquals(HmA.class.getName(), home.getComponent().getClassName());
        return home;
    }

    static HmA home() throws Exception {
        HmA home = Robolectric.buildActivity(HmA.class, splash()).setup().get();
        AppDriver.run(500);
        return home;
    }

    /** Leaves one server of the configured type in the own list. */
    static ModelServer only(String type) {
        for (ModelServer server : AppCache.getServerList().getServerList()) {
            if (server.getServerType().equals(type)) {
                AppCache.getServerList().setServers(new ArrayList<>(Collections.singletonList(server)));
                return server;
            }
        }
        throw new AssertionError(type);
    }

    /** Starts the engine activity the app asked for, if any, as Android would. */
    static void follow() throws Exception {
        Intent launch = AppDriver.nextStarted();
        if (launch != null) {
            AppDriver.start(launch);
        }
    }

    /** Hands the app's starts of MyVPNService to it, as Android would; returns its notification's status. */
    static String notificationStatus(ServiceController<MyVPNService> vpn) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (MyVPNService.class.getName().equals(started.getComponent().getClassName())) {
                vpn.withIntent(started).startCommand(0, 1);
            }
        }
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8466503);
        return VpnServiceTest.text(shown.contentView, ViewIds.notificationStatus);
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void homeShowsVersionCountryStatusAndTheDialogsTheConfigAsks() throws Exception {
        Intent intent = splash();
        AppCache.setCountry(AppCache.getCountryList().getCuntryList().get(1));
        AppConfig.version = 114;
        AppConfig.updateMessage = "A new version is out";
        AppConfig.maintain = 1;
        AppConfig.maintainMessage = "Servers under maintenance";
        AppPrefs.saveCountryString(""); // no stored country: home looks the address up and reports the ISP
        HmA home = Robolectric.buildActivity(HmA.class, intent).setup().get();
        AppDriver.run(500);
        assertTrue(StubServer.received.toString(), StubServer.received.stream().anyMatch(m -> "__submitISP".equals(m.get("name"))
                && "Example Loopback ISP".equals(m.get("isp")) && "United States".equals(m.get("country"))));
        View header = ((NavigationView) home.findViewById(ViewIds.nav_view)).getHeaderView(0);
        assertEquals("Version 1.1.3", ((TextView) header.findViewById(ViewIds.tv_version)).getText().toString());
        assertEquals("Germany", text(home, ViewIds.country_name));
        assertEquals("0.0 bit/s", ((TextView) home.findViewById(ViewIds.status)).getText().toString());
        StringBuilder dialogs = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialogs.append(AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        assertTrue(dialogs.toString(), dialogs.indexOf("A new version is out") >= 0 && dialogs.indexOf("Servers under maintenance") >= 0);
    }

    @Test
    public void connectHandsEachServerTypeToItsEngineAndShowsConnectedWithTimerAndSpeed() throws Exception {
        HmA home = home();
        for (ModelServer server : new ArrayList<>(AppCache.getServerList().getServerList())) {
            AppCache.getServerList().setServers(new ArrayList<>(Collections.singletonList(server)));
            home.findViewById(ViewIds.power_button).performClick();
            AppDriver.run(300);
            follow();
            AppDriver.run(300);
            assertTrue(server.getServerType(), text(home, ViewIds.status_text).startsWith("Connecting"));
            AppDriver.run(4700);
            assertEquals(server.getServerType(), "Connected", text(home, ViewIds.status_text));
            assertNotEquals(server.getServerType(), "00 : 00", text(home, ViewIds.timer_text));
            assertEquals(View.VISIBLE, home.findViewById(ViewIds.connected_panel).getVisibility());
            LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("enlarge.BROADCAST_SPEED").putExtra("downSpeed", "1.5 kbit/s").putExtra("upSpeed", "0.5 kbit/s"));
            AppDriver.run(50);
            assertEquals("1.5 kbit/s", text(home, ViewIds.status));
            home.vpnService.a(false);
            AppDriver.run(1000);
            assertEquals("", text(home, ViewIds.timer_text));
        }
    }

    @Test
    public void retryBroadcastRetriesTheServerOverTcpOnceThenReportsItBlocked() throws Exception {
        HmA home = home();
        ModelServer server = only("ovpn");
        home.findViewById(ViewIds.power_button).performClick();
        AppDriver.run(300);
        Intent udp = AppDriver.nextStarted();
        assertTrue(udp.getStringExtra(PROFILE).contains("proto udp"));
        Robolectric.buildActivity(LaunchVPN.class, udp).create(); // the engine starts on create
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.daldelia.enlargevpn_retry_sp"));
        AppDriver.run(1000);
        Intent tcp = AppDriver.nextStarted();
        assertTrue(tcp.getStringExtra(PROFILE).contains("proto tcp"));
        Robolectric.buildActivity(LaunchVPN.class, tcp).create();
        AppDriver.run(100); // the udp start's two seconds end while tcp is still starting
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.daldelia.enlargevpn_retry_sp"));
        AppDriver.run(2000);
        assertNull(AppDriver.nextStarted());
        Map<String, String> report = StubServer.received.get(StubServer.received.size() - 1);
        assertEquals("__submitServerIP", report.get("name"));
        assertEquals(server.getIp(), report.get("server_ip"));
        assertEquals("tcp", report.get("proto"));
        assertEquals("This server is not reachable. Please try again.\n", AppDriver.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void homeWithoutNetworkShowsTheNoNetworkDialog() throws Exception {
        Intent intent = splash();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HmA.class, intent).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(StringIds.appName), dialog.getTitleView().getText().toString());
        assertEquals(app.getString(StringIds.noNetworkMessage), dialog.getContentView().getText().toString());
        assertEquals(app.getString(StringIds.confirm), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
    }

    @Test
    public void powerWhileConnectedAsksAndDisconnectsThenBackClosesThroughExA() throws Exception {
        HmA home = home();
        ServiceController<MyVPNService> vpn = Robolectric.buildService(MyVPNService.class).create();
        only("ovpn");
        home.findViewById(ViewIds.power_button).performClick();
        AppDriver.run(300);
        follow();
        AppDriver.run(3000);
        assertEquals("is ON", notificationStatus(vpn));
        home.findViewById(ViewIds.connect_frame).performClick();
        Intent ask = AppDriver.nextStarted();
        ActivityController<DsaV> dsav = Robolectric.buildActivity(DsaV.class, ask).setup();
        AppDriver.run(100);
        dsav.get().findViewById(ViewIds.btn_confirm).performClick();
        AppDriver.run(1000);
        assertTrue(dsav.get().isFinishing());
        shadowOf(home).receiveResult(ask, shadowOf(dsav.get()).getResultCode(), shadowOf(dsav.get()).getResultIntent());
        dsav.pause().stop().destroy();
        assertEquals("", text(home, ViewIds.status_text) + text(home, ViewIds.timer_text));
        assertEquals("is OFF", notificationStatus(vpn));
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.power_button).getVisibility());
        home.onBackPressed();
        Intent exit = AppDriver.nextStarted();
        assertEquals(ExA.class.getName(), exit.getComponent().getClassName());
        assertTrue(home.isFinishing() && AppDriver.start(exit).isFinishing());
    }

    @Test
    public void bestChoiceStoresItAndConnectsAServer() throws Exception {
        Intent intent = splash();
        AppCache.setCountry(AppCache.getCountryList().getCuntryList().get(2));
        HmA home = Robolectric.buildActivity(HmA.class, intent).setup().get();
        only("ovpn");
        home.findViewById(ViewIds.best_choice).performClick();
        assertEquals("Best Choice", AppCache.getCountry().getCountry());
        assertEquals("Best Choice", text(home, ViewIds.country_name));
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.progressBar_cyclic).getVisibility());
        assertEquals("ovpn", AppDriver.nextStarted().getStringExtra("de.blinkt.openvpn.mode"));
    }

    @Test
    public void withoutOwnServersTheVipPoolGivesEachServerOnceThenNothingLeavesANotice() throws Exception {
        HmA home = home();
        AppCache.getServerList().clear();
        List<ModelServer> vip = new ArrayList<>();
        for (String ip : Arrays.asList("192.0.2.31", "192.0.2.32", "192.0.2.33")) {
            vip.add(new Gson().fromJson("{\"type\":\"ovpn\",\"ip\":\"" + ip + "\",\"ovpn_udp\":\"remote " + ip + "\"}", ModelServer.class));
        }
        AppCache.getVipServerList().setServers(vip);
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            home.findViewById(ViewIds.power_button).performClick();
            picked.add(AppDriver.nextStarted().getStringExtra(PROFILE));
        }
        assertEquals(3, picked.size());
        AppCache.getVipServerList().clear();
        home.findViewById(ViewIds.power_button).performClick();
        assertNull(AppDriver.nextStarted());
        assertEquals("Waiting server...\n", AppDriver.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void serverListRotationGivesEachServerOncePerRoundAndKeepsUsedOnesOutOnUpdate() {
        ModelServerList list = new ModelServerList();
        list.setServers(servers("a", "b", "c"));
        Set<String> round = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            round.add(list.getMyServer().getIp());
        }
        assertEquals(3, round.size());
        String used = list.getMyServer().getIp();
        assertEquals(2, list.getUsingServerCount());
        list.setServers(servers("a", "b", "c", "d"));
        assertEquals(3, list.getUsingServerCount());
        for (ModelServer server : list.getUsingServerList()) {
            assertNotEquals(used, server.getIp());
        }
        list.setServers(servers(used));
        assertEquals(1, list.getUsingServerCount());
        assertEquals(0, list.getUsedServerList().size());
        list.setServers(new ArrayList<>());
        assertEquals(1, list.getServerCount());
    }

    static List<ModelServer> servers(String... ips) {
        List<ModelServer> list = new ArrayList<>();
        for (String ip : ips) {
            list.add(new Gson().fromJson("{\"ip\":\"" + ip + "\"}", ModelServer.class));
        }
        return list;
    }
}
