/*
 * A server-picking screen that lists the cached countries in random order. Picking a country or
 * the best-choice entry stores it in AppCache, sets HmA.reconnectPending and closes with a
 * slide-out. The refresh button shows an ad through AdsManager, then shows the loading view, and
 * two seconds later it refetches the list, either as encrypted data through API or through
 * ConfigLoader, and reshuffles it. A banner for the mode in AdSettings goes into banner_container.
 * The AdMob banner is paused and resumed with the activity, and the Facebook view is destroyed
 * with it.
 */
package com.daldelia.enlargevpn.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelCountry;
import com.daldelia.enlargevpn.models.ModelDataEnc;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;
import com.daldelia.enlargevpn.network.API;
import com.daldelia.enlargevpn.network.APIListener;
import com.daldelia.enlargevpn.network.NetworkHelper;
import com.google.android.gms.ads.AdSize;

import adapter.CountryListAdapter;

import ads.AdMobBanner;
import ads.AdsManager;
import ads.callbacks.AdLoadListener;

import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppConfig;
import app.core.BaseActivity;
import app.core.ItemAdapter;

import res.AnimIds;
import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.LoadListener;
import app.config.ConfigLoader;

public class SLaA extends BaseActivity implements View.OnClickListener {
    private AdMobBanner bannerAd;
    /**
     * setupList replaces this adapter with one built on instance before any items are loaded.
     */
    CountryListAdapter serverAdapter = new CountryListAdapter(this, new ArrayList());
    /**
     * Set in onCreate to the most recently created instance.
     */
    static SLaA current;

    private LinearLayout bannerContainer;
    protected RecyclerView serverList;
    private com.facebook.ads.AdView facebookAd;


    /**
     * Lets the fetch callbacks reload the list from the cache after new data is processed.
     */
    static void reloadServers(SLaA activity, boolean shuffle) {
        activity.loadServers(shuffle);
    }

    /**
     * The branch follows AdSettings.adMode. The AdMob and Facebook branches each need their option
     * check to pass and a non-empty unit id, otherwise no banner is added. Only the AdMob branch
     * makes the container visible itself.
     */
    private void setupAds() {
        this.bannerContainer = findViewById(ViewIds.banner_container);
        if (AdSettings.adMode == EnumAdMode.ADMOB) {
            if (AppCache.getServerSetting().isOptEnabled(2)) {
                ModelServerSettingItem item = AppCache.getServerSetting().getUnitId(EnumAdMode.ADMOB, "" + 5);
                if (item.isEmpty()) {
                    return;
                }
                String id = item.getSValue();
                this.bannerAd = new AdMobBanner(this, id, AdSize.SMART_BANNER, new AdLoadListener() {
                    public void onAdLoaded() {
                    }
                });
                this.bannerAd.setContainer(this.bannerContainer);
                bannerContainer.setVisibility(View.VISIBLE);
                this.bannerAd.load();
            }
        } else if (AdSettings.adMode == EnumAdMode.FACEBOOK) {
            if (AppCache.getServerSetting().isFOptEnabled(2)) {
                ModelServerSettingItem item = AppCache.getServerSetting().getFUnitId(EnumAdMode.FACEBOOK, "" + 5);
                if (item.isEmpty()) {
                    return;
                }
                String id = item.getSValue();
                facebookAd = new com.facebook.ads.AdView(this, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                this.bannerContainer.addView(facebookAd);
                facebookAd.loadAd();
            }
        } else if (AppCache.getServerSetting().isFOptEnabled(2)) {
            AppCache.getServerSetting().getMUnitId(EnumAdMode.MAX, "" + 5);
        }
    }

    private void setupList() {
        findViewById(ViewIds.refresh_button).setOnClickListener(this);
        this.serverList = findViewById(ViewIds.recycler_view);
        this.serverList.setLayoutManager(new LinearLayoutManager(this.instance));
        this.serverAdapter = new CountryListAdapter(this.instance, new ArrayList());
        this.serverList.setAdapter(this.serverAdapter);
        this.serverAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            public void onItemClick(int i) {
                AppCache.setCountry((ModelCountry) SLaA.this.serverAdapter.getItem(i));
                // The flag is set before finish so it is already true when the home screen
                // resumes.
                HmA.reconnectPending = true;
                SLaA.this.finish();
                SLaA.this.overridePendingTransition(AnimIds.hold, AnimIds.slide_out);
            }
        });
        loadServers(true);
        findViewById(ViewIds.best_choice_button).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // This name matches the string HomeConnectViewController.updateCountry checks to
                // show the best-choice label and icon.
                AppCache.setCountry(new ModelCountry(0, "Best Choice"));
                HmA.reconnectPending = true;
                SLaA.this.finish();
                SLaA.this.overridePendingTransition(AnimIds.hold, AnimIds.slide_out);
            }
        });
    }

    private void refreshWithAd() {
        // The list refresh waits for the ad callback, so it runs only after AdsManager reports a
        // state change.
        AdsManager.showAd(this, 3, 6, new AdsManager.AdsCallbackAdapter() {
            public void onStateChanged(boolean finished) {
                // The refresh is queued only when the loading view is not already showing, so
                // repeated callbacks queue one refresh. It runs 2 seconds later.
                if (SLaA.this.findViewById(ViewIds.loading_view).getVisibility() != View.VISIBLE) {
                    SLaA.this.findViewById(ViewIds.loading_view).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SLaA.this.onRefresh();
                        }
                    }, 2000);
                }
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SLaA.class));
    }

    /**
     * The cached countries are copied into a new list, so shuffling reorders only the adapter's
     * copy. Any exception from shuffle leaves the copy in cached order.
     */
    private void loadServers(boolean isRandom) {
        List<ModelCountry> countries = new ArrayList<>();
        countries.addAll(AppCache.getCountryList().getCuntryList());
        if (isRandom) {
            try {
                Collections.shuffle(countries);
            } catch (Exception e) {
            }
        }
        this.serverAdapter.setItems(countries);
    }

    @Override
    protected void setupLayout() {
        // Plays the slide-in entrance that pairs with the hold and slide-out transition used on
        // every exit path.
        overridePendingTransition(AnimIds.slide_in, AnimIds.hold);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AnimIds.hold, AnimIds.slide_out);
    }

    public void onClick(View view) {
        if (view.getId() == ViewIds.refresh_button) {
            refreshWithAd();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_servers);
        setupToolbar("Fast Servers");
        setupList();
        current = this;
        setupAds();
    }

    public void onDestroy() {
        // The Facebook view is destroyed before super.onDestroy, and only if setupAds created it.
        if (this.facebookAd != null) {
            this.facebookAd.destroy();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home item is handled here; it closes the screen with the same
        // transition as back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        overridePendingTransition(AnimIds.hold, AnimIds.slide_out);
        return true;
    }

    public void onPause() {
        if (this.bannerAd != null) {
            this.bannerAd.pause();
        }
        super.onPause();
    }

    public void onRefresh() {
        fetchServers(true);
    }

    public void onResume() {
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }
        super.onResume();
    }

    public void fetchServers(final boolean isRefresh) {
        // minVersion 1 uses the encrypted list, anything else uses ConfigLoader. Both paths hide
        // the loading view and reshuffle the list.
        if (AppConfig.minVersion == 1) {
            API.getServerList("113", new APIListener.OnEncryptedServerList() {
                public void onSuccess(ModelDataEnc encData) {
                    // The data is processed on the callback's thread, and only the list reload and
                    // the loading-view change are posted to the UI thread.
                    NetworkHelper.processData(encData);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SLaA.reloadServers(SLaA.this, true);
                            findViewById(ViewIds.loading_view)
                                    .setVisibility(View.GONE);
                        }
                    });

                }

                // On failure the loading view is hidden and the list keeps its current contents.
                public void onFailed(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(ViewIds.loading_view)
                                    .setVisibility(View.GONE);
                        }
                    });
                }
            });
            return;
        }
        ConfigLoader.load(new LoadListener() {

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(ViewIds.loading_view).setVisibility(View.GONE);
                    }
                });

                SLaA.reloadServers(SLaA.this, true);
            }

            @Override
            public void onStart() {

            }
        });

    }
}
