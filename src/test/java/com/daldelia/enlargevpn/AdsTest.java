package com.daldelia.enlargevpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import ads.AdMobBanner;
import ads.AdsManager;
import ads.callbacks.ProgressCallback;

import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppPrefs;

import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelAdCountry;
import com.daldelia.enlargevpn.models.ModelBCountry;
import com.daldelia.enlargevpn.models.ModelServerSetting;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads and the ad-option rules of ModelServerSetting and AdsManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final AdsManager.AdsCallbackAdapter callback = new AdsManager.AdsCallbackAdapter() {
        @Override public void onStarted() { events.add("started"); }
        @Override public void onStateChanged(boolean success) { events.add("" + success); }
    };

    private static void settings(String json) {
        AppCache.setServerSetting(new Gson().fromJson(json, ModelServerSetting.class));
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppCache.getAdCountryList().clear();
        AppCache.getBCountryList().clear();
        AppPrefs.saveCountryCode("de");
        AdSettings.adMode = EnumAdMode.FACEBOOK;
    }

    @Test
    public void slotsAnswerThroughTheAdStandIns() {
        settings("{ad_enable:'Y', f_app_id:'fb', f_opt_list:[{type:'f_opt_1', value:'Y'}], f_id_list:[{type:'f_unit_id_3', value:'u3'}]}");
        AdsManager.start(activity);
        AdsManager.setInterstitialListener(new ProgressCallback() {
            public void onAdFailed(int slot) { events.add("failed " + slot); }
            public void onAdLoaded(int slot) { events.add("loaded " + slot); }
        }, "0");
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in's no-fill (1001) leaves slot 3 loading, so a show reports a start before false
        AdsManager.showAd(activity, 3, 1, callback);
        assertEquals(List.of("failed 3", "started", "false"), events);

        LinearLayout container = new LinearLayout(activity);
        AdMobBanner banner = new AdMobBanner(activity, "u2", AdSize.SMART_BANNER, () -> events.add("banner"));
        assertFalse(banner.load());
        assertTrue(banner.setContainer(container).load());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(3, events.size());
    }

    @Test
    public void testModeAndDisabledOptionsAnswerFalseAtOnce() {
        settings("{ad_enable:'Y', f_app_id:'fb', f_opt_list:[{type:'f_opt_1', value:'Y'}, {type:'f_opt_3', value:'Y'}], f_id_list:[{type:'f_unit_id_3', value:'u3'}]}");
        AdsManager.start(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdsManager.showAd(activity, 3, 3, callback);   // option 3 counts only in ad countries
        AdsManager.showAd(activity, 7, 1, callback);   // no such slot
        AdSettings.adsTestMode = true;
        AdsManager.showAd(activity, 3, 1, callback);
        assertEquals(List.of("false", "false", "false"), events);

        settings("{ad_enable:'Y', f_app_id:''}");
        assertFalse(AdSettings.adsTestMode);
        AdsManager.start(activity);   // no app id: test mode
        assertTrue(AdSettings.adsTestMode);
    }

    @Test
    public void adOptionsFollowCountryListsAndOnlyY() {
        AdSettings.adMode = EnumAdMode.ADMOB;
        settings("{ad_enable:'y'}");
        assertTrue(AdSettings.adsTestMode);
        settings("{ad_enable:'Y', opt_list:[{type:'ad_opt_1', value:'Y'}, {type:'ad_opt_3', value:'Y'}, {type:'ad_opt_9', value:'y'}]}");
        ModelServerSetting setting = AppCache.getServerSetting();
        assertEquals(List.of(true, false, false), List.of(setting.isOptEnabled(1), setting.isOptEnabled(3), setting.isOptEnabled(9)));

        AppCache.getAdCountryList().setCountryList(Collections.singletonList(new Gson().fromJson("{ad_country_code:'de'}", ModelAdCountry.class)));
        assertTrue(setting.isOptEnabled(3));

        AppCache.getBCountryList().setCountryList(Collections.singletonList(new Gson().fromJson("{black_country_code:'de'}", ModelBCountry.class)));
        assertFalse(setting.isOptEnabled(1));

        AppCache.getBCountryList().clear();
        AdSettings.adsTestMode = true;
        assertFalse(setting.isOptEnabled(1));
    }
}
