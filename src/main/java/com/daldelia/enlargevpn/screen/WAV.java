/*
 * A screen whose every exit returns RESULT_OK with a boolean "watch" extra to the caller. The
 * watch button asks AdsManager to show an ad and then finishes at once. A banner may show at the
 * bottom, gated by the last ISP, the ad-country flag and server option 7.
 */
package com.daldelia.enlargevpn.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import ads.AdMobBanner;
import ads.AdsManager;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import ads.callbacks.AdLoadListener;
import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppPrefs;
import vpn.ScreenUtils;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;
import com.google.android.gms.ads.AdSize;

import res.LayoutIds;
import res.ViewIds;

public class WAV
    extends Activity
    implements View.OnClickListener {

    private TextView titleView;
    private TextView rewardTextView;
    private LinearLayout closeButton;
    private TextView watchButton;
    private LinearLayout adContainer;

    private AdMobBanner bannerAd;
    private AdView facebookAdView;

    /**
     * "watch" is true for back, close and the reward text, and false only for the watch button.
     */
    private void finishWithResult(boolean watch) {
        Intent intent = new Intent();
        intent.putExtra("watch", watch);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns with no banner when the lowercased last ISP contains "google", when not in an ad
     * country, or when option 7 is off or unit "7" is empty. Every mode other than ADMOB uses the
     * com.facebook.ads banner.
     */
    private void setupAds() {
        adContainer = findViewById(ViewIds.adContainer);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ScreenUtils.setScreenHeight(displayMetrics.heightPixels);
        String isp = AppPrefs.getLastIsp();
        // Lowercasing makes the "google" match case-insensitive; getLastIsp must not return null
        // here.
        isp=isp.toLowerCase();
        if(isp.contains("google")){
            return;
        }
        if (!AppCache.isInAdCountry()) {
            return;
        }
        if (AdSettings.adMode == EnumAdMode.ADMOB) {
            if (AppCache.getServerSetting().isOptEnabled(7)) {
                ModelServerSettingItem item = AppCache.getServerSetting().getUnitId(EnumAdMode.ADMOB, "7");
                if (item.isEmpty()) {
                    return;
                }

                final String id = item.getSValue();
                bannerAd = new AdMobBanner(this, id, AdSize.SMART_BANNER, new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                });
                // The AdMob banner's container is made visible before load, while the
                // com.facebook.ads banner is added without changing visibility.
                bannerAd.setContainer(adContainer);
                adContainer.setVisibility(View.VISIBLE);
                bannerAd.load();
            }
        } else {
            if (AppCache.getServerSetting().isFOptEnabled(7)) {
                ModelServerSettingItem item = AppCache.getServerSetting().getFUnitId(EnumAdMode.FACEBOOK, "7");
                if (item.isEmpty()) {
                    return;
                }
                final String id = item.getSValue();
                facebookAdView = new com.facebook.ads.AdView(WAV.this, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adContainer.addView(facebookAdView);
                facebookAdView.loadAd();
            }
        }
    }

    private void setupViews() {
        titleView = findViewById(ViewIds.watchTitle);
        rewardTextView = findViewById(ViewIds.rewardText);
        rewardTextView.setOnClickListener(this);
        closeButton = findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this);
        watchButton = findViewById(ViewIds.watchButton);
        watchButton.setOnClickListener(this);
        setupAds();
    }

    private void showRewardAd() {
        // The callback is empty, and finishWithResult runs right after, so the result sent back
        // does not depend on the ad.
        AdsManager.showAd(this,3,4, new AdsManager.AdsCallbackAdapter() {
            @Override
            public void onStateChanged(boolean success) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns the same result as the close button.
        finishWithResult(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Reward text and close both return true; the watch button starts the ad and returns
        // false.
        if (id == ViewIds.rewardText) {
            finishWithResult(true);
        } else if (id == ViewIds.closeButton) {
            finishWithResult(true);
        } else if (id == ViewIds.watchButton) {
            showRewardAd();
            finishWithResult(false);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.watchAd);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Only the com.facebook.ads banner is destroyed here; the AdMob banner is only paused and
        // resumed.
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
