/*
 * Fetches and activates Firebase Remote Config from the holder's task, suspending until done;
 * returns true on success, or prints any exception and returns false.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import holder.ROHolder
import kotlinx.coroutines.tasks.await

suspend fun ROHolder<FirebaseRemoteConfig>.fetchRemoteConfig() : Boolean {
    return try {
        val remoteConfig = task
        remoteConfig.fetchAndActivate().await()
        true
    }catch (e: Exception){
        e.printStackTrace()
        false
    }
}
