package app.screen;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.daldelia.enlargevpn.models.ModelCountry;
import com.daldelia.enlargevpn.screen.FBAK;
import com.daldelia.enlargevpn.screen.HmA;
import com.daldelia.enlargevpn.screen.SLaA;

import ads.AdsManager;

import app.cache.AppCache;
import app.cache.AppUtils;
import app.vpn.Logger;
import app.vpn.MessageUtils;

import res.StringIds;
import res.ViewIds;

/**
 * Binds the activity's buttons in the constructor, so the activity's layout must already be set.
 */
public class MenuController implements View.OnClickListener {

	private final HmA activity;
	Dialog dialog = null;
	ProgressBar progressBar;

	LinearLayout bestChoiceButton;
	LinearLayout rateButton;
	LinearLayout feedbackButton;

	public MenuController(final HmA activity) {
		super();
		this.activity = activity;
		bindViews();
	}

	private void openCountryPicker() {
		Logger.log("+++", "action Enabled = " + (AppCache.getServerSetting().isOptEnabled(6) ? "enabled" : "false"));
		// SLaA starts in the ad callback whether or not the ad completed. The log line only
		// reports option 6.
		AdsManager.showAd(getActivity(), 4, 6, new AdsManager.AdsCallbackAdapter() {
			@Override public void onStateChanged(final boolean completed) {
				SLaA.start(getActivity());
			}
		});
	}

	private void connectToBest() {
		if (AppUtils.canShowRate(getActivity())) return;
		// The visible progress bar also guards against repeat taps: a second tap within 3500 ms is
		// ignored.
		if (progressBar.getVisibility() == View.VISIBLE) return;

		progressBar.setVisibility(View.VISIBLE);
		applyBestChoice();
		// Handler() binds to the calling thread's looper; here that is the click thread.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {      progressBar.setVisibility(View.GONE);
			}
		}, 3500);
	}

	private void applyBestChoice() {
		if (getActivity() != null) {
			// Id 0 "Best Choice" is the same value as AppCache's default country.
			AppCache.setCountry(new ModelCountry(0, "Best Choice"));
			getActivity().refreshServer(true);
		}
	}

	private void showInfoDialogBody() {
		if (AppUtils.canShowRate(getActivity())) return;

		// The returned string is not used.
		activity.getString(StringIds.info);
		// The needs_to_change string must hold one format placeholder for the info details.
		final String message = String.format(activity.getString(StringIds.needs_to_change), MessageUtils.getInfoDetails());
		MessageUtils.showMessage(getActivity(), activity.getString(StringIds.info), message);
	}

	private void bindViews() {
		bestChoiceButton = activity.findViewById(ViewIds.best_choice);
		bestChoiceButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				connectToBest();
			}
		});
		rateButton = activity.findViewById(ViewIds.rate);
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				// Each action here runs in the ad callback, whether or not the ad completed.
				AdsManager.showAd(getActivity(), 3, 6, new AdsManager.AdsCallbackAdapter() {
					@Override public void onStateChanged(final boolean completed) {
						AppUtils.showRate(getActivity());
					}
				});
			}
		});
		feedbackButton = activity.findViewById(ViewIds.feedback);
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				// This guard never returns, because canShowRate always returns false.
				if (AppUtils.canShowRate(getActivity())) return;
				AdsManager.showAd(getActivity(), 3, 6, new AdsManager.AdsCallbackAdapter() {
					@Override public void onStateChanged(final boolean completed) {
						getActivity().openActivity(FBAK.class);
					}
				});
			}
		});

		progressBar = activity.findViewById(ViewIds.progressBar_cyclic);
		activity.findViewById(ViewIds.connection_info).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				AdsManager.showAd(getActivity(), 3, 6, new AdsManager.AdsCallbackAdapter() {
					@Override public void onStateChanged(final boolean completed) {
						showInfoDialogBody();
					}
				});
			}
		});
		activity.findViewById(ViewIds.wifi_security_button).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				openCountryPicker();
			}
		});
	}

	private HmA getActivity() { return activity; }

	/**
	 * Clicks are handled by the per-view listeners set in bindViews. This method does nothing.
	 */
	@Override public void onClick(View v) { v.getId(); }
}
