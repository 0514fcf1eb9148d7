package com.daldelia.enlargevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelia.enlargevpn.firebase.MyFirebaseMessagingService;
import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.screen.FBAK;
import com.daldelia.enlargevpn.screen.FaCaA;
import com.daldelia.enlargevpn.screen.FaaA;
import com.daldelia.enlargevpn.screen.HmA;
import com.daldelia.enlargevpn.screen.NtA;
import com.daldelia.enlargevpn.screen.SptTun;
import com.daldelia.enlargevpn.screen.UsP;
import com.daldelia.enlargevpn.screen.WAV;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.VpnStatus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapter.AppListAdapter;
import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppPrefs;
import app.cache.AppUtils;
import app.dialog.MessageDialog;
import app.vpn.DeviceInfo;
import res.StringIds;
import res.ViewIds;

/** Split tunnelling, feedback, FAQ, the drawer's and home's dialogs, notifications, user info, watch-ad offer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdSettings.adsTestMode = true;
        VpnStatus.H();
    }

    private void install(String pkg, String label, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = internet ? new String[] {"android.permission.INTERNET"} : new String[0];
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? AppDriver.texts(dialog.getWindow().getDecorView()) : "";
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_text)).getText().toString();
    }

    /** The app list once the background load has filled it. */
    private static RecyclerView apps(SptTun screen) {
        RecyclerView list = screen.findViewById(ViewIds.appRecycler);
        for (int i = 0; i < 400 && list.getChildCount() == 0; i++) {
            AppDriver.run(50);
        }
        return list;
    }

    private static HmA home() {
        AppPrefs.saveLocationInfo("Test ISP", "us", "United States");
        AppPrefs.saveLocalIp("10.1.2.3");
        return start(HmA.class);
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        AppDriver.run(500);
        return activity;
    }

    @Test
    public void splitTunnelFromDrawerListsInternetAppsSortedFiltersAndSavesTicks() throws Exception {
        install("com.a.maps", "Maps", true);
        install("com.z.mail", "alpha mail", true);
        install("com.b.offline", "Offline", false);
        AppPrefs.setDisabledApps(app, new HashSet<String>());
        ((NavigationView) home().findViewById(ViewIds.nav_view)).getMenu().performIdentifierAction(ViewIds.menu_split_tunnel, 0);
        AppDriver.run(400);
        SptTun screen = (SptTun) AppDriver.start(AppDriver.nextStarted());
        RecyclerView list = apps(screen);
        assertEquals("alpha mail\nMaps\n", AppDriver.texts(list));
        assertEquals("Apps using the VPN: 2", ((TextView) screen.findViewById(ViewIds.countText)).getText().toString());
        SearchView search = screen.findViewById(ViewIds.searchView);
        search.setQuery("Z.MAIL", false);
        AppDriver.run(100);
        assertEquals("alpha mail\n", AppDriver.texts(list));
        search.setQuery("map", false);
        AppDriver.run(100);
        assertEquals("Maps\n", AppDriver.texts(list));
        list.getChildAt(0).findViewById(ViewIds.appCheckBox).performClick();
        assertEquals("Apps using the VPN: 1", ((TextView) screen.findViewById(ViewIds.countText)).getText().toString());
        screen.onBackPressed();
        assertEquals(new HashSet<>(Arrays.asList("com.a.maps")), AppPrefs.getDisabledApps(app));
        assertTrue(screen.isFinishing());

        AppListAdapter early = new AppListAdapter(screen, null);
        early.filter("map"); // typed before any list is set
        early.setApps(new ArrayList<>(((AppListAdapter) list.getAdapter()).getAllApps()), new HashSet<>());
        early.filter("map");
        assertEquals(1, early.countItems());
    }

    @Test
    public void splitTunnelBackAsksWhenAllArePickedAndWarnsOfChangesWhileConnected() {
        install("com.a.maps", "Maps", true);
        install("com.z.mail", "Mail", true);
        AppPrefs.setDisabledApps(app, new HashSet<>(Arrays.asList("com.a.maps", "com.z.mail")));
        SptTun screen = start(SptTun.class);
        RecyclerView list = apps(screen);
        screen.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(dialogText(), dialogText().contains("At least one app must stay in the VPN. Tick an app, then go back."));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.confirm).performClick();
        assertEquals("", dialogText());
        assertFalse(screen.isFinishing());
        VpnStatus.start(app, false);
        list.getChildAt(0).findViewById(ViewIds.appCheckBox).performClick();
        screen.onBackPressed();
        VpnStatus.H();
        assertEquals(app.getString(StringIds.selectionChangedToast), toastText());
        assertEquals(new HashSet<>(Arrays.asList("com.a.maps")), AppPrefs.getDisabledApps(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackFromHomeRefusesIncompleteFormsThenOpensMailChooser() throws Exception {
        home().findViewById(ViewIds.feedback).performClick();
        FBAK screen = (FBAK) AppDriver.start(AppDriver.nextStarted());
        screen.findViewById(ViewIds.btn_submit).performClick();
        assertEquals("Please check input!", toastText());
        CheckBox reason = screen.findViewById(ViewIds.cb_reason2);
        reason.setChecked(true);
        screen.findViewById(ViewIds.btn_confirm).performClick();
        assertNull(AppDriver.nextStarted());
        ((EditText) screen.findViewById(ViewIds.et_issue)).setText("It drops every minute");
        ((EditText) screen.findViewById(ViewIds.et_contact)).setText("me@example.com");
        screen.findViewById(ViewIds.btn_confirm).performClick();
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Issues : " + reason.getText() + "\nIt drops every minute\nContact : me@example.com"));
    }

    @Test
    public void faqListsTenQuestionsAndRowOpensItsAnswer() throws Exception {
        FaaA screen = start(FaaA.class);
        RecyclerView list = screen.findViewById(ViewIds.rv_faq);
        assertEquals(10, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(FaCaA.class.getName(), next.getComponent().getClassName());
        Activity answer = AppDriver.start(next);
        assertEquals(app.getString(StringIds.faq_content_1), ((TextView) answer.findViewById(ViewIds.tv_content)).getText().toString());
        Field picked = FaCaA.class.getDeclaredField("faq"); // the system rebuilds the screen in a new process
        picked.setAccessible(true);
        picked.set(null, null);
        answer = AppDriver.start(next);
        assertEquals(app.getString(StringIds.faq_content_1), ((TextView) answer.findViewById(ViewIds.tv_content)).getText().toString());
    }

    @Test
    public void drawerAndHomeButtonsShowRateAboutAndInfoDialogs() {
        AppUtils.setRated(false);
        HmA home = home();
        Menu menu = ((NavigationView) home.findViewById(ViewIds.nav_view)).getMenu();
        menu.performIdentifierAction(ViewIds.menu_about, 0);
        AppDriver.run(400);
        assertTrue(dialogText(), dialogText().contains("Version 1.1.3"));
        home.findViewById(ViewIds.connection_info).performClick();
        assertTrue(dialogText(), dialogText().contains("IP: 10.1.2.3\nCountry: United States\nISP: Test ISP"));
        AppDriver.run(100);
        TextView message = ShadowDialog.getLatestDialog().findViewById(ViewIds.message);
        for (String line : message.getText().toString().split("\n")) { // the dialog is as wide as its lines need
            assertTrue(line, message.getPaint().measureText(line) <= message.getWidth() - message.getTotalPaddingLeft() - message.getTotalPaddingRight());
        }
        menu.performIdentifierAction(ViewIds.menu_rate_us, 0);
        AppDriver.run(400);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.confirm).performClick();
        Intent store = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(AppUtils.getPrefs().getBoolean("_rated_1.1.3", false));
    }

    @Test
    public void pushMessagesReachTheNotificationListWhoseRowsOpenAndDelete() throws Exception {
        AppCache.clearCache();
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("code", "10001").addData("title", "News").addData("body", "Servers added").build());
        push.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("code", "10002").addData("title", "Other").build());
        push.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("code", "10001").addData("title", "Offer").addData("body", "Half price").build());
        AppPrefs.getPrefs().putInt("com.daldelia.enlargevpnunread_notifications", 3);
        NtA screen = start(NtA.class);
        assertEquals(0, AppPrefs.getPrefs().getInt("com.daldelia.enlargevpnunread_notifications", -1));
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);
        assertEquals("Offer\nDelete\nNews\nDelete\n", AppDriver.texts(list));
        list.getChildAt(1).performClick();
        Activity message = AppDriver.start(AppDriver.nextStarted());
        assertEquals("News", ((AppCompatActivity) message).getSupportActionBar().getTitle());
        assertEquals("Servers added", ((TextView) message.findViewById(ViewIds.tv_content)).getText().toString());
        list.getChildAt(0).findViewById(ViewIds.serverAction).performClick();
        AppDriver.run(500);
        assertEquals("News\nDelete\n", AppDriver.texts(list));
    }

    @Test
    public void userInfoShowsDeviceModelManufacturerAndServerLabel() {
        AppCache.getUser().setManufacture("Acme");
        AppCache.getServerList().setServers(Arrays.asList(
                new Gson().fromJson("{\"id\":7,\"ip\":\"192.0.2.1\"}", ModelServer.class),
                new Gson().fromJson("{\"id\":42,\"ip\":\"192.0.2.2\"}", ModelServer.class)));
        AppPrefs.saveLocalIp("192.0.2.2");
        UsP screen = start(UsP.class);
        String texts = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(texts, texts.contains(app.getString(StringIds.userInfoTitle) + "\n"));
        assertTrue(texts, texts.contains(DeviceInfo.getDeviceId() + "\n" + DeviceInfo.getDeviceName() + "\nAcme\n"));
        assertTrue(texts, texts.contains("-GN02-0042"));
    }

    @Test
    public void watchAdOfferAnswersWatchFlag() {
        int[] buttons = {ViewIds.closeButton, ViewIds.rewardText, 0, ViewIds.watchButton};
        boolean[] watch = {true, true, true, false};
        for (int i = 0; i < buttons.length; i++) {
            WAV screen = start(WAV.class);
            if (buttons[i] == 0) {
                screen.onBackPressed();
            } else {
                screen.findViewById(buttons[i]).performClick();
            }
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(watch[i], shadowOf(screen).getResultIntent().getBooleanExtra("watch", !watch[i]));
        }
    }
}
