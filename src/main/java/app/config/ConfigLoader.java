/*
 * Lets only one configuration fetch run at a time. load does nothing while the static loading flag
 * is set; otherwise it notifies the listener, builds a fresh AppConfig and asks FirestoreHelper
 * for the dataSource document. On success the map goes to NetworkHelper.processData and the
 * listener finishes. On failure DomainFilter.reloadDomains runs instead.
 */
package app.config;

import com.daldelia.enlargevpn.network.NetworkHelper;

import java.util.Map;

import app.cache.DomainFilter;

/**
 * Handles configuration loading from Firestore.
 */
public abstract class ConfigLoader {
    private static boolean loading = false;

    static void setLoading(boolean value) {
        loading = value;
    }

    public static void fetchConfig(AppConfig config, final LoadListener listener) {
        FirestoreHelper.fetchFromConfig(config.dataSource, new FirestoreHelper.DataCallback() {
            @Override
            public void onFailure() {
                DomainFilter.reloadDomains();
            }

            @Override
            public void onData(Map map) {
                // The flag is cleared before the data is processed, so a load started from within
                // processData or onFinish is not rejected.
                ConfigLoader.setLoading(false);
                NetworkHelper.processData(map);
                listener.onFinish();
            }
        });
    }

    public static void load(LoadListener listener) {
        // A call made while a fetch is still in flight returns at once, without onStart, so that
        // listener never hears about it.
        if (loading) {
            return;
        }
        listener.onStart();
        loading = true;
        AppConfig config = AppConfig.create();
        fetchConfig(config, listener);
    }
}
