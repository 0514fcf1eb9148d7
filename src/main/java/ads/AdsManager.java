/*
 * Static registry of per-slot AdControllers and the entry point that routes show requests to them.
 * start picks the app id for the global ad mode and, unless test mode is on, calls init; an empty
 * app id switches test mode and ads on instead. init builds controllers for slots 3 and 4, and for
 * slot 12 when AppCache.shouldShowAd allows, for every mode except IRON, and records in prefs
 * whether the IRON path was taken. showAd then maps a slot number to its controller, and a slot
 * without a controller answers false.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.google.android.gms.ads.MobileAds;

import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppPrefs;
import app.vpn.Logger;
import ads.callbacks.ProgressCallback;
import ads.callbacks.StatusCallback;

public abstract class AdsManager {
    public static AdController slot1Provider;
    public static AdController slot12Provider;
    public static AdController slot3Provider;
    public static AdController slot4Provider;
    public static AdController slot6Provider;
    public static AdController slot8Provider;

    /**
     * Callback base that ignores onStarted, so callers implement only onStateChanged.
     */
    public abstract static class AdsCallbackAdapter implements StatusCallback {
        @Override
        public void onStarted() {
        }

        @Override
        public abstract void onStateChanged(boolean success);
    }

    public static void init(Activity context, EnumAdMode enumAdMode) {
        // Only ADMOB initializes the Mobile Ads SDK here.
        if (enumAdMode == EnumAdMode.ADMOB) {
            MobileAds.initialize(context);
        }
        if (enumAdMode != EnumAdMode.IRON) {
            slot3Provider = new AdController(context, 3, enumAdMode);
            slot4Provider = new AdController(context, 4, enumAdMode);
            // shouldShowAd is read once at init; when it is false slot 12 is not built here, and
            // showAd for slot 12 then answers false.
            if (AppCache.shouldShowAd()) {
                slot12Provider = new AdController(context, 12, enumAdMode);
            }
            // The flag stored here decides in showAd whether slot 4 requests go to the slot 3
            // controller.
            AppPrefs.setInitIron(false);
            return;
        }
        AppPrefs.setInitIron(true);
    }

    public static void preload(Activity activity) {
    }

    public static void setInterstitialListener(ProgressCallback progressCallback, String source) {
        // Source "1" targets slot 12 and any other source targets slot 3; a missing controller
        // makes this a no-op.
        if (TextUtils.equals(source, "1")) {
            if (slot12Provider != null) {
                slot12Provider.setListener(progressCallback);
                return;
            }
            return;
        }
        if (slot3Provider != null) {
            slot3Provider.setListener(progressCallback);
        }
    }

    public static void start(Activity activity) {
        String appId;
        if (AdSettings.adMode == EnumAdMode.ADMOB) {
            appId = AppCache.getServerSetting().getApp_id();
        } else if (AdSettings.adMode == EnumAdMode.FACEBOOK) {
            appId = AppCache.getServerSetting().getF_app_id();
        } else if (AdSettings.adMode == EnumAdMode.MAX) {
            // MAX uses a fixed non-empty id so it passes the emptiness check below.
            appId = "max";
        } else {
            appId = AppCache.getServerSetting().getI_app_id();
        }
        if (!TextUtils.isEmpty(appId)) {
            // In test mode with a valid id nothing is initialized.
            if (!AdSettings.adsTestMode) {
                AdSettings.appId = appId;
                init(activity, AdSettings.adMode);
                return;
            }
            return;
        }
        // An empty id turns on test mode, after which showAd answers false for every slot.
        AdSettings.adsTestMode = true;
        AdSettings.adsEnabled = true;
    }

    /**
     * slot picks the ad controller and opt is the server flag index checked by showIfEnabled.
     * Test mode, unknown slots and empty slots answer false at once.
     */
    public static void showAd(Activity activity, int slot, int opt, AdsCallbackAdapter adsCallbackAdapter) {
        if (AdSettings.adsTestMode) {
            adsCallbackAdapter.onStateChanged(false);
            return;
        }
        if (slot == 1) {
            if (slot1Provider == null) {
                adsCallbackAdapter.onStateChanged(false);
                return;
            } else {
                slot1Provider.showIfEnabled(activity, opt, adsCallbackAdapter);
                return;
            }
        } else if (slot == 3) {
            Logger.debug("+++", "showing ads 3...");
            if (slot3Provider == null) {
                adsCallbackAdapter.onStateChanged(false);
                return;
            } else {
                slot3Provider.showIfEnabled(activity, opt, adsCallbackAdapter);
                return;
            }
        } else if (slot == 4) {
            // After an IRON init, slot 4 requests are served by the slot 3 controller.
            if (AppPrefs.isInitIron()) {
                if (slot3Provider == null) {
                    adsCallbackAdapter.onStateChanged(false);
                    return;
                } else {
                    slot3Provider.showIfEnabled(activity, opt, adsCallbackAdapter);
                    return;
                }
            } else if (slot4Provider == null) {
                adsCallbackAdapter.onStateChanged(false);
                return;
            } else {
                slot4Provider.showIfEnabled(activity, opt, adsCallbackAdapter);
                return;
            }
        } else if (slot == 6) {
            // When the server's ad background type contains "iron", the slot 6 controller shows
            // without the opt check; otherwise it goes through showIfEnabled.
            if (AppCache.getServerSetting().getAdBgType().contains("iron")) {
                if (slot6Provider == null) {
                    adsCallbackAdapter.onStateChanged(false);
                    return;
                } else {
                    slot6Provider.show(activity, adsCallbackAdapter);
                    return;
                }
            } else if (slot6Provider == null) {
                adsCallbackAdapter.onStateChanged(false);
                return;
            } else {
                slot6Provider.showIfEnabled(activity, opt, adsCallbackAdapter);
                return;
            }
        } else if (slot == 8) {
            if (slot8Provider == null) {
                adsCallbackAdapter.onStateChanged(false);
                return;
            } else {
                slot8Provider.showIfEnabled(activity, opt, adsCallbackAdapter);
                return;
            }
        } else if (slot == 12) {
            if (slot12Provider == null) {
                adsCallbackAdapter.onStateChanged(false);
                return;
            } else {
                slot12Provider.showIfEnabled(activity, opt, adsCallbackAdapter);
                return;
            }
        } else {
            adsCallbackAdapter.onStateChanged(false);
            return;
        }
    }
}
