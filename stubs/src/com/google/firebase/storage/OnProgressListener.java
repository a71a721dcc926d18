// Stand-in for Cloud Storage for Firebase's progress listener (see FirebaseStorage).
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
