/*
 * Holds one interstitial from the Facebook ads SDK for a slot, built from the server's Facebook
 * unit id, and shows it once loaded. The constructor loads at once; requestAd attaches a listener
 * that reports load success or failure once to the ProgressCallback, reports clicks and dismissals
 * to the StatusCallback last given to show, and reloads after dismissal. Here loading marks that
 * an error with code 1001 arrived, and show then calls onStarted before reporting false.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.daldelia.enlargevpn.MyApp;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;

import app.cache.AppCache;
import ads.callbacks.ProgressCallback;
import ads.callbacks.StatusCallback;

public class FacebookInterstitial extends AdProvider {
    private StatusCallback callback;
    private InterstitialAd interstitial;
    private ProgressCallback listener;
    private boolean loading = false;
    private int slot;

    public FacebookInterstitial(int slot) {
        this.slot = slot;
        // load gets a null context, which requestAd passes on unchanged; the ad itself is built
        // with MyApp's context.
        load(null);
    }

    @Override
    public void setListener(ProgressCallback progressCallback) {
        this.listener = progressCallback;
    }

    @Override
    public void show(Activity activity, StatusCallback statusCallback) {
        // Example: no ad ready and loading true gives onStarted then onStateChanged(false); no ad
        // ready and loading false gives only false.
        if (this.interstitial == null || !this.interstitial.isAdLoaded()) {
            if (this.loading) {
                if (statusCallback != null) {
                    statusCallback.onStarted();
                    statusCallback.onStateChanged(false);
                }
                return;
            }
            if (statusCallback != null) {
                statusCallback.onStateChanged(false);
            }
            return;
        }
        // Stored before the invalidation check, so a later click or dismissal still reaches this
        // callback.
        this.callback = statusCallback;
        if (this.interstitial.isAdInvalidated()) {
            // An invalidated ad reports false and is not reloaded here.
            statusCallback.onStateChanged(false);
        } else {
            this.interstitial.show();
        }
    }

    public void load(Context context) {
        // The InterstitialAd object is created once; an empty unit id leaves it null, so every
        // later show reports false.
        if (this.interstitial == null) {
            ModelServerSettingItem fUnitId = AppCache.getServerSetting().getFUnitId(EnumAdMode.FACEBOOK, this.slot + "");
            if (fUnitId.isEmpty()) {
                return;
            }
            this.interstitial = new InterstitialAd(MyApp.getInstanceContext(), fUnitId.getSValue());
        }
        requestAd(context);
    }

    public void requestAd(Context context) {
        if (this.interstitial != null) {
            // A load starts only when no ad is ready, and loading is cleared at the start of each
            // request.
            if (!this.interstitial.isAdLoaded()) {
                this.loading = false;
                this.interstitial.loadAd(this.interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        FacebookInterstitial.this.loading = false;
                        // The listener is cleared after one notice, so it hears only the first
                        // load or failure after setListener.
                        if (FacebookInterstitial.this.listener != null) {
                            FacebookInterstitial.this.listener.onAdLoaded(FacebookInterstitial.this.slot);
                            FacebookInterstitial.this.listener = null;
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // A click is reported as true to the waiting caller.
                        if (FacebookInterstitial.this.callback != null) {
                            FacebookInterstitial.this.callback.onStateChanged(true);
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Error code 1001 sets loading and calls onStarted on the current
                        // callback; other errors only notify the listener.
                        if (adError != null && adError.getErrorCode() == 1001) {
                            FacebookInterstitial.this.loading = true;
                            if (FacebookInterstitial.this.callback != null) {
                                FacebookInterstitial.this.callback.onStarted();
                            }
                        }
                        if (FacebookInterstitial.this.listener != null) {
                            FacebookInterstitial.this.listener.onAdFailed(FacebookInterstitial.this.slot);
                            FacebookInterstitial.this.listener = null;
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloads before reporting dismissal, reusing the same InterstitialAd
                        // object.
                        FacebookInterstitial.this.requestAd(context);
                        if (FacebookInterstitial.this.callback != null) {
                            FacebookInterstitial.this.callback.onStateChanged(false);
                        }
                    }
                }).build());
            }
        }
    }
}
