package com.daldelia.enlargevpn.screen;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdView;
import ads.AdMobBanner;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import ads.callbacks.AdLoadListener;
import adapter.AppListAdapter;
import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppPrefs;
import app.cache.ListHolder;
import app.core.BaseActivity;
import app.core.ToastUtils;
import app.dialog.MessageDialog;
import app.vpn.AppLister;
import app.vpn.BackgroundTask;
import vpn.ScreenUtils;
import app.vpn.VpnDetector;
import com.daldelia.enlargevpn.models.AppInfo;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;
import com.google.android.gms.ads.AdSize;

import res.AnimIds;
import res.LayoutIds;
import res.StringIds;
import res.ThemeIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Screen listing installed apps so the user can pick packages; the picked set is read and written
 * through AppPrefs.getDisabledApps and setDisabledApps.
 */
public class SptTun
        extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by updateCount: true when nothing is picked or when more packages are picked than the
     * adapter holds, otherwise false.
     */
    private boolean emptySelection = false;
    private BackgroundTask loadTask;
    private SearchView searchView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Working selection handed to the adapter; the adapter's item clicks change it and trigger
     * updateCount.
     */
    private Set<String> selectedPackages;
    private AppListAdapter adapter;
    private AdMobBanner bannerAd;
    private AdView facebookAdView;
    private RecyclerView recyclerView;
    /**
     * Same list object as ListHolder's; each finished load clears and refills it in place.
     */
    private List appList;
    /**
     * Snapshot of the stored selection at load time, compared against selectedPackages in
     * hasSelectionChanged.
     */
    private Set<String> savedPackages;
    private TextView statusText;
    private LinearLayout adContainer;
    private void loadAppList() {
        // Only one load runs at a time; a pull-to-refresh during a running load is ignored.
        if (loadTask == null || !loadTask.isRunning()) {
            loadTask = new BackgroundTask() {
                @Override
                public Object doInBackground() {
                    try {
                        // The listener is called on the worker thread, so each loaded app name is
                        // posted to the UI thread and shown as progress text.
                        List list = AppLister.listInternetApps(instance, new AppLister.AppInfoCallback() {
                            @Override
                            public void onAppFound(final AppInfo appInfo) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTitleText(appInfo.getAppName());
                                    }
                                });
                            }
                        });
                        // Posted to the UI thread, where the adapter reads both sets, ahead of
                        // onSuccess; it replaces them from prefs, and a null result leaves them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadSavedSelection();
                            }
                        });
                        if (list.size() > 0) {
                            Collections.sort(list, new Comparator() {
                                @Override
                                public int compare(Object object, Object object2) {
                                    return compareApps((AppInfo)object, (AppInfo)object2);
                                }

                                public int compareApps(AppInfo appInfo2, AppInfo appInfo3) {
                                    return this.compareNames(appInfo2.getAppName(), appInfo3.getAppName());
                                }

                                // Compares names character by character, ignoring case: differing
                                // chars are compared after upper- then lower-casing. "apple" and
                                // "Apple" give 0. When one name is a prefix of the other, the
                                // shorter sorts first: "Map" vs "Maps" gives 3 - 4 = -1.
                                private int compareNames(String string2, String string3) {
                                    int n = string2.length();
                                    int n2 = string3.length();
                                    int n3 = Math.min(n, n2);
                                    int n4 = 0;
                                    while (n4 < n3) {
                                        char c = string2.charAt(n4);
                                        char c2 = string3.charAt(n4);
                                        if (c != c2) {
                                            char c3 = Character.toUpperCase(c);
                                            char c4 = Character.toUpperCase(c2);
                                            if (c3 != c4) {
                                                char c5 = Character.toLowerCase(c3);
                                                char c6 = Character.toLowerCase(c4);
                                                if (c5 != c6) {
                                                    return c5 - c6;
                                                }
                                            }
                                        }
                                        ++n4;
                                    }
                                    return n - n2;
                                }
                            });
                        }
                        return list;
                    }
                    catch (Exception exception) {
                        // Any exception while loading, reading prefs or sorting yields an empty
                        // list, which onSuccess then copies over appList.
                        return new ArrayList();
                    }
                }

                @Override
                public boolean isRunning() {
                    return super.isRunning();
                }
            };
            loadTask.setListener(new BackgroundTask.TaskListener() {
                @Override
                public void onCancel() {
                    onLoadFinished();
                }

                @Override
                public void onPrepare() {
                    refreshLayout.setRefreshing(true);
                }

                @Override
                public void onSuccess(Object object) {
                    refreshLayout.setRefreshing(false);
                    // While inBackground is set, the result is dropped and appList keeps its
                    // earlier contents; the adapter is still rebound below.
                    if (!inBackground) {
                        List list = (List)object;
                        appList.clear();
                        appList.addAll(list);
                    }
                    // onFinished also calls onLoadFinished; it only rebinds and recounts, so a
                    // second call shows the same state.
                    onLoadFinished();
                }
            });
            loadTask.start2();
        }
    }

    private void loadSavedSelection() {
        Set<String> set = AppPrefs.getDisabledApps(instance);
        if (set != null) {
            selectedPackages.clear();
            selectedPackages.addAll(set);
            this.savedPackages.clear();
            this.savedPackages.addAll(set);
        }
    }

    /**
     * Apps not picked = adapter total minus picked, e.g. 40 apps with 5 picked gives 35. An empty
     * adapter gives 0 whatever is picked.
     */
    private int countUnselected() {
        int count = adapter.getAllCount();
        if (count <= 0) {
            return 0;
        }
        return count - selectedPackages.size();
    }

    /**
     * Records the screen height before choosing an ad network. A banner is built only when the
     * server setting enables option 2 and the unit item is not empty.
     */
    private void setupAds() {
        adContainer = (LinearLayout) findViewById(ViewIds.adContainer);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ScreenUtils.setScreenHeight(displayMetrics.heightPixels);
        if (AdSettings.adMode == EnumAdMode.ADMOB) {
            if (AppCache.getServerSetting().isOptEnabled(2)) {
                ModelServerSettingItem item = AppCache.getServerSetting().getUnitId(EnumAdMode.ADMOB, "5");
                if (item.isEmpty()) {
                    return;
                }
                final String id = item.getSValue();
                bannerAd = new AdMobBanner(this, id, AdSize.SMART_BANNER, new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                });
                bannerAd.setContainer(adContainer);
                adContainer.setVisibility(View.VISIBLE);
                bannerAd.load();
            }
        } else if (AdSettings.adMode == EnumAdMode.FACEBOOK) {
            if (AppCache.getServerSetting().isFOptEnabled(2)) {
                ModelServerSettingItem item = AppCache.getServerSetting().getFUnitId(EnumAdMode.FACEBOOK, "5");
                if (item.isEmpty()) {
                    return;
                }
                final String id = item.getSValue();
                facebookAdView = new com.facebook.ads.AdView(SptTun.this, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                LinearLayout adContainer = (LinearLayout) findViewById(ViewIds.adContainer);
                adContainer.addView(facebookAdView);
                facebookAdView.loadAd();
            }
        } else {
            if (AppCache.getServerSetting().isFOptEnabled(2)) {
                ModelServerSettingItem item = AppCache.getServerSetting().getMUnitId(EnumAdMode.MAX, "5");
                if (item.isEmpty()) {
                    return;
                }
                item.getSValue();
            }
        }
    }

    private void setupViews() {
        // Created before the load starts, because the load posts loadSavedSelection to fill them.
        selectedPackages = new ArraySet();
        savedPackages = new ArraySet();
        appList = ListHolder.getInstance().getList();
        refreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefresh);
        recyclerView = (RecyclerView) findViewById(ViewIds.appRecycler);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(ThemeIds.refreshColor);
        statusText = (TextView) findViewById(ViewIds.countText);
        // Starts with no data; apps and selection arrive in onLoadFinished.
        adapter = new AppListAdapter(instance, null);
        adapter.setItemListener(new AppListAdapter.ItemSelectionListener() {
            @Override
            public void onItemSelected(int n) {
                updateCount();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(instance, 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        searchView = (SearchView) findViewById(ViewIds.searchView);
        this.tweakSearchTextSize(searchView, 13);
        // Expanding focuses the field; clearing focus 300 ms later leaves it expanded but
        // unfocused.
        searchView.onActionViewExpanded();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
            }
        }, 300);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String string) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Filtering is skipped while a load is running, and that query is not
                        // applied again when the load ends.
                        if (loadTask != null && loadTask.isRunning()) {
                            return;
                        }
                        adapter.filter(string);
                    }
                });
                // Returning false leaves the default SearchView handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String string) {
                return false;
            }
        });
        setupAds();
    }

    /**
     * Reports a change only while a VPN is active. With nothing picked, it is a change if anything
     * was saved; otherwise it is a change when the sizes differ or any picked package is missing
     * from the snapshot.
     */
    private boolean hasSelectionChanged() {
        boolean checked = VpnDetector.isVpnActiveAny();
        if (checked) {
            int selectedSize = selectedPackages.size();
            int savedSize = savedPackages.size();
            if (selectedSize <= 0) {
                if (savedSize > 0) {
                    return true;
                }
            } else {
                if (selectedSize != savedSize) {
                    return true;
                }
                Iterator<String> iterator = selectedPackages.iterator();
                while (iterator.hasNext()) {
                    if (!savedPackages.contains(iterator.next())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void saveSelection() {
        if (selectedPackages != null) {
            AppPrefs.setDisabledApps(this.getApplicationContext(), selectedPackages);
        }
    }

    /**
     * Tries the view found by resource id first, then walks children at fixed indices 0, 2, 1, 0.
     * Any exception reruns that walk, and an exception in the walk itself propagates. Unit 2 is
     * TypedValue.COMPLEX_UNIT_SP, so 13 means 13 sp.
     */
    private void tweakSearchTextSize(SearchView searchView, int n) {
        try {
            int n2 = searchView.getContext().getResources().getIdentifier("app:id/search_src_text", null, null);
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(n2);
            if (autoCompleteTextView != null) {
                autoCompleteTextView.setTextSize(2, (float) n);
            } else {
                LinearLayout linearLayout = (LinearLayout) searchView.getChildAt(0);
                LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(2);
                LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);
                AutoCompleteTextView autoCompleteTextView2 = (AutoCompleteTextView) linearLayout3.getChildAt(0);
                autoCompleteTextView2.setTextSize(2, (float) n);
            }
        }
        catch (Exception exception) {
            LinearLayout linearLayout = (LinearLayout) searchView.getChildAt(0);
            LinearLayout linearLayout4 = (LinearLayout) linearLayout.getChildAt(2);
            LinearLayout linearLayout5 = (LinearLayout) linearLayout4.getChildAt(1);
            AutoCompleteTextView autoCompleteTextView2 = (AutoCompleteTextView) linearLayout5.getChildAt(0);
            autoCompleteTextView2.setTextSize(2, (float) n);
        }
    }

    private void showConfirmDialog() {
        new MessageDialog.Builder(instance)
                .setTitle(instance.getString(StringIds.confirmDialogTitle))
                .setMessage(instance.getString(StringIds.confirmDialogMessage))
                .setConfirmText(instance.getString(StringIds.confirmDialogButton))
                .setConfirmListener(new MessageDialog.ActionListener() {
                    @Override
                    public void onAction() {
                    }
                })
                .buildAndShow();
    }

    /**
     * Stops the refresh spinner and pushes the current list and selection to the adapter.
     */
    public void onLoadFinished() {
        refreshLayout.setRefreshing(false);
        adapter.setApps(appList, selectedPackages);
        updateCount();
    }

    public void updateCount() {
        int size = selectedPackages.size();
        if (size <= 0) {
            emptySelection = true;
        } else if (size == adapter.getAllApps().size()) {
            emptySelection = false;
        } else if (size < adapter.getAllApps().size()) {
            emptySelection = false;
        } else if (size > adapter.getAllApps().size()) {
            emptySelection = true;
        } else {
            emptySelection = false;
        }
        updateTitle();
        // The count panel stays visible from the first count on.
        findViewById(ViewIds.countPanel).setVisibility(View.VISIBLE);
    }

    public void updateTitle() {
        setTitleText(String.format(getString(StringIds.unselectedCountFormat), new Object[]{this.countUnselected()}));
    }

    public void setTitleText(String text) {
        statusText.setText(text);
    }

    @Override
    public void onBackPressed() {
        try {
            searchView.clearFocus();
            // With every app picked and a non-empty list, only the dialog is shown; the activity
            // stays and nothing is saved.
            if (countUnselected() == 0 && adapter.getAllApps().size() > 0) {
                showConfirmDialog();
            } else if (hasSelectionChanged()) {
                ToastUtils.showCustomToast(instance, getString(StringIds.selectionChangedToast));
                saveSelection();
                finish();
            } else {
                this.saveSelection();
                super.onBackPressed();
            }
        } catch (Throwable fault) {
            // On any failure, the screen goes back without saving and uses the backEnter/backExit
            // transition.
            super.onBackPressed();
            this.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(LayoutIds.splitTunnel);
        super.setupToolbar("Split Tunneling");
        setupViews();
        startLoading();
    }

    @Override
    public void onDestroy() {
        // An empty list is never handed back to ListHolder.
        if (appList != null && appList.size() > 0) {
            ListHolder.getInstance().setList(appList);
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        try {
            int n = menuItem.getItemId();
            if (n != android.R.id.home) {
                return super.onOptionsItemSelected(menuItem);
            }
            // The toolbar home button goes through the same back logic; exceptions are swallowed
            // and true is returned.
            onBackPressed();
        } catch (Exception exception) {
        }
        return true;
    }

    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadAppList();
    }

    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        super.onResume();
    }

    public void startLoading() {
        loadAppList();
    }
}
