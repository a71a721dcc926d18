// Stand-in for Cloud Firestore (a Google database service that can't be had here): it holds only
// the documents listed in firestore_documents.properties (see DocumentReference).
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
