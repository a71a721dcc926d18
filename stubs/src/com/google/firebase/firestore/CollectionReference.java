// Stand-in for a Cloud Firestore collection reference (see FirebaseFirestore).
package com.google.firebase.firestore;

public class CollectionReference {
    CollectionReference() {
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference();
    }
}
