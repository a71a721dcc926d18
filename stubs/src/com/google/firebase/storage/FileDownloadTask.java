// Stand-in for Cloud Storage for Firebase's download of an object to a file (see FirebaseStorage):
// the listeners the app adds, called on the main thread; a cancel stops the copy and fails it.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {
    public static class TaskSnapshot {
        private final long bytes;
        private final long total;

        TaskSnapshot(long bytes, long total) {
            this.bytes = bytes;
            this.total = total;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    private final List<OnProgressListener<? super TaskSnapshot>> progress = new ArrayList<>();
    private final List<OnSuccessListener<? super TaskSnapshot>> success = new ArrayList<>();
    private final List<OnFailureListener> failure = new ArrayList<>();
    private volatile boolean canceled;

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progress.add(listener);
        return this;
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        success.add(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failure.add(listener);
        return this;
    }

    public boolean cancel() {
        canceled = true;
        return true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void progress(TaskSnapshot snapshot) {
        for (OnProgressListener<? super TaskSnapshot> l : progress) l.onProgress(snapshot);
    }

    void succeed(TaskSnapshot snapshot) {
        for (OnSuccessListener<? super TaskSnapshot> l : success) l.onSuccess(snapshot);
    }

    void fail(Exception e) {
        for (OnFailureListener l : failure) l.onFailure(e);
    }
}
