// Stands in for Firebase Cloud Firestore's ListenerRegistration (firebase-firestore is not served
// here).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
