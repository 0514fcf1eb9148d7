/*
 * Keeps at most one preloaded AdMob interstitial for a slot and shows it on demand. The
 * constructor starts a request. requestAd reads the slot's unit id from the server settings and
 * loads only when no ad is held and no request is in flight, using loading as the guard. show
 * displays a held ad with a callback that drops it, and reports false to the caller after
 * dismissal or a failed show. When nothing is loaded, show requests an ad and reports false at
 * once. The ProgressCallback is stored but not called here.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.cache.AppCache;
import app.vpn.Logger;
import ads.callbacks.ProgressCallback;
import ads.callbacks.StatusCallback;

/**
 * Holds at most one InterstitialAd; loading is true while a request is in flight.
 */
public class AdMobInterstitial extends AdProvider {
    private StatusCallback callback;
    Activity activity;
    private InterstitialAd interstitial;
    private ProgressCallback listener;
    private boolean loading = false;
    private int slot;

    public AdMobInterstitial(Activity activity, int slot) {
        this.slot = slot;
        this.activity = activity;
        load(activity);
    }

    @Override
    public void setListener(ProgressCallback progressCallback) {
        this.listener = progressCallback;
    }

    @Override
    public void show(final Activity activity, final StatusCallback statusCallback) {
        try {
            // The full-screen callback captures statusCallback directly; the callback field is
            // only recorded.
            if (isLoaded()) {
                this.callback = statusCallback;
                this.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad before requestAd matters, because requestAd does nothing
                        // while interstitial is non-null.
                        AdMobInterstitial.this.interstitial = null;
                        AdMobInterstitial.this.requestAd(activity);
                        Logger.debug("+++", "Ad 1 dismissed fullscreen content.");
                        if (statusCallback != null) {
                            statusCallback.onStateChanged(false);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Logger.debug("+++", "Ad 1 failed to show fullscreen content.");
                        // After a failed show the ad is dropped but no request is made; the next
                        // show call requests one.
                        AdMobInterstitial.this.interstitial = null;
                        if (statusCallback != null) {
                            statusCallback.onStateChanged(false);
                        }
                    }
                });
                this.interstitial.show(activity);
            } else if (statusCallback != null) {
                requestAd(activity);
                statusCallback.onStateChanged(false);
            }
        } catch (Exception unused) {
            // Any exception while showing is reported as false together with a fresh request,
            // provided a callback was given.
            if (statusCallback != null) {
                requestAd(activity);
                statusCallback.onStateChanged(false);
            }
        }
    }

    public void load(Context context) {
        requestAd(context);
    }

    public boolean isLoaded() {
        return this.interstitial != null;
    }

    public void requestAd(Context context) {
        try {
            // Example: the first call sets loading to true; a second call before onAdLoaded
            // returns without loading; once onAdLoaded stores the ad, later calls skip because
            // interstitial is non-null.
            if (this.interstitial == null && !this.loading) {
                this.loading = true;
                // The slot number becomes the string key, so slot 3 looks up "3".
                ModelServerSettingItem unitId = AppCache.getServerSetting().getUnitId(EnumAdMode.ADMOB, this.slot + "");
                // An empty unit id resets loading at once so a later call can retry.
                if (!unitId.isEmpty()) InterstitialAd.load(context, unitId.getSValue(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        AdMobInterstitial.this.interstitial = interstitialAd;
                        AdMobInterstitial.this.loading = false;
                        Logger.debug("+++", "Ad 1 onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.debug("test001", "Ad 1 --" + loadAdError.toString());
                        AdMobInterstitial.this.interstitial = null;
                        AdMobInterstitial.this.loading = false;
                    }
                });
                else this.loading = false;
            }
        } catch (Exception e) {
            // Resetting loading keeps a thrown lookup from blocking every later request.
            this.loading = false;
            e.printStackTrace();
        }
    }
}
