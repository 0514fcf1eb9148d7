package app.screen;

import android.content.DialogInterface;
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
 * Constructing it shows dialogs at once. The order is update, notification, region rules, then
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
		showNotification();

		showExtraNotice();
		showTrailingNotice();
		applyRegionRules();

		DeviceInfo.check(activity);
	}

	private void applyRegionRules() {
		handleGoogleRegion();
	}

	private void showUpdateDialog() {
		// Shown when lastSyncTime exceeds 113 or the package name differs, and only if currentIp
		// has text. That text is rendered as the dialog body in HTML.
		if ((AppConfig.lastSyncTime > 113 || ! TextUtils.equals(AppConfig.packageName, "com.daldelia.enlargevpn")) && ! TextUtils.isEmpty(AppConfig.currentIp)) {
			// An uploadBytes value of 1 makes the dialog impossible to skip. Any other value
			// allows cancelling, and cancelling opens the app page.
			final boolean skippable = ! (AppConfig.uploadBytes == 1);
			final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
					.s(activity.getString(StringIds.update)).j(LayoutIds.dialog_update, true).t(-1).i(-1).a(skippable).f(skippable).c(ThemeIds.dialog_theme)
					.e(new DialogInterface.OnCancelListener() {
						@Override public void onCancel(final DialogInterface dialog) {
							MessageUtils.openAppPage(getActivity(), AppConfig.packageName);
						}
					});

			final MaterialDialog dialog = builder.d();
			final TextView textView = (TextView) dialog.h().findViewById(ViewIds.tv_info);
			textView.setText(Html.fromHtml(AppConfig.currentIp));
			// Makes HTML links in the body tappable.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			dialog.h().findViewById(ViewIds.db_connection).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(final View v) {
					MessageUtils.openUrl(getActivity(), AppConfig.lastServer);
				}
			});
			dialog.h().findViewById(ViewIds.db_cancel).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(final View v) {
					MessageUtils.openAppPage(getActivity(), AppConfig.packageName);
				}
			});
			// The link button is shown only when lastServer has text.
			if (! TextUtils.isEmpty(AppConfig.lastServer)) {
				dialog.h().findViewById(ViewIds.db_connection).setVisibility(View.VISIBLE);
			} else {
				dialog.h().findViewById(ViewIds.db_connection).setVisibility(View.GONE);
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

	public void showNotification() {
		// Skipped when lastLocal is 0 or lastRegion is empty. The button callback is empty.
		if (AppConfig.lastLocal == 0 || TextUtils.isEmpty(AppConfig.lastRegion)) return;

		new MaterialDialog.Builder(activity)
				.s(activity.getString(StringIds.info)).h(AppConfig.lastRegion).f(true).t(-1).i(-1).p(-1).m(-1)
				.c(ThemeIds.dialog_theme).r(activity.getString(StringIds.apply_region))
				.o(new MaterialDialog.SingleButtonCallback() {
					@Override public void onClick(final MaterialDialog dialog, final DialogAction which) {
					}
				}).d().show();
	}

}
