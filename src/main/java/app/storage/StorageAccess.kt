package app.storage

import com.google.firebase.storage.FirebaseStorage

/** The app's file store (the slideshow's music): the default Firebase Storage bucket. */
object StorageAccess {
    fun getStorage(): FirebaseStorage = FirebaseStorage.getInstance()
}
