package app.screen;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldelia.enlargevpn.screen.HmA;

import app.cache.AdSettings;
import app.cache.AppConfig;
import app.cache.AppPrefs;
import app.vpn.DeviceInfo;
import app.vpn.MessageUtils;

import res.LayoutIds;
import res.StringIds;
import res.ThemeIds;
import res.ViewIds;

/**
 * Constructing it shows dialogs at once. The order is update, maintenance notice, region rules, then
 * DeviceInfo.check.
 */
public class DialogController {

	private final HmA activity;

	public DialogController(final HmA activity) {
		super();
		this.activity = activity;
		setupDialogs();
	}

	private void setupDialogs() {
		showUpdateDialog();
		showMaintenanceNotice();

		showExtraNotice();
		showTrailingNotice();
		applyRegionRules();

		DeviceInfo.check(activity);
	}

	private void applyRegionRules() {
		handleGoogleRegion();
	}

	private void showUpdateDialog() {
		// Shown when version exceeds 113 or the package name differs, and only if updateMessage
		// has text. That text is rendered as the dialog body in HTML.
		if ((AppConfig.version > 113 || ! TextUtils.equals(AppConfig.packageName, "com.daldelia.enlargevpn")) && ! TextUtils.isEmpty(AppConfig.updateMessage)) {
			// A forceUpdate value of 1 makes the dialog impossible to skip. Any other value
			// allows cancelling, and cancelling opens the app page.
			final boolean skippable = ! (AppConfig.forceUpdate == 1);
			final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
					.title(activity.getString(StringIds.update)).customView(LayoutIds.dialog_update, true).titleColor(Color.WHITE).contentColor(Color.WHITE).autoDismiss(skippable).cancelable(skippable).backgroundColorRes(ThemeIds.dialog_theme)
					.cancelListener(new DialogInterface.OnCancelListener() {
						@Override public void onCancel(final DialogInterface dialog) {
							MessageUtils.openAppPage(getActivity(), AppConfig.packageName);
						}
					});

			final MaterialDialog dialog = builder.build();
			final TextView textView = dialog.getCustomView().findViewById(ViewIds.tv_info);
			textView.setText(Html.fromHtml(AppConfig.updateMessage));
			// Makes HTML links in the body tappable.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			dialog.getCustomView().findViewById(ViewIds.db_connection).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(final View v) {
					MessageUtils.openUrl(getActivity(), AppConfig.updateUrl);
				}
			});
			dialog.getCustomView().findViewById(ViewIds.db_cancel).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(final View v) {
					MessageUtils.openAppPage(getActivity(), AppConfig.packageName);
				}
			});
			// The link button is shown only when updateUrl has text.
			if (! TextUtils.isEmpty(AppConfig.updateUrl)) {
				dialog.getCustomView().findViewById(ViewIds.db_connection).setVisibility(View.VISIBLE);
			} else {
				dialog.getCustomView().findViewById(ViewIds.db_connection).setVisibility(View.GONE);
			}

			dialog.show();
		}
	}

	private void showExtraNotice() { }

	private void showTrailingNotice() { }

	private HmA getActivity() {
		return activity;
	}


	/**
	 *  Sets the ad flag for Google ISPs.
	 */
	public void handleGoogleRegion() {
		// Only ever sets adsEnabled to true, never false. AppCache.shouldShowAd still returns
		// false for the same ISP.
		if (activity != null) activity.openSpIfNeeded();
		if (AppPrefs.getLastIsp().toLowerCase().contains("google")) AdSettings.adsEnabled = true;
	}

	public void showMaintenanceNotice() {
		// Skipped when maintain is 0 or maintainMessage is empty. The button callback is empty.
		if (AppConfig.maintain == 0 || TextUtils.isEmpty(AppConfig.maintainMessage)) return;

		new MaterialDialog.Builder(activity)
				.title(activity.getString(StringIds.info)).content(AppConfig.maintainMessage).cancelable(true).titleColor(Color.WHITE).contentColor(Color.WHITE).positiveColor(Color.WHITE).negativeColor(Color.WHITE)
				.backgroundColorRes(ThemeIds.dialog_theme).positiveText(activity.getString(StringIds.apply_region))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override public void onClick(final MaterialDialog dialog, final DialogAction which) {
					}
				}).build().show();
	}

}
