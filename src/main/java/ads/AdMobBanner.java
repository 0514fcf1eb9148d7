/*
 * Loads an AdMob banner into a LinearLayout container, so setContainer must be called before load.
 * load reuses an AdView found in the container by ViewIds.adView or else adds a new one with the
 * unit id and size, then requests an ad. It attaches a listener that forwards only the loaded
 * event to the AdLoadListener. pause and resume act on the AdView that load stored, so they need a
 * successful load first.
 */
package ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import res.ViewIds;
import ads.callbacks.AdLoadListener;

public class AdMobBanner {
    private AdSize adSize;
    private AdView adView;
    private String adUnitId;
    private AdLoadListener callback;
    private LinearLayout container;
    private Context context;
    private AdListener listener = new AdListener() {
        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdLoaded() {
            if (AdMobBanner.this.callback != null) {
                AdMobBanner.this.callback.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
        }
    };

    public AdMobBanner(Context context, String adUnitId, AdSize adSize, AdLoadListener bannerAdListener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        this.callback = bannerAdListener;
    }

    /**
     * Throws NullPointerException if load has not yet set adView.
     */
    public void pause() {
        this.adView.pause();
    }

    public boolean load() {
        // Without a container nothing is loaded and false is returned.
        if (this.container == null) {
            return false;
        }
        AdView view = this.container.findViewById(ViewIds.adView);
        if (view == null) {
            // Unit id and size are set only on a newly made view; a view found in the container
            // keeps its own.
            view = new AdView(this.context);
            this.container.addView(view);
            view.setAdUnitId(this.adUnitId);
            view.setAdSize(this.adSize);
        }
        view.loadAd(new AdRequest.Builder().build());
        this.adView = view;
        this.adView.setAdListener(this.listener);
        return true;
    }

    public void resume() {
        this.adView.resume();
    }

    public AdMobBanner setContainer(LinearLayout container) {
        this.container = container;
        return this;
    }
}
