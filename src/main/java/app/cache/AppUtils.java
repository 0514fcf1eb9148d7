package app.cache;

import android.app.Activity;

import com.daldelia.enlargevpn.MyApp;

import app.vpn.PrefsHelper;

import rate.RateDialog;

/**
 * Keeps its own PrefsHelper, separate from AppCache's, so AppCache.clearCache does not reset this
 * instance.
 */
public abstract class AppUtils {

    private static PrefsHelper prefs;

    public static PrefsHelper getPrefs() {
        if (prefs == null)
            prefs = new PrefsHelper(MyApp.getInstanceContext());
        
        return prefs;
    }

    public static void setRated(boolean b) {
        getPrefs().putBoolean("_rated_1.1.3", b);
    }

    // ===== RATES
    public static void showRate(Activity a) {
        RateDialog.show(a);
    }

    public  static boolean canShowRate(Activity a) {
        // Always false, so callers that guard on it never return early.
        return false;
    }
}
