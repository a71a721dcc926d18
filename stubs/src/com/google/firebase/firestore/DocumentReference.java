// Stand-in for a Cloud Firestore document reference (see FirebaseFirestore): every read finds no document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    DocumentReference() {
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot());
    }
}
