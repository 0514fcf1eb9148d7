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
    private int optId;
    private AdProvider provider;

    public AdController(Activity context, int i, EnumAdMode enumAdMode) {
        this.optId = i;
        this.mode = enumAdMode;
        selectProvider(context);
    }

    /**
     * ADMOB and FACEBOOK get real interstitials, MAX leaves provider null, and any other mode,
     * null included, gets EmptyAdProvider.
     */
    public void selectProvider(Activity activity) {
        EnumAdMode currentMode = this.mode;
        if (currentMode == EnumAdMode.ADMOB) {
            this.provider = new AdMobInterstitial(activity, this.optId);
        } else if (currentMode == EnumAdMode.FACEBOOK) {
            this.provider = new FacebookInterstitial(this.optId);
        } else if (currentMode != EnumAdMode.MAX) {
            this.provider = new EmptyAdProvider(activity, this.optId);
        }
    }

    public void setListener(ProgressCallback progressCallback) {
        AdProvider adProvider = this.provider;
        if (adProvider != null) {
            adProvider.setListener(progressCallback);
        }
    }

    /**
     * A null provider still answers false, so the caller gets a reply either way.
     */
    public void show(Activity activity, StatusCallback statusCallback) {
        AdProvider adProvider = this.provider;
        if (adProvider != null) {
            adProvider.show(activity, statusCallback);
        } else {
            statusCallback.onStateChanged(false);
        }
    }

    public void showIfEnabled(Activity activity, int i, StatusCallback statusCallback) {
        boolean isOptEnabled = AppCache.getServerSetting().isOptEnabled(i);
        Logger.debug("+++", "showing ads...opt=" + i + " enabled=" + isOptEnabled);
        // AdMob mode checks the opt flag; every other mode checks the F flag for the same opt.
        if (AdSettings.adMode != EnumAdMode.ADMOB ? AppCache.getServerSetting().isFOptEnabled(i) : isOptEnabled) {
            if (this.provider != null) {
                Logger.debug("+++", "showing ads...opt=" + i);
                this.provider.show(activity, statusCallback);
                return;
            }
            statusCallback.onStateChanged(false);
            return;
        }
        statusCallback.onStateChanged(false);
    }
}
