/*
 * Asks the user to confirm stopping the VPN and reports the choice to the caller in the result
 * intent's "result" extra. While the screen is started it stays bound to LocalVPNService. The
 * confirm path uses that binding when it is connected, then broadcasts a disconnected status and
 * sends a disconnect action to MyVPNService. Back returns a result marked as canceled, and the
 * cancel button just finishes. Depending on the cached ad settings, a banner for ad slot 7 may
 * appear under the buttons.
 */
package com.daldelia.enlargevpn.screen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;
import com.daldelia.enlargevpn.service.VpnAction;
import com.github.normerix.bg.LocalVPNService;
import com.google.android.gms.ads.AdSize;

import ads.AdMobBanner;
import ads.AdsManager;
import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppPrefs;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.c_2;
import ads.callbacks.AdLoadListener;
import app.state.ConnectionState;
import com.daldelia.enlargevpn.service.MyVPNService;

import res.LayoutIds;
import res.ViewIds;

/**
 * 确认停止vpn连接
 */
public class DsaV extends Activity implements View.OnClickListener {

    /**
     * Set when the binding made in onStart connects and cleared when it disconnects, so it is null
     * before the binding completes and after the service goes away.
     */
    private c_2 vpnService;

    private TextView statusText;

    private TextView confirmButton;
    private TextView cancelButton;

    private AdView facebookAdView;

    private ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vpnService = c_2.a_2.b(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnService = null;
        }
    };

    /**
     * Always sets RESULT_OK. The caller tells back from confirm by the boolean: true for back,
     * false for a confirmed stop.
     */
    private void finishWithResult(boolean canceled) {
        Intent intent = new Intent();
        intent.putExtra("result", canceled);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void stopVpn() {
        try {
            if (vpnService != null) {
                vpnService.a(false);
            }
        } catch (RemoteException e) {
            VpnStatus.s(e);
        }
    }

    private void notifyDisconnected() {
        broadcastStatus("disconnected");
    }

    private void disconnectVpn() {
        // The disconnect request reaches MyVPNService as a started-service intent. The shared
        // connecting flag is then cleared so the connection state no longer reads as connecting.
        startService(new Intent(this, MyVPNService.class).setAction(VpnAction.ACTION_DISCONNECT.getValue()));
        ConnectionState.connecting = false;
        broadcastStatus("disconnected");
    }

    private void onAfterDisconnect() {
    }

    private void broadcastStatus(String status) {
        final Intent intent = new Intent();
        intent.setAction("enlarge.BROADCAST_ACTION1");
        intent.putExtra("status", status);
        // Only receivers that hold ACCESS_NETWORK_STATE get this broadcast. Listeners match the
        // action string and read the "status" extra.
        sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
    }


    private AdMobBanner adBanner;
    private LinearLayout adContainer;

    private void loadAds() {

        adContainer = findViewById(ViewIds.ad_container);

        // No ad loads when the last recorded ISP name contains "google" in any letter case; for
        // example, "Google LLC" lowercases to "google llc" and returns here.
        if (AppPrefs.getLastIsp().toLowerCase().contains("google")) {
            return;
        }

        if (!AppCache.isInAdCountry()) return;


        // Slot 7 is checked against the AdMob options or the Facebook options, depending on the
        // current ad mode. An empty unit id stops loading, and only the AdMob path makes the
        // container visible.
        if (AdSettings.adMode == EnumAdMode.ADMOB) {
            if (AppCache.getServerSetting().isOptEnabled(7)) {
                ModelServerSettingItem adItem = AppCache.getServerSetting().getUnitId(EnumAdMode.ADMOB, "" + 7);
                if (adItem.isEmpty()) return;
                String unitId = adItem.getSValue();
                adBanner = new AdMobBanner(this, unitId, AdSize.SMART_BANNER, new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                });
                adBanner.setContainer(adContainer);
                adContainer.setVisibility(View.VISIBLE);
                adBanner.load();
            }
        } else if (AdSettings.adMode == EnumAdMode.FACEBOOK) {
            if (AppCache.getServerSetting().isFOptEnabled(7)) {
                ModelServerSettingItem adItem = AppCache.getServerSetting().getFUnitId(EnumAdMode.FACEBOOK, "" + 7);
                if (adItem.isEmpty()) return;
                String unitId = adItem.getSValue();

                this.facebookAdView = new AdView(this, unitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adContainer.addView(facebookAdView);
                facebookAdView.loadAd();
            }
        } else {
            AppCache.getServerSetting().isFOptEnabled(7);
        }
    }

    private void bindViews() {
        statusText = findViewById(ViewIds.tv_status);
        confirmButton = findViewById(ViewIds.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(ViewIds.btn_cancel);
        cancelButton.setOnClickListener(this);
        loadAds();
    }

    /**
     * Callers pass the stop code in the "mode" extra.
     */
    public static Intent createIntent(Context context, int stopCode) {
        Intent i = new Intent(context, DsaV.class);
        i.putExtra("mode", stopCode);
        return i;
    }

    protected void prepare() {

    }

    @Override
    public void onBackPressed() {
        finishWithResult(true);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.btn_confirm) {
            // The stop through the bound service is skipped when the binding has not connected;
            // the broadcast and the MyVPNService disconnect below run in either case.
            if (vpnService != null) {
                stopVpn(); //TURN OFF VPN
            }
            notifyDisconnected();
            disconnectVpn();
            onAfterDisconnect();
            finishWithResult(false);
            VpnStatus.H();

            // The interstitial is requested after finishing has been requested, and only when
            // AppPrefs.isInitIron() is false.
            if (!AppPrefs.isInitIron()) showInterstitialAd();
        } else if (viewId == ViewIds.btn_cancel) {
            // Cancel finishes without calling setResult, so the caller gets the default canceled
            // result with no data.
            finish();
        }
    }

    private void showInterstitialAd() {
        AdsManager.showAd(this, 3, 4, new AdsManager.AdsCallbackAdapter() {
            @Override
            public void onStateChanged(boolean state) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutIds.activity_disconnect);

        prepare();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Only the Facebook banner is destroyed here; the AdMob banner is paused and resumed along
        // with the activity instead.
        if (facebookAdView != null)
            facebookAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adBanner != null)
            adBanner.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adBanner != null)
            adBanner.resume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, LocalVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE creates the service if it is not running. Each bind here is matched by
        // the unbind in onStop, so the connection lasts only while the screen is started.
        bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(vpnConnection);
    }

}
