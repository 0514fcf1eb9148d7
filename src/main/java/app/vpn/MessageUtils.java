package app.vpn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.cache.AppPrefs;
import app.dialog.MessageDialog;

import res.StringIds;

public abstract class MessageUtils {
    public static String getAppVersion() {
        return "1.1.3";
    }

    // The stored IP, country and ISP of the last location lookup.
    public static String getInfoDetails() {
        return "IP: " + AppPrefs.getLocalIp() + "\nCountry: " + AppPrefs.getCountryString() + "\nISP: " + AppPrefs.getLastIsp();
    }

    public static void showMessage(Activity activity, String title, String text) {
        new MessageDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setConfirmText(activity.getString(StringIds.dialogOk))
                .buildAndShow();
    }

    public static void openAppPage(Activity activity, String packageName) {
        openUrl(activity, "market://details?id=" + packageName);
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
