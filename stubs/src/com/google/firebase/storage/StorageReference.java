// Stand-in for a Cloud Storage for Firebase reference (see FirebaseStorage).
package com.google.firebase.storage;

public class StorageReference {
    private final String path;

    StorageReference(String location) {
        this.path = location.startsWith("/") ? location : "/" + location;
    }

    public String getPath() {
        return path;
    }
}
