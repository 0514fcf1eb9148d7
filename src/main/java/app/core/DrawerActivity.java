package app.core;

import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.cache.AppUtils;
import app.vpn.MessageUtils;
import ads.AdsManager;

import com.daldelia.enlargevpn.screen.FBAK;
import com.daldelia.enlargevpn.screen.SLaA;
import com.daldelia.enlargevpn.screen.SptTun;
import com.google.android.material.navigation.NavigationView;

import rate.RateDialog;
import res.DrawableIds;
import res.StringIds;
import res.ViewIds;

public abstract class DrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
	protected Handler mainHandler = new Handler();
	protected View headerView;
	protected DrawerLayout drawerLayout;

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		DrawerLayout drawerLayout = findViewById(ViewIds.drawer_layout);
		drawerLayout.closeDrawer(Gravity.START);
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (itemId == ViewIds.menu_countries) {
					AdsManager.showAd(DrawerActivity.this, 4, 6, new AdsManager.AdsCallbackAdapter() {
						@Override
						public void onStateChanged(boolean loaded) {
							SLaA.start(instance);
						}
					});
				} else if (itemId == ViewIds.menu_split_tunnel) {
					AdsManager.showAd(DrawerActivity.this, 4, 6, new AdsManager.AdsCallbackAdapter() {
						@Override
						public void onStateChanged(boolean loaded) {
							openActivity(SptTun.class);
						}
					});
				} else if (itemId == ViewIds.menu_rate_us) {
					RateDialog.show(instance);
				} else if (itemId == ViewIds.menu_feedback) {
					if (AppUtils.canShowRate(instance)) {
						return;
					}
					AdsManager.showAd(DrawerActivity.this, 4, 6, new AdsManager.AdsCallbackAdapter() {
						@Override
						public void onStateChanged(boolean loaded) {
							openActivity(FBAK.class);
						}
					});
				} else if (itemId == ViewIds.menu_about) {
					if (AppUtils.canShowRate(instance)) {
						return;
					}
					String title = getString(StringIds.about_title);
					String message = String.format(getString(StringIds.about_message), MessageUtils.getAppVersion());
					MessageUtils.showMessage(instance, title, message);
				}
			}
		}, 300);
		return true;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		drawerLayout = findViewById(ViewIds.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, StringIds.navigation_drawer_open, StringIds.navigation_drawer_close);
		toggle.setDrawerIndicatorEnabled(false);
		toggle.setHomeAsUpIndicator(DrawableIds.ic_menu);
		toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
					drawerLayout.closeDrawer(GravityCompat.START);
				} else {
					drawerLayout.openDrawer(GravityCompat.START);
				}
			}
		});
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = findViewById(ViewIds.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		headerView = navigationView.getHeaderView(0);
		TextView tvVersion = headerView.findViewById(ViewIds.tv_version);
		final String versionName = getString(StringIds.version) + " 1.1.3";
		tvVersion.setText(versionName);
	}
}
