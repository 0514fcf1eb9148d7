package com.daldelia.enlargevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelia.enlargevpn.models.ModelCountry;
import com.daldelia.enlargevpn.screen.HmA;
import com.daldelia.enlargevpn.screen.SLaA;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import app.cache.AppCache;
import res.DrawableIds;
import res.ViewIds;
import stubserver.StubServer;

/** Pick a country in SLaA, home reconnects on return; refresh goes through the proxy list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.vpn", shadows = StartupTest.ShadowOtherVpn.class)
public class CountryTest {
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void countryPickedInTheListIsStoredAndHomeReconnectsOnReturn() throws Exception {
        ActivityController<HmA> home = Robolectric.buildActivity(HmA.class, HomeTest.splash()).setup();
        ((NavigationView) home.get().findViewById(ViewIds.nav_view)).getMenu().performIdentifierAction(ViewIds.menu_countries, 0);
        AppDriver.run(500);
        assertEquals(SLaA.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        home.get().findViewById(ViewIds.wifi_security_button).performClick();
        SLaA list = (SLaA) AppDriver.start(AppDriver.nextStarted());
        AppDriver.run(300);
        String shown = AppDriver.texts(list.findViewById(ViewIds.recycler_view));
        assertTrue(shown, shown.contains("United States") && shown.contains("Germany") && shown.contains("Japan"));
        RecyclerView rows = list.findViewById(ViewIds.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) { // the stubs' signals: 3, 5, Japan 8
            View row = rows.getChildAt(i);
            ImageView signal = row.findViewById(ViewIds.countrySignal);
            int expected = AppDriver.texts(row).startsWith("Japan") ? DrawableIds.signalLevel2 : DrawableIds.signalLevel3;
            assertEquals(AppDriver.texts(row), expected, shadowOf(signal.getDrawable()).getCreatedFromResId());
        }

        list.findViewById(ViewIds.refresh_button).performClick();
        AppDriver.run(4000);
        assertEquals("__getServerList", StubServer.received.get(StubServer.received.size() - 1).get("name"));
        assertEquals(View.GONE, list.findViewById(ViewIds.loading_view).getVisibility());

        HomeTest.only("ovpn");
        String picked = AppDriver.texts(rows.getChildAt(0)).split("\n")[0];
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(picked, AppCache.getCountry().getCountry());
        home.pause().resume();
        assertEquals(picked, ((android.widget.TextView) home.get().findViewById(ViewIds.country_name)).getText().toString());
        assertEquals("ovpn", AppDriver.nextStarted().getStringExtra("de.blinkt.openvpn.mode"));
    }

    @Test
    public void countryParsedWithoutCodeKeepsTheDefaultFlag() {
        ModelCountry parsed = new Gson().fromJson("{\"id\":4,\"country_name\":\"France\"}", ModelCountry.class);
        assertEquals("file:///android_asset/flags/us_flag.png", parsed.getFlag());
    }
}
