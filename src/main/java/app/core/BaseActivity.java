package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.cache.AdSettings;
import app.cache.AppCache;
import app.cache.AppPrefs;
import app.vpn.CollectionUtils;
import app.vpn.Logger;
import ads.callbacks.IntentCallback;

import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.screen.SpA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import res.ViewIds;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * @see BaseActivity#onPause()
	 * @see BaseActivity#onResume()
	 * @see BaseActivity#cancelAdTimer()
	 */
	private class AdTimerTask extends TimerTask {
		@Override
		public void run() {
			showAdOnResume = true;
		}
	}

	/**
	 * 是否可以显示插屏广告
	 */
	protected static boolean adEnabled = true;
	/**
	 * 在后台停留超过广告间隔后置为 true，回到前台时显示广告
	 */
	protected static boolean showAdOnResume = false;
	/**
	 * 用于广告显示
	 */
	private static Timer backgroundTimer;

	public BaseActivity instance;
	public Toolbar toolbar;
	private List receivers = new ArrayList();
	private Handler handler = new Handler();

	protected boolean inBackground = false;

	protected void finishTask() {
		try {
			super.finishAndRemoveTask();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	protected void setupLayout() {
	};

	public void showToast(String msg) {
		ToastUtils.showCustomToast(this, msg);
	}

	public void addBroadcastReceiver(final String action, final IntentCallback callback) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String intentAction = intent.getAction();
				if (TextUtils.equals(intentAction, action)) {
					callback.onIntentResult(intent);
				}
			}
		};
		receivers.add(receiver);
		try {
			IntentFilter filter = new IntentFilter(action);
			registerReceiver(receiver, filter);
		} catch (Exception ex) {
		}
	}

	public void restartWith(Intent intent) {
		finish();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void startActivityFresh(Class cls) {
		finish();
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void startActivityWithFlag(Class cls, String flag) {
		finish();
		Intent intent = new Intent(this, cls);
		intent.putExtra("flag", flag);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void applyLocale() {
		final String lang = AppCache.getLanguage().getLocaleString();

		Locale newLocale = new Locale(lang);
		Locale.setDefault(newLocale);
		Configuration config = new Configuration();
		config.locale = newLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	protected void onCreate(Bundle savedInstanceState) {
		applyLocale();
		super.onCreate(savedInstanceState);
		setupLayout();
		this.instance = this;
	}

	public void onDestroy() {
		inBackground = true;
		unregisterReceivers();
		super.onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 取消广告定时器
	 * 
	 * @see {@link BaseActivity#onPause()}
	 * @see {@link BaseActivity#onResume()}
	 * @category method
	 */
	public void cancelAdTimer() {
		if (AppCache.getServerSetting().getAd_fg_interval() <= 0) {
			return;
		}
		if (AppPrefs.getLastIsp().toLowerCase().contains("google")) {
			return;
		}

		if (!AppCache.getServerSetting().getAdOpt(12).enabled()) {
			return;
		}
		if (AdSettings.adMode != EnumAdMode.ADMOB) {
			return;
		}
		if (!AppCache.isInAdCountry()) {
			return;
		}

		if (backgroundTimer != null) {
			backgroundTimer.cancel();
			backgroundTimer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		cancelAdTimer();
		if (adEnabled) {
			backgroundTimer = new Timer();

			int adIntervalMillis = 60 * 1000;
			if (AppCache.getServerSetting().getAd_fg_interval() > 0) {
				adIntervalMillis = AppCache.getServerSetting().getAd_fg_interval() * 1000;
				Logger.d("+++", "interval = " + adIntervalMillis);
			}
			backgroundTimer.schedule(new AdTimerTask(), adIntervalMillis);
		}
	}

	/**
	 * 显示插屏广告
	 * 
	 * @category method
	 * @see EnumAdMode#ADMOB
	 * @see AdSettings#adMode
	 * @see AppCache#getServerSetting()
	 * @see AppCache#isInAdCountry()
	 * @see AppPrefs#getLastIsp()
	 * @see #showAdOnResume
	 * @see SpA
	 * 
	 */
	public void showInterstitialAd() {
		showAdOnResume = false;
		if (AppCache.getServerSetting().getAd_fg_interval() <= 0) {
			return;
		}
		if (AppPrefs.getLastIsp().toLowerCase().contains("google")) {
			return;
		}

		if (!AppCache.getServerSetting().getAdOpt(12).enabled()) {
			return;
		}
		if (AdSettings.adMode != EnumAdMode.ADMOB) {
			return;
		}
		if (!AppCache.isInAdCountry()) {
			return;
		}

		startActivityWithFlag(SpA.class, "1");
	}

	protected void onResume() {
		super.onResume();
		cancelAdTimer();
		if (showAdOnResume) {
			showInterstitialAd();
		}
	}

	protected void onStart() {
		inBackground = false;
		super.onStart();
	}

	public void setupToolbar(String title) {
		Toolbar toolbar = findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);

		if (!TextUtils.isEmpty(title)) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle(title);
		}
	}

	public void openActivity(Class cls) {
		startActivity(new Intent(this, cls));
	}

	public void unregisterReceivers() {
		try {
			if (!CollectionUtils.isEmpty(receivers)) {
				Iterator it = receivers.iterator();
				BroadcastReceiver receiver;
				while (it.hasNext()) {
					 receiver = (BroadcastReceiver) it.next();
					try {
						unregisterReceiver(receiver);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				receivers.clear();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		toolbar = findViewById(ViewIds.toolbar);
	}
}
