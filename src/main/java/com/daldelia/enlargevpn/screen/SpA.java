/*
 * Runs the splash screen that decides when and how the app moves on to the home screen. Startup is
 * a chain of asynchronous steps: consent first, then first-run and VPN-state checks, an optional
 * IP lookup, and configuration from Firestore with Firebase Remote Config as a fallback. After the
 * configuration, ad setup runs and may load an interstitial. The flags dataLoaded, adLoaded,
 * readyToNavigate and homeStarted are shared by these callbacks and meet in checkLaunchConditions.
 * homeStarted ensures Home is opened by only one path, and a ten-second timeout forces the flags
 * so the splash cannot wait forever.
 */
package com.daldelia.enlargevpn.screen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelBCountry;
import com.daldelia.enlargevpn.models.ModelData;
import com.daldelia.enlargevpn.models.ModelGSetting;
import com.daldelia.enlargevpn.models.ModelLocation;
import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.models.ModelServerSetting;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;
import com.daldelia.enlargevpn.network.API;
import com.daldelia.enlargevpn.network.APIListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.AdsManager;
import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppConfig;
import app.cache.AppPrefs;
import ads.callbacks.ProgressCallback;
import app.core.BaseActivity;
import app.config.FirestoreHelper;
import res.LayoutIds;
import res.StringIds;
import res.ThemeIds;
import res.ViewIds;
import app.vpn.CollectionUtils;
import app.vpn.CryptoUtil;
import app.vpn.DeviceInfo;
import app.vpn.Logger;
import app.vpn.VpnDetector;

/**
 * Implements ProgressCallback so the ads layer can report the result of interstitial slots 3 and
 * 12 back to the splash through onAdLoaded and onAdFailed.
 */
public class SpA extends BaseActivity implements View.OnClickListener , ProgressCallback {

    /**
     * Set only by a successful load in loadInterstitial and cleared by the ad's dismiss or
     * show-failure callbacks; showInterstitial treats null as "no ad to show".
     */
    private InterstitialAd interstitialAd=null;
    /**
     * Becomes true once a configuration attempt has finished, whether it succeeded or not. While
     * it is false, checkLaunchConditions starts another Firestore load instead of navigating.
     */
    private boolean dataLoaded = false;
    /**
     * The single-navigation guard; every path that opens Home or the blocked dialog sets it first
     * or right after, and checkLaunchConditions and the load-failure callback return early when it
     * is set.
     */
    private boolean homeStarted = false;

    private boolean initDone = false;
    /**
     * True once the splash no longer needs to wait for an ad. This happens after a load result, a
     * slot callback, the timeout, or an ad setup that decided not to load one.
     */
    private boolean adLoaded = false;

    /**
     * Set by showVersion as soon as the checks pass, so in practice navigation waits on dataLoaded
     * and adLoaded rather than on this flag.
     */
    private boolean readyToNavigate = false;
    /**
     * Defaults to "0", but readFromIntent overwrites it with the "flag" extra, which is null when
     * the extra is absent; TextUtils.equals treats null like any value other than "1".
     */
    private String source = "0";
    private boolean pendingFlag = false;
    /**
     * Created with no explicit Looper during activity construction, so it posts to the main
     * thread's looper.
     */
    private Handler timeoutHandler = new Handler();
    // Fallback: forces navigation if loading takes too long
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("###","timeout triggered");
            readyToNavigate = true;
            adLoaded = true;
            dataLoaded = true;
            checkLaunchConditions();
        }
    };
    /**
     * Latched to true by the first Remote Config fetch that returns a non-empty "data" value; the
     * retry logic checks it before fetching again.
     */
    private boolean remoteDataFound = false;

    /**
     * Fills in the device's country code and name only when no country code is stored yet, so a
     * country saved earlier, for example by the IP lookup, is kept; then starts the configuration
     * load.
     */
    private void prepareSettings() {
        final String iso = AppPrefs.getCountryCode();
        if (TextUtils.isEmpty(iso)) {
            AppPrefs.saveCountryCode(DeviceInfo.getCountryCode());
            AppPrefs.saveCountryString(DeviceInfo.getCountryName());
        }
        loadFirestoreConfig(true);
    }

    private void readFromIntent() {
        // getStringExtra returns null rather than throwing when the extra is missing, so in that
        // case source becomes null and the catch is not reached.
        try {
            source = getIntent().getStringExtra("flag");
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }
    private void showVersion() {
        final TextView versionName = findViewById(ViewIds.versionText);
        // Marking the splash ready here means the version label and readiness are set together
        // once consent and the first-run and VPN checks have passed.
        versionName.setText("v1.1.3");
        readyToNavigate = true;
    }

    /**
     * Reached after the consent form closes. The app continues whether or not the form reported an
     * error, so consent problems never stop startup.
     */
    private void onConsentFormDone(FormError error) {
        if (error != null) {
            Logger.log("+++","Form error: " + error.getMessage());
        }
        proceedAfterChecks();
    }

    private void showConsentForm(ConsentForm form) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(SpA.this);
        // In the User Messaging Platform, status 2 is ConsentStatus.REQUIRED; the form is shown
        // only then, and any other status continues straight to the checks.
        if (consentInformation.getConsentStatus() == 2) {
            form.show(SpA.this, formError -> onConsentFormDone(formError));
        } else {
            proceedAfterChecks();
        }
    }

    private void onConsentLoadError(FormError error) {
        Logger.log("+++","Load form error: " + error.getMessage());
        proceedAfterChecks();
    }

    /**
     * Success path of requestConsentInfoUpdate; a form is loaded only when the platform says one
     * is available, otherwise startup continues.
     */
    private void onConsentInfoUpdated(ConsentInformation consentInformation) {
        if (consentInformation.isConsentFormAvailable()) {
            requestConsentForm();
        } else {
            proceedAfterChecks();
        }
    }

    private void onConsentInfoError(FormError error) {
        Logger.log("+++","Consent error: " + error.getMessage());
        proceedAfterChecks();
    }

    /**
     * Fallback source of configuration, with a retry count. For example, a call with 4 that keeps
     * finding no data tries four times, waits one second before each retry, and after the fourth
     * failure calls proceedAfterConfig with whatever AppConfig already holds.
     */
    private void fetchRemoteConfig(final int attempts){
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of zero makes each call ask the server again instead of reusing
        // a cached fetch, which the retries depend on.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();

        remoteConfig.setConfigSettingsAsync(settings);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            String data = remoteConfig.getString("data");
                            if(!TextUtils.isEmpty(data)){
                                remoteDataFound=true;
                                // parseRemoteData calls proceedAfterConfig itself, even when
                                // parsing fails, so this path returns without calling it again.
                                parseRemoteData(data);
                                return;
                            }
                        }
                        if(!remoteDataFound) {
                            if(attempts>1) {
                                try{
                                    Thread.sleep(1000);
                                }catch (Exception ui){}
                                // Each retry passes attempts-1, so the chain ends when attempts
                                // reaches 1 and falls through to proceedAfterConfig.
                                fetchRemoteConfig(attempts-1);
                                return;
                            }
                        }
                        proceedAfterConfig();
                    }
                });
        return;
    }
    private void requestConsentForm() {
        UserMessagingPlatform.loadConsentForm(SpA.this, form -> showConsentForm(form), error -> onConsentLoadError(error));
    }

    /**
     * Joins both configuration paths. It marks the data as loaded even when nothing was parsed, so
     * startup moves on to ads with the defaults already in AppConfig.
     */
    private void proceedAfterConfig() {
        dataLoaded=true;
        initAds();
        return;
    }
    /**
     * Primary configuration source. The document's "data" field is an encrypted JSON string that
     * is decrypted, parsed into ModelData and copied into AppConfig, AppCache and AdSettings.
     */
    private void loadFirestoreConfig(final boolean refetch){
        FirestoreHelper.fetchDocument(FirestoreHelper.getDataDocument(), new FirestoreHelper.DataCallback() {
            @Override
            public void onData(Map map) {
                try {
                    Logger.log("+++","fs-read!!!");
                    // A missing field or a failed decrypt or parse throws into the outer catch,
                    // which switches to Remote Config with four attempts. AppConfig fields
                    // assigned before the exception keep their new values.
                    String enString = (String)map.get("data");
                    String data = CryptoUtil.decrypt(enString);
                    Gson gson = new Gson();
                    ModelData model = gson.fromJson(data, ModelData.class);
                    AppConfig.botPercent=model.bot_percent;
                    ModelGSetting setting=model.modelGSetting;
                    AppConfig.version = setting.getVersion();
                    AppConfig.updateMessage = setting.getUpdateMessage1();
                    AppConfig.packageName = setting.getPackageName();
                    AppConfig.published = setting.getPublished();
                    AppConfig.interval = setting.getInterval();
                    AppConfig.ratingInterval = setting.getRating_interval();
                    AppConfig.whatsIpMode = setting.getWhatsIPMode();
                    AppConfig.whatsIpKey0 = setting.getWhatsIPKey0();
                    AppConfig.whatsIpKey1 = setting.getWhatsIPKey1();
                    AppConfig.sn = setting.getSn();
                    AppConfig.maintain = setting.getMaintain();
                    AppConfig.maintainMessage = setting.getMaintainMesasge();
                    AppConfig.ipCheckUrl = setting.getWhatsmyip_url();
                    AppConfig.isA = setting.getIs_a();
                    AppConfig.forceUpdate = setting.getIs_u();
                    AppConfig.adNetwork = setting.getR_a();
                    AppConfig.updateUrl = setting.getA_u();
                    // Each list replaces the cached one only when it is non-empty, so an empty or
                    // absent list in the config keeps the previous cache.
                    if (!CollectionUtils.isEmpty(setting.getCounries())) {
                        AppCache.getCountryList().setCountryList(setting.getCounries());
                    }
                    if (!CollectionUtils.isEmpty(setting.getBCounries())) {
                        try {
                            AppCache.getBCountryList().setCountryList(setting.getBCounries());
                            List<ModelBCountry> countries=setting.getBCounries();
                            for (ModelBCountry country : countries) {
                                Logger.log("+++", "bcountry=" + country.getBlack_country_code()+" "+country.getBlack_country_name());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (!CollectionUtils.isEmpty(setting.getAdCList())) {
                        try {
                            AppCache.getAdCountryList().setCountryList(setting.getAdCList());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (!CollectionUtils.isEmpty(model.servers)) {
                        for(ModelServer server:model.servers) Logger.log("+++","server set "+server.getServerType()+"  "+server.getIp());
                        AppCache.getServerList().setServers(model.servers);
                    }
                    try {
                        // Unlike the other lists, an absent VIP server list clears the cache by
                        // setting an empty list.
                        if (!CollectionUtils.isEmpty(model.e_servers)) {
                            AppCache.getVipServerList().setServers(model.e_servers);
                        } else {
                            Logger.log("+++","e_servers=empty");
                            AppCache.getVipServerList().setServers(new ArrayList<>());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // A published value of 1 turns ads off here; the IP-lookup callback in
                    // proceedAfterChecks can set adsEnabled to true again when the ISP name
                    // contains "google", which happens before this runs.
                    if (AppConfig.published == 1) {
                        AdSettings.adsEnabled=false;
                    }

                    ModelServerSetting ss=model.modelServerSetting;
                    if(ss!=null) {
                        AppCache.setServerSetting(ss);
                    }
                    // An adNetwork of 1, or a cached ISP name containing "google", selects AdMob.
                    // An adNetwork of 2 selects Facebook. An adNetwork of 3 leaves the current mode
                    // unchanged, and any other value selects IRON.
                    if(AppConfig.adNetwork==1 || AppPrefs.getLastIsp().toLowerCase().contains("google")) {
                        AdSettings.adMode = EnumAdMode.ADMOB;
                        Logger.log("+++", "admob enabled...");
                    }else{
                        if(AppConfig.adNetwork==2){
                            AdSettings.adMode= EnumAdMode.FACEBOOK;
                            Logger.log("+++", "facebook admob enabled...");
                        }else if(AppConfig.adNetwork!=3){
                            AdSettings.adMode= EnumAdMode.IRON;
                            Logger.log("+++", "iron enabled... not facebook");
                        }
                    }
                    // Success calls proceedAfterConfig directly and returns, so the Remote Config
                    // fallback is skipped.
                    proceedAfterConfig();
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Logger.log("+++","fs-parsing failed!!!");
                fetchRemoteConfig(4);
            }

            @Override
            public void onFailure() {
                Logger.log("+++","fs-failed!!!");
                fetchRemoteConfig(4);
            }
        });
    }

    /**
     * Applies the same mapping and ad-mode selection as the Firestore success path to the Remote
     * Config payload.
     */
    private void parseRemoteData(String data){
        try {
            // The Remote Config value is encrypted in the same format as the Firestore field, so
            // the same decrypt-then-Gson steps apply.
            data = CryptoUtil.decrypt(data);
            Gson gson = new Gson();
            ModelData model = gson.fromJson(data, ModelData.class);
            AppConfig.botPercent=model.bot_percent;
            ModelGSetting setting=model.modelGSetting;
            AppConfig.version = setting.getVersion();
            AppConfig.updateMessage = setting.getUpdateMessage1();
            AppConfig.packageName = setting.getPackageName();
            AppConfig.published = setting.getPublished();
            AppConfig.interval = setting.getInterval();
            AppConfig.ratingInterval = setting.getRating_interval();
            AppConfig.whatsIpMode = setting.getWhatsIPMode();
            AppConfig.whatsIpKey0 = setting.getWhatsIPKey0();
            AppConfig.whatsIpKey1 = setting.getWhatsIPKey1();
            AppConfig.sn = setting.getSn();
            AppConfig.maintain = setting.getMaintain();
            AppConfig.maintainMessage = setting.getMaintainMesasge();
            AppConfig.ipCheckUrl = setting.getWhatsmyip_url();
            AppConfig.isA = setting.getIs_a();
            AppConfig.forceUpdate = setting.getIs_u();
            AppConfig.adNetwork = setting.getR_a();
            AppConfig.updateUrl = setting.getA_u();
            if (!CollectionUtils.isEmpty(setting.getCounries())) {
                AppCache.getCountryList().setCountryList(setting.getCounries());
            }
            if (!CollectionUtils.isEmpty(setting.getBCounries())) {
                try {
                    AppCache.getBCountryList().setCountryList(setting.getBCounries());
                    List<ModelBCountry> countries=setting.getBCounries();
                    for (ModelBCountry country : countries) {
                        Logger.log("+++", "bcountry=" + country.getBlack_country_code()+" "+country.getBlack_country_name());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (!CollectionUtils.isEmpty(setting.getAdCList())) {
                try {
                    AppCache.getAdCountryList().setCountryList(setting.getAdCList());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (!CollectionUtils.isEmpty(model.servers)) {
                for(ModelServer server:model.servers) Logger.log("+++","server set "+server.getServerType()+"  "+server.getIp());
                AppCache.getServerList().setServers(model.servers);
            }
            try {
                if (!CollectionUtils.isEmpty(model.e_servers)) {
                    AppCache.getVipServerList().setServers(model.e_servers);
                } else {
                    Logger.log("+++","e_servers=empty");
                    AppCache.getVipServerList().setServers(new ArrayList<>());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (AppConfig.published == 1) {
                AdSettings.adsEnabled=false;
            }

            ModelServerSetting ss=model.modelServerSetting;
            if(ss!=null) {
                AppCache.setServerSetting(ss);
            }
            // Same rule as the Firestore path. For example, adNetwork 3 with a cached ISP of
            // "Google LLC" still selects AdMob, because the ISP is lowercased before the "google"
            // check.
            if(AppConfig.adNetwork==1 || AppPrefs.getLastIsp().toLowerCase().contains("google")) {
                AdSettings.adMode = EnumAdMode.ADMOB;
                Logger.log("+++", "admob enabled...");
            }else{
                if(AppConfig.adNetwork==2){
                    AdSettings.adMode= EnumAdMode.FACEBOOK;
                    Logger.log("+++", "facebook admob enabled...");
                }else if(AppConfig.adNetwork!=3){
                    AdSettings.adMode= EnumAdMode.IRON;
                    Logger.log("+++", "iron enabled... not facebook");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log("+++","fs-parsing failed!!!");
        }
        proceedAfterConfig();
    }
    /**
     * Starts the startup chain from onCreate. Every success and error path through the consent
     * callbacks ends in proceedAfterChecks.
     */
    private void requestConsent() {
        // Marks the user as not under the age of consent for this consent request.
        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(SpA.this);
        consentInformation.requestConsentInfoUpdate(SpA.this, parameters, () -> onConsentInfoUpdated(consentInformation), error -> onConsentInfoError(error));
    }

    /**
     * Without a loaded ad, Home opens at once, since nothing else will open it.
     */
    private void showInterstitial() {
        // When an ad is present, Home opens later from the ad's dismiss or show-failure callback
        // set in loadInterstitial, not from here.
        if (interstitialAd != null) {
            interstitialAd.show(SpA.this);
        } else {
            startActivityFresh(HmA.class);
        }
    }

    /**
     * Called only from checkLaunchConditions once the data is loaded, the ad wait is over and the
     * splash is ready. It decides between the blocked dialog, an interstitial before Home, and
     * opening Home directly.
     */
    private void navigateFromSplash() {
        // A blocked user gets a dialog that ends the task. The timeout is cancelled and homeStarted
        // set, so no later path shows the dialog again.
        if (AppPrefs.isUserBlocked()) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            homeStarted = true;
            String msg ="Sorry, you don't have permission to use this service.\n Please contact with support team.";
            MaterialDialog.Builder builder = new MaterialDialog.Builder(SpA.this);
            builder.title("Warning");
            builder.content(msg);
            builder.titleColor(Color.WHITE); builder.contentColor(Color.WHITE);
            builder.positiveColor(Color.WHITE); builder.negativeColor(Color.WHITE);
            builder.cancelable(false);
            builder.backgroundColorRes(ThemeIds.blockedDialog);
            builder.positiveText(getString(StringIds.dialogOk));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finishTask();
                    return;
                }
            });
            builder.build().show();
            return;
        }
        if (homeStarted) {
            return;
        }
        // The ad branch needs AdMob mode, the option matching the source ("1" uses option 12, any
        // other value uses option 1), and a splash run other than the first. This is the same test
        // initAds used to decide whether to load an ad.
        if ((AdSettings.adMode== EnumAdMode.ADMOB && ((TextUtils.equals(source, "1") && AppCache.getServerSetting().isOptEnabled(12)) || (!TextUtils.equals(source, "1") && AppCache.getServerSetting().isOptEnabled(1))))
                && !AppCache.getAppSetting().isFirstSplashRun()) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            // homeStarted is set before the ad appears, which stops checkLaunchConditions and the
            // timeout from also opening Home. In this branch Home is started by the ad's dismiss
            // or show-failure callback in loadInterstitial, or by showInterstitial when no ad has
            // loaded.
            homeStarted = true;
            if (TextUtils.equals(source, "1")) {
                if(AdSettings.adMode== EnumAdMode.ADMOB) {
                    showInterstitial();
                }else
                    startActivityFresh(HmA.class);
            } else {
                Logger.log("+++","start splash ads...");
                if(AdSettings.adMode== EnumAdMode.ADMOB) {
                    showInterstitial();
                }else
                    startActivityFresh(HmA.class);
            }
        } else {
            // Clearing the first-splash flag here means the very first launch always goes straight
            // to Home, and later launches become eligible for the splash interstitial.
            AppCache.getAppSetting().setFirstSplashRun(false);
            timeoutHandler.removeCallbacks(timeoutRunnable);
            homeStarted = true;
            Logger.log("+++","start Home from the First Splash Run");
            startActivityFresh(HmA.class);
        }
    }

    /**
     * Runs after consent is settled and leads either to the terms screen, a VPN warning dialog, or
     * the normal load sequence that ends with the timeout being armed.
     */
    private void proceedAfterChecks() {
        if (AppCache.getAppSetting().isFirstRun() || !AppCache.getAppSetting().isAgreedTerms()) {
            // The first-run flag is cleared before leaving, so only terms not yet agreed can send
            // later launches back to that screen.
            AppCache.getAppSetting().setFirstRun(false);
            restartWith(DIRE.createIntent(instance));
            return;
        }
            // A VPN that is active but not connected to this app's service stops startup with a
            // dialog whose OK button finishes the activity. This path returns before the timeout
            // is posted.
            if(VpnDetector.isVpnActive() && !VpnDetector.isVpnConnected() ) {
                try {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(instance);
                    builder.title(getString(StringIds.vpnDialogTitle));
                    builder.content(getString(StringIds.vpnDialogMessage));
                    builder.titleColor(Color.WHITE);
                    builder.contentColor(Color.WHITE);
                    builder.positiveColor(Color.WHITE);
                    builder.negativeColor(Color.WHITE);
                    builder.backgroundColorRes(ThemeIds.vpnDialog);
                    builder.positiveText(getString(StringIds.dialogOk));
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                            return;
                        }
                    });
                    builder.build().show();
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            showVersion();
            readFromIntent();
                Logger.log("@@@", "fromWhere" + source);
                // The IP lookup runs only when the app's own VPN is not connected and no ISP is
                // cached, so the stored location and ISP describe the real connection; both
                // outcomes go on to prepareSettings.
                if (!VpnDetector.isVpnConnected()&&TextUtils.isEmpty(AppPrefs.getLastIsp())) {
                    APIListener.OnIpLookupLocation cb = new APIListener.OnIpLookupLocation() {
                        @Override
                        public void onSuccess(ModelLocation location) {
                            try {
                                if(location!=null && !location.isEmpty()) {
                                    AppPrefs.saveLocationInfo(location.getIsp(), location.getCountryCode(), location.getCountry());
                                    AppPrefs.saveLocalIp(location.getQuery());
                                    // An ISP containing "google" turns ads on here. The AdMob
                                    // selection during configuration checks the same saved ISP.
                                    if(!TextUtils.isEmpty(location.getIsp()) && location.getIsp().toLowerCase().contains("google")) AdSettings.adsEnabled=true;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Logger.log("+++","called ipapi...");
                            prepareSettings();
                        }

                        @Override
                        public void onFailed(String message) {
                            Logger.log("+++","ipapi error");
                            prepareSettings();
                        }
                    };
                    requestIpLocation(cb);
                } else {
                    Logger.log("+++","no need ipapi");
                    prepareSettings();
                }

            // The timeout is armed only on this path, 10000 ms after the lookup or configuration
            // load starts, and onDestroy or navigation removes it.
            timeoutHandler.postDelayed(timeoutRunnable, 10000);
    }
    /**
     * The join point for all asynchronous results; it can be called several times, and each guard
     * makes repeated calls return until every condition holds.
     */
    private void checkLaunchConditions(){
        if(!dataLoaded){
            // Missing data starts a new Firestore read, which will call back here through
            // proceedAfterConfig.
            loadFirestoreConfig(true);
            return;
        }
        // In test mode no interstitial is awaited, so a missing ad does not hold up navigation.
        if (!AdSettings.adsTestMode && !adLoaded){
            return;
        }

        if (homeStarted){
            Logger.log("+++","already app running");
            return;
        }
        if(readyToNavigate){
            navigateFromSplash();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Forwards the lookup result to the given callback; a null callback is accepted and the result
     * is then dropped.
     */
    public void requestIpLocation(APIListener.OnIpLookupLocation callback) {
        API.getIpLookupLocation(new APIListener.OnIpLookupLocation() {
            @Override
            public void onSuccess(ModelLocation serverModel) {
                if(callback!=null){
                    callback.onSuccess(serverModel);
                }
            }

            @Override
            public void onFailed(String error) {
                if(callback!=null){
                    callback.onFailed(error);
                }
            }
        });
    }

    /**
     * Reads the server settings to choose test mode, starts the ad SDK only outside test mode, and
     * decides whether to wait for a splash interstitial before calling checkLaunchConditions.
     */
    public void initAds(){
        try {
            // Test mode is the inverse of the server's AdMob switch. If reading the settings
            // throws, the catch keeps the previous adsTestMode value.
            AdSettings.adsTestMode =!AppCache.getServerSetting().isAdmobEnabled();
            Logger.log("+++","Ads Enabled = " + ((AdSettings.adsTestMode) ? "false" : "enabled"));
            Logger.log("+++","Spa Enabled = " + ((AppCache.getServerSetting().isOptEnabled(1)) ? "enabled" : "false"));
            Logger.log("+++","For2 Enabled = " + ((!AppCache.getServerSetting().isOptEnabled(12)) ? "false" : "enabled"));

            if(!AdSettings.adsTestMode) {
                AdsManager.start(SpA.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initDone=true;
        // Same test as in navigateFromSplash, so an ad is loaded exactly when navigation will try
        // to show one.
        if((AdSettings.adMode== EnumAdMode.ADMOB && ((TextUtils.equals(source, "1") && AppCache.getServerSetting().isOptEnabled(12)) || (!TextUtils.equals(source, "1") && AppCache.getServerSetting().isOptEnabled(1))))
                && !AppCache.getAppSetting().isFirstSplashRun()) {
            // For example, source "1" with option 12 on loads slot 12. With source "1" and option
            // 12 off, the outer test fails, so this inner else runs only when source is not "1",
            // which loads slot 3.
            if (TextUtils.equals(source, "1") && AppCache.getServerSetting().isOptEnabled(12)) {
                loadInterstitial(12);
            } else {
                loadInterstitial(3);
            }
            AdsManager.setInterstitialListener(SpA.this,source);
        }else{
            // With no ad to wait for, the ad condition is released right away, and navigation
            // depends only on the data and readiness flags.
            adLoaded=true;
            Logger.log("+++","adloaded true without loading");
        }
        checkLaunchConditions();
        return;
    }

    /**
     * Loads the AdMob interstitial for the unit configured under the given slot. Its callbacks
     * store the ad, release the ad wait and later open Home after the ad closes.
     */
    public void loadInterstitial(int slot){
        final ModelServerSetting serverSetting=AppCache.getServerSetting();
        final ModelServerSettingItem unitItem=serverSetting.getUnitId(EnumAdMode.ADMOB, ""+slot);
        // With no unit configured, nothing is loaded and adLoaded stays false until a slot
        // callback or the timeout releases it.
        if(unitItem.isEmpty()) return;
        String unitId=unitItem.getSValue();
        Logger.log("+++","unitId = " + unitId);
        InterstitialAd.load(SpA.this, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Logger.log("+++","Splash ad loaded");
                // The ad is stored before checkLaunchConditions runs, so navigateFromSplash finds
                // it and shows it rather than opening Home.
                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Clear the reference so the ad isn't shown a second time.
                        interstitialAd = null;
                        Logger.log("+++","The ad was dismissed.");
                        // Setting the flag here as well keeps later calls to checkLaunchConditions
                        // from navigating a second time.
                        homeStarted = true;
                        startActivityFresh(HmA.class);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Clear the reference so the ad isn't shown a second time.
                        interstitialAd = null;
                        Logger.log("+++","The ad failed to show.");
                        homeStarted = true;
                        startActivityFresh(HmA.class);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Logger.log("+++","The ad was shown.");
                    }
                });
                adLoaded = true;
                // If the timeout or another path has already opened Home, homeStarted makes this
                // call return without showing the ad.
                checkLaunchConditions();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Logger.log("+++","Splash ad load failed");
                // A failed load opens Home directly, bypassing checkLaunchConditions, and sets
                // homeStarted so no later path opens it again. Once the splash has left for Home
                // (or its blocked dialog), it opens nothing.
                interstitialAd = null;
                adLoaded = true;
                if (homeStarted) return;
                homeStarted = true;
                startActivityFresh(HmA.class);
            }
        });
    }
    @Override
    public void onAdFailed(int slot){
        if((slot==3)||(slot==12)){
            Logger.log("+++"," ad failed "+slot);
            adLoaded = true;
            checkLaunchConditions();
        }
    }
    @Override
    public void onAdLoaded(int slot){
        // This has the same effect as onAdFailed. Any terminal result for units 3 or 12 ends the
        // wait for the ad.
        if((slot==3)||(slot==12)) {
            Logger.log("+++", " ad loaded " + slot);
            adLoaded = true;
            checkLaunchConditions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and flags are set up before requestConsent, because the consent form
        // and later dialogs are shown over this activity.
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.activitySplash);
        // Starting each creation with the guard cleared lets a new splash instance navigate once.
        this.homeStarted = false;
        requestConsent();
    }

    @Override
    public void onDestroy() {
        // A splash left before it navigates opens no Home later.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }
}
