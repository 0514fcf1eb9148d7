// Stands in for Firebase Cloud Firestore's DocumentReference (firebase-firestore is not served
// here): get() reads GET http://<UrlConfig.getHost()>/firestore/<collection>/<document>, a JSON
// map; 404 gives a snapshot that does not exist, a transport failure a failed Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import config.UrlConfig;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.call(FirebaseFirestore.executor, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + UrlConfig.getHost() + "/firestore/" + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() == 404) {
                    return new DocumentSnapshot(null);
                }
                try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    return new DocumentSnapshot(new Gson().fromJson(reader, Map.class));
                }
            } finally {
                connection.disconnect();
            }
        });
    }
}
