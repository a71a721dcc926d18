// Stand-in for a Cloud Firestore document snapshot (see FirebaseFirestore): the document does not exist, so it has no data.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    DocumentSnapshot() {
    }

    public Map<String, Object> getData() {
        return null;
    }
}
