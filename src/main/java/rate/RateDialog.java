package rate;

import android.app.Activity;

import app.cache.AppUtils;
import app.dialog.MessageDialog;
import app.vpn.MessageUtils;

/**
 * Asks for a rating. Confirming opens the app's store page and records that the user rated;
 * closing the dialog does neither.
 */
public abstract class RateDialog {
    public static void show(final Activity activity) {
        new MessageDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Do you enjoy the app? Please rate it on the store.")
                .setConfirmText("Rate now")
                .setConfirmListener(new MessageDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        MessageUtils.openAppPage(activity, activity.getPackageName());
                        AppUtils.setRated(true);
                    }
                })
                .buildAndShow();
    }
}
