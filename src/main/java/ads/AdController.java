/*
 * Wraps one interstitial ad slot. The constructor picks an AdProvider from the ad mode, and later
 * calls forward to it: ADMOB yields an AdMob interstitial, FACEBOOK a Facebook one, MAX no
 * provider, and any other mode an empty provider. When there is no provider, show answers the
 * callback with false itself.
 */
package ads;

import android.app.Activity;

import com.daldelia.enlargevpn.ads.EnumAdMode;

import app.cache.AdSettings;
import app.cache.AppCache;
import app.vpn.Logger;
import ads.callbacks.ProgressCallback;
import ads.callbacks.StatusCallback;

public class AdController {
    private EnumAdMode mode;
    private int slot;
    private AdProvider provider;

    public AdController(Activity context, int slot, EnumAdMode enumAdMode) {
        this.slot = slot;
        this.mode = enumAdMode;
        selectProvider(context);
    }

    /**
     * MAX leaves provider as it was, null on first use, which the null checks below turn into a
     * false result.
     */
    public void selectProvider(Activity activity) {
        if (this.mode == EnumAdMode.ADMOB) {
            this.provider = new AdMobInterstitial(activity, this.slot);
        } else if (this.mode == EnumAdMode.FACEBOOK) {
            this.provider = new FacebookInterstitial(this.slot);
        } else if (this.mode != EnumAdMode.MAX) {
            this.provider = new EmptyAdProvider(activity, this.slot);
        }
    }

    public void setListener(ProgressCallback progressCallback) {
        if (this.provider != null) {
            this.provider.setListener(progressCallback);
        }
    }

    public void show(Activity activity, StatusCallback statusCallback) {
        if (this.provider != null) {
            this.provider.show(activity, statusCallback);
        } else {
            statusCallback.onStateChanged(false);
        }
    }

    /**
     * The flag checked depends on the global AdSettings.adMode, not this controller's mode:
     * isOptEnabled under ADMOB, isFOptEnabled otherwise. A disabled flag or a missing provider
     * reports false.
     */
    public void showIfEnabled(Activity activity, int opt, StatusCallback statusCallback) {
        boolean isOptEnabled = AppCache.getServerSetting().isOptEnabled(opt);
        Logger.debug("+++", "showing ads...opt=" + opt + " enabled=" + isOptEnabled);
        if (AdSettings.adMode != EnumAdMode.ADMOB ? AppCache.getServerSetting().isFOptEnabled(opt) : isOptEnabled) {
            if (this.provider != null) {
                Logger.debug("+++", "showing ads...opt=" + opt);
                this.provider.show(activity, statusCallback);
                return;
            }
            statusCallback.onStateChanged(false);
            return;
        }
        statusCallback.onStateChanged(false);
    }
}
