// Stands in for Firebase Cloud Firestore's FirebaseFirestore (firebase-firestore is not served
// here): documents are read from the stub server named by config.UrlConfig.getHost().
package com.google.firebase.firestore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "firestore-stub");
        t.setDaemon(true);
        return t;
    });

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
