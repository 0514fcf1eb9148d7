/*
 * Keeps one lazily created PrefsHelper over the default shared preferences. reset wipes every
 * stored entry and drops the instance, so the next getStorage call builds a new one.
 */
package app.config;

import com.daldelia.enlargevpn.MyApp;

import app.vpn.PrefsHelper;

/**
 * Handles cleanup of session data.
 */
public abstract class SessionCleaner {
    private static PrefsHelper storage;

    public static void reset() {
        getStorage().clear();
        storage = null;
    }

    public static PrefsHelper getStorage() {
        if (storage == null) {
            storage = new PrefsHelper(MyApp.getInstanceContext());
        }
        return storage;
    }
}
