/*
 * Reads single Firestore documents and hands their field maps to a DataCallback. The
 * FirebaseFirestore instance is created on first use and reused by every later lookup, and
 * getDataDocument caches one fixed reference in the same way. fetchFromConfig builds a reference
 * from a DataSource's name and document name, then passes it to fetchDocument. Its completion
 * listener reports either onFailure or onData.
 */
package app.config;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

/**
 * Helper class for Firestore operations.
 */
public abstract class FirestoreHelper {
    private static FirebaseFirestore firestore;
    private static DocumentReference dataDocument;

    private static CollectionReference getCollection(String name) {
        return getFirestore().collection(name);
    }

    private static FirebaseFirestore getFirestore() {
        if (firestore == null) {
            firestore = FirebaseFirestore.getInstance();
        }
        return firestore;
    }

    public static DocumentReference getDocument(String collection, String document) {
        return getCollection(collection).document(document);
    }

    public static DocumentReference getDataDocument() {
        // The reference is built once and kept in a static field, so later calls return the same
        // object.
        if (dataDocument == null) {
            dataDocument = getFirestore()
                    .collection("data108")
                    .document("data");
        }
        return dataDocument;
    }

    public static void fetchDocument(DocumentReference document, final DataCallback callback) {
        document.get().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                // The success check comes first and || short-circuits, so getResult is never read
                // from a failed task. A failed task and a missing document both end in onFailure,
                // and the caller cannot tell them apart.
                if (!task.isSuccessful() || !((DocumentSnapshot) task.getResult()).exists()) {
                    callback.onFailure();
                    return;
                }
                Map data = ((DocumentSnapshot) task.getResult()).getData();
                callback.onData(data);
            }
        });
    }

    public static void fetchFromConfig(DataSource dataSource, DataCallback callback) {
        DocumentReference document = getDocument(dataSource.getName(), dataSource.getDocumentName());
        fetchDocument(document, callback);
    }

    public interface DataCallback {
        void onFailure();
        void onData(Map data);
    }
}
