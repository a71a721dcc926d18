package app.remoteconfig

import config.RemoteConfigClient
import holder.ROHolder
import kotlinx.coroutines.tasks.await

suspend fun ROHolder<RemoteConfigClient>.fetchRemoteConfig() : Boolean {
    return try {
        val remoteConfig = task
        remoteConfig.fetchAndActivate().await()
        true
    }catch (e: Exception){
        e.printStackTrace()
        false
    }
}
