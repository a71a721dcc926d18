// Stand-in for Cloud Storage for Firebase (a Google file service that can't be had here). Its files
// are those of a folder on this machine, named by the system property firebase.storage.dir (an
// object's path is its path under that folder); without the property it holds no files.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("/");
    }

    public StorageReference getReference(String location) {
        return new StorageReference(location);
    }
}
