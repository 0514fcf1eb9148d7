package com.daldelia.enlargevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelAppSetting;
import com.daldelia.enlargevpn.network.APINetwork;
import com.daldelia.enlargevpn.screen.DIRE;
import com.daldelia.enlargevpn.screen.HmA;
import com.daldelia.enlargevpn.screen.Privacy;
import com.daldelia.enlargevpn.screen.SpA;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppPrefs;
import app.vpn.CryptoUtil;
import app.vpn.VpnDetector;
import res.ViewIds;
import stubserver.StubServer;

/** Start-up (SpA) and terms (DIRE), started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.vpn", shadows = StartupTest.ShadowOtherVpn.class)
public class StartupTest {
    private static final String DATA = "stubs/stubserver/data.json";

    /** Whether another VPN's tunnel interface is up: VpnDetector.isVpnActive reads the host's own
     *  interfaces (tun0-3, ppp0-3, pptp0-3), which no shadow of ConnectivityManager reaches. */
    @Implements(VpnDetector.class)
    public static class ShadowOtherVpn {
        static boolean up;

        @Implementation
        protected static boolean isVpnActive() {
            return up;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppCache.clearCache(); // wipes the shared prefs, the key MyApp's CryptoUtil.init stored too
        AppPrefs.closePrefs();
        CryptoUtil.init(RuntimeEnvironment.getApplication());
        serve(Files.readString(Paths.get(DATA)));
        AdSettings.adMode = EnumAdMode.IRON;
        ShadowOtherVpn.up = false;
    }

    @After
    public void tearDown() {
        StubServer.absent.clear();
        StubServer.stop();
    }

    /** Restarts the stubs server on the given data and points the app at it. */
    private static void serve(String data) throws Exception {
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data);
        file.toFile().deleteOnExit();
        StubServer.stop();
        System.setProperty("enlarge.server", "127.0.0.1:" + StubServer.start(0, file.toString()));
        APINetwork.initialize();
    }

    /** A run after the terms were agreed. */
    private static void agreed() {
        AppCache.getAppSetting().setFirstRun(false);
        AppCache.getAppSetting().setAgreedTerms(true);
    }

    /** Opens the launcher activity as Android does, see {@link #launch(Intent)}. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the splash and runs what its main looper is handed, the app clock stopped (so SpA's 10 s
     *  timeout stays out), until it starts a screen or shows a dialog, for at most 10 s. */
    private static Activity launch(Intent intent) throws Exception {
        Activity splash = AppDriver.start(intent);
        assertTrue(splash instanceof SpA);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    private static String nextScreen() {
        Intent next = AppDriver.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void laterRunLooksUpIpReadsConfigSetsAdModeAndOpensHome() throws Exception {
        agreed();
        launch();
        assertEquals("Example Loopback ISP", AppPrefs.getLastIsp());
        assertEquals("us", AppPrefs.getCountryCode());
        assertEquals("127.0.0.1", AppPrefs.getLocalIp());
        assertEquals(6, AppCache.getServerList().getServerList().size());
        assertEquals(3, AppCache.getCountryList().getCuntryList().size());
        assertEquals(1, AppCache.getVipServerList().getServerCount());
        assertEquals(EnumAdMode.ADMOB, AdSettings.adMode);
        assertEquals(HmA.class.getName(), nextScreen());
    }

    @Test
    public void missingFirestoreDocumentFallsBackToRemoteConfig() throws Exception {
        agreed();
        StubServer.absent.add("/firestore/data108/data");
        launch();
        assertEquals(6, AppCache.getServerList().getServerList().size());
        assertEquals(EnumAdMode.ADMOB, AdSettings.adMode);
        assertEquals(HmA.class.getName(), nextScreen());
    }

    @Test
    public void serverDownStillReachesHome() throws Exception {
        agreed();
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("enlarge.server", "127.0.0.1:" + free.getLocalPort());
        }
        APINetwork.initialize();
        launch();
        assertTrue(AppCache.getServerList().isEmpty());
        assertEquals(HmA.class.getName(), nextScreen());
    }

    @Test
    public void blockedUserGetsWarningThatEndsTask() throws Exception {
        agreed();
        AppPrefs.setUserBlocked(true);
        Activity splash = launch();
        assertNull(nextScreen());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Warning", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherVpnUpGetsVpnDialogAndNoConfigRead() throws Exception {
        agreed();
        ShadowOtherVpn.up = true;
        Activity splash = launch();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppPrefs.getLastIsp().isEmpty());
        assertTrue(AppCache.getServerList().isEmpty());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextScreen());
    }

    /** An adNetwork of 2 gives Facebook, 3 keeps the mode, other values Iron; a "google" ISP gives AdMob and ads on, published 1 ads off. */
    @Test
    public void adModeFollowsRaAndIsp() throws Exception {
        String data = Files.readString(Paths.get(DATA));
        Object[][] cases = {
                {"\"r_a\": 2", "Example", EnumAdMode.IRON, EnumAdMode.FACEBOOK, false},
                {"\"r_a\": 3", "Example", EnumAdMode.FACEBOOK, EnumAdMode.FACEBOOK, false},
                {"\"r_a\": 0", "Example", EnumAdMode.ADMOB, EnumAdMode.IRON, false},
                {"\"r_a\": 2", "Google", EnumAdMode.IRON, EnumAdMode.ADMOB, true},
        };
        for (Object[] c : cases) {
            setUp();
            agreed();
            serve(data.replace("\"r_a\": 1", (String) c[0]).replace("Example Loopback", (String) c[1]));
            AdSettings.adMode = (EnumAdMode) c[2];
            AdSettings.adsEnabled = false;
            launch();
            assertEquals(HmA.class.getName(), nextScreen());
            assertEquals(c[0] + " " + c[1], c[3], AdSettings.adMode);
            assertEquals(c[4], AdSettings.adsEnabled);
        }
        setUp();
        agreed();
        serve(data.replace("Example Loopback", "Google").replace("\"pub\": 0", "\"pub\": 1"));
        launch();
        assertFalse(AdSettings.adsEnabled);
    }

    /** An AdMob splash (option 1 on, not the first splash run) goes through its interstitial; one that never fills,
     *  or has no unit id to load, still opens home, the latter at the splash's ten-second timeout. */
    @Test
    public void splashAdThatNeverFillsStillOpensHome() throws Exception {
        String adsOn = Files.readString(Paths.get(DATA)).replace("\"value\": \"N\"}],", "\"value\": \"Y\"}],")
                .replace("\"ad_enable\": \"N\"", "\"ad_enable\": \"Y\", \"app_id\": \"app\"");
        agreed();
        AppCache.getAppSetting().setFirstSplashRun(false);
        serve(adsOn.replace("\"app_id\": \"app\"", "\"app_id\": \"app\", \"id_list\": [{\"type\": \"ad_unit_id_3\", \"value\": \"unit\"}]"));
        launch();
        assertTrue(AppCache.getServerSetting().isOptEnabled(1));
        assertEquals(HmA.class.getName(), nextScreen());

        setUp();
        agreed();
        AppCache.getAppSetting().setFirstSplashRun(false);
        serve(adsOn);
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int i = 0; i < 1000 && !AppCache.getServerSetting().isOptEnabled(1); i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppDriver.run(10000);
        assertEquals(HmA.class.getName(), nextScreen());
    }

    @Test
    public void firstRunShowsTermsAndAgreeRestartsSplashToHome() throws Exception {
        launch();
        Activity terms = AppDriver.start(AppDriver.nextStarted());
        assertTrue(terms instanceof DIRE);
        terms.findViewById(ViewIds.btn_agree).performClick();
        assertTrue(((ModelAppSetting) AppCache.getPrefs().getObject(ModelAppSetting.KEY, ModelAppSetting.class)).isAgreedTerms());
        Intent splash = AppDriver.nextStarted();
        assertEquals(SpA.class.getName(), splash.getComponent().getClassName());
        launch(splash);
        assertEquals(HmA.class.getName(), nextScreen());
    }

    @Test
    public void termsLinkOpensPrivacyAndExitEndsTask() throws Exception {
        Activity terms = AppDriver.start(DIRE.createIntent(RuntimeEnvironment.getApplication()));
        terms.findViewById(ViewIds.tv_terms).performClick();
        Activity privacy = AppDriver.start(AppDriver.nextStarted());
        assertTrue(privacy instanceof Privacy);
        WebView web = privacy.findViewById(ViewIds.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));
        terms.findViewById(ViewIds.btn_exit).performClick();
        assertTrue(terms.isFinishing());
    }
}
