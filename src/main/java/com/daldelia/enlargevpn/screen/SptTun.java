/*
 * Shows a searchable, pull-to-refresh list of apps returned by AppLister.listInternetApps and
 * keeps a set of disabled package names that is saved to prefs when the user leaves. onCreate
 * builds the views, then starts a BackgroundTask that lists the apps, loads the saved selection
 * and sorts the apps by name. The task hands the apps to the adapter through onLoadFinished,
 * together with the same disabledPackages set, so the adapter and this activity share one set.
 * Each item selection calls updateCount to rewrite the count text. On back, the selection is
 * compared with the snapshot taken at load time before it is saved, and the loaded list is kept in
 * ListHolder when the activity is destroyed.
 */
package com.daldelia.enlargevpn.screen;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

public class SptTun
        extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by updateCount to true when no package is disabled, or when more are disabled than the
     * adapter holds apps, and to false otherwise.
     */
    private boolean emptySelection = false;
    private BackgroundTask loadTask;
    private SearchView searchView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shared with the adapter through setApps, and loadSavedSelection refills it in place rather
     * than assigning a new set, so both sides keep reading the same instance.
     */
    private Set<String> disabledPackages;
    private AppListAdapter adapter;
    private AdMobBanner bannerAd;
    private AdView facebookAdView;
    private RecyclerView recyclerView;
    /**
     * Raw list taken from ListHolder; onSuccess clears and refills it, and onDestroy writes it
     * back when it is non-empty.
     */
    private List appList;
    /**
     * Snapshot of the stored selection at load time, compared against disabledPackages in
     * hasSelectionChanged.
     */
    private Set<String> savedDisabledPackages;
    private TextView statusText;
    private LinearLayout adContainer;
    /**
     * A new load starts only when no task exists or the previous one has stopped running, so pulls
     * to refresh during a load are ignored.
     */
    private void loadAppList() {
        if (loadTask == null || !loadTask.isRunning()) {
            loadTask = new BackgroundTask() {
                @Override
                public Object doInBackground() {
                    try {
                        // Each found app's name is posted to the UI thread and shown in statusText
                        // as progress; updateTitle later replaces it with the count.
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
                        // An empty list is returned unsorted.
                        if (list.size() > 0) {
                            Collections.sort(list, new Comparator() {
                                @Override
                                public int compare(Object first, Object second) {
                                    return compareApps((AppInfo)first, (AppInfo)second);
                                }

                                public int compareApps(AppInfo first, AppInfo second) {
                                    return this.compareNames(first.getAppName(), second.getAppName());
                                }

                                // Compares two names case-insensitively: equal chars are skipped,
                                // and differing chars are folded to upper and then lower case and
                                // returned as a difference. If one name is a prefix of the other,
                                // the shorter one sorts first. For example, "apple" vs "Banana":
                                // 'a' and 'B' become 'a' and 'b', giving -1, so apple comes first.
                                // "Mail" vs "mail" gives 0, and "Map" vs "Maps" gives 3 - 4 = -1.
                                private int compareNames(String first, String second) {
                                    int firstLength = first.length();
                                    int secondLength = second.length();
                                    int length = Math.min(firstLength, secondLength);
                                    int index = 0;
                                    while (index < length) {
                                        char firstChar = first.charAt(index);
                                        char secondChar = second.charAt(index);
                                        if (firstChar != secondChar) {
                                            char firstUpper = Character.toUpperCase(firstChar);
                                            char secondUpper = Character.toUpperCase(secondChar);
                                            if (firstUpper != secondUpper) {
                                                char firstLower = Character.toLowerCase(firstUpper);
                                                char secondLower = Character.toLowerCase(secondUpper);
                                                if (firstLower != secondLower) {
                                                    return firstLower - secondLower;
                                                }
                                            }
                                        }
                                        ++index;
                                    }
                                    return firstLength - secondLength;
                                }
                            });
                        }
                        return list;
                    }
                    catch (Exception exception) {
                        return new ArrayList();
                    }
                }

                @Override
                public boolean isRunning() {
                    return super.isRunning();
                }
            };
            // onPrepare shows the spinner, and both onSuccess and onCancel end in onLoadFinished,
            // so the adapter is rebound and the count refreshed either way.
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
                public void onSuccess(Object result) {
                    refreshLayout.setRefreshing(false);
                    // When inBackground is set, the result is dropped and appList keeps its old
                    // contents, but onLoadFinished still runs.
                    if (!inBackground) {
                        List list = (List)result;
                        appList.clear();
                        appList.addAll(list);
                    }
                    onLoadFinished();
                }
            });
            loadTask.start();
        }
    }

    /**
     * Both sets get identical contents, so right after a load hasSelectionChanged reports no
     * change until the user toggles an app.
     */
    private void loadSavedSelection() {
        Set<String> set = AppPrefs.getDisabledApps(instance);
        if (set != null) {
            disabledPackages.clear();
            disabledPackages.addAll(set);
            this.savedDisabledPackages.clear();
            this.savedDisabledPackages.addAll(set);
        }
    }

    /**
     * The enabled count is the adapter's total minus the disabled set: 40 apps with 3 disabled
     * gives 37. With no apps it returns 0 whatever the set holds, so no negative count shows
     * before the list loads.
     */
    private int countEnabled() {
        int count = adapter.getAllCount();
        if (count <= 0) {
            return 0;
        }
        return count - disabledPackages.size();
    }

    /**
     * Stores the screen height in ScreenUtils, then picks one banner source by AdSettings.adMode.
     * Each branch checks server option 2 and unit "5", and returns without a banner if the option
     * is off or the unit is empty.
     */
    private void setupAds() {
        adContainer = findViewById(ViewIds.adContainer);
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
                // The AdMob banner gets adContainer, which is made visible before load. onPause
                // and onResume later act on bannerAd only.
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
                // The com.facebook.ads banner is added straight into adContainer without changing
                // its visibility, and only onDestroy releases it.
                facebookAdView = new com.facebook.ads.AdView(SptTun.this, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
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
        disabledPackages = new ArraySet();
        savedDisabledPackages = new ArraySet();
        appList = ListHolder.getInstance().getList();
        refreshLayout = findViewById(ViewIds.swipeRefresh);
        recyclerView = findViewById(ViewIds.appRecycler);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(ThemeIds.refreshColor);
        statusText = findViewById(ViewIds.countText);
        // The adapter starts with no data; apps and the disabled set arrive only in
        // onLoadFinished.
        adapter = new AppListAdapter(instance, null);
        adapter.setItemListener(new AppListAdapter.ItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                updateCount();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(instance, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        searchView = findViewById(ViewIds.searchView);
        this.tweakSearchTextSize(searchView, 13);
        // The field is expanded at once, and the clearFocus posted 300 ms later removes the focus
        // that expanding gives it.
        searchView.onActionViewExpanded();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.clearFocus();
            }
        }, 300);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While a load is running, query changes are not passed to the adapter.
                        if (loadTask != null && loadTask.isRunning()) {
                            return;
                        }
                        adapter.filter(query);
                    }
                });
                // Returning false leaves the SearchView's default handling in place for both
                // callbacks.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        setupAds();
    }

    /**
     * Reports a change only while a VPN is active, and returns false otherwise. With an empty
     * current set, it is a change exactly when the snapshot is non-empty. Otherwise the sizes must
     * match and every current name must be in the snapshot. For example, {a,b} against {a,c} has
     * equal sizes, but b is missing, so it returns true.
     */
    private boolean hasSelectionChanged() {
        if (VpnDetector.isVpnActiveAny()) {
            int selectedSize = disabledPackages.size();
            int savedSize = savedDisabledPackages.size();
            if (selectedSize <= 0) {
                if (savedSize > 0) {
                    return true;
                }
            } else {
                if (selectedSize != savedSize) {
                    return true;
                }
                Iterator<String> iterator = disabledPackages.iterator();
                while (iterator.hasNext()) {
                    if (!savedDisabledPackages.contains(iterator.next())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes through the application context; the null check covers calls made before setupViews
     * created the set.
     */
    private void saveSelection() {
        if (disabledPackages != null) {
            AppPrefs.setDisabledApps(this.getApplicationContext(), disabledPackages);
        }
    }

    /**
     * Tries the view found by resource id first, then walks children at fixed indices 0, 2, 1, 0.
     * Any exception reruns that walk, and an exception in the walk itself propagates. The size is
     * in sp.
     */
    private void tweakSearchTextSize(SearchView searchView, int size) {
        try {
            // getIdentifier is given the full "app:id/search_src_text" name with null type and
            // package, so a failed lookup leads to the fixed child walk.
            int textId = searchView.getContext().getResources().getIdentifier("app:id/search_src_text", null, null);
            AutoCompleteTextView autoCompleteTextView = searchView.findViewById(textId);
            if (autoCompleteTextView != null) {
                autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            } else {
                LinearLayout searchBar = (LinearLayout) searchView.getChildAt(0);
                LinearLayout editFrame = (LinearLayout) searchBar.getChildAt(2);
                LinearLayout searchPlate = (LinearLayout) editFrame.getChildAt(1);
                AutoCompleteTextView searchText = (AutoCompleteTextView) searchPlate.getChildAt(0);
                searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
        catch (Exception exception) {
            LinearLayout searchBar = (LinearLayout) searchView.getChildAt(0);
            LinearLayout editFrame = (LinearLayout) searchBar.getChildAt(2);
            LinearLayout searchPlate = (LinearLayout) editFrame.getChildAt(1);
            AutoCompleteTextView searchText = (AutoCompleteTextView) searchPlate.getChildAt(0);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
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
     * Rebinds the adapter with appList and the shared disabled set, then refreshes the count; it
     * runs after both success and cancel.
     */
    public void onLoadFinished() {
        refreshLayout.setRefreshing(false);
        adapter.setApps(appList, disabledPackages);
        updateCount();
    }

    public void updateCount() {
        int size = disabledPackages.size();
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
        findViewById(ViewIds.countPanel).setVisibility(View.VISIBLE);
    }

    public void updateTitle() {
        // Formats the enabled count from countEnabled into unselectedCountFormat, overwriting any
        // app name written during loading.
        setTitleText(String.format(getString(StringIds.unselectedCountFormat), new Object[]{this.countEnabled()}));
    }

    public void setTitleText(String text) {
        statusText.setText(text);
    }

    @Override
    public void onBackPressed() {
        try {
            searchView.clearFocus();
            // With a non-empty list and no enabled app, back only opens the dialog: nothing is
            // saved and the screen stays.
            if (countEnabled() == 0 && adapter.getAllApps().size() > 0) {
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
            // Any throwable falls back to default back handling, and only this path applies the
            // back transition animation.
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
        // An empty list is not written, so a load that found nothing does not replace a list
        // stored earlier.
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
            int itemId = menuItem.getItemId();
            // Only the toolbar Up item goes to onBackPressed; exceptions from it are swallowed,
            // and true is returned.
            if (itemId != android.R.id.home) {
                return super.onOptionsItemSelected(menuItem);
            }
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
        // Pull to refresh reruns loadAppList, which does nothing while the current load is still
        // running.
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
