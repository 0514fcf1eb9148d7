// Stands in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served
// here): fetchAndActivate() reads GET http://<UrlConfig.getHost()>/remoteconfig, a JSON map of
// values; getString answers "" for a key that has no value, as the real one does.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.UrlConfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "remoteconfig-stub");
        t.setDaemon(true);
        return t;
    });
    private volatile Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Every fetch goes to the server, as with the 0-second minimum interval the splash sets. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + UrlConfig.getHost() + "/remoteconfig").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                values = new Gson().fromJson(reader, Map.class);
                return true;
            } finally {
                connection.disconnect();
            }
        });
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
