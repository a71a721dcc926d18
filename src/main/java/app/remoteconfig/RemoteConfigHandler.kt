package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import holder.ROHolder

/** Fetches and activates the remote config for the startup chain. */
class RemoteConfigHandler {
    private val client = ROHolder(FirebaseRemoteConfig.getInstance())

    suspend fun fetchDataFromRemoteConfig(): Boolean = client.fetchRemoteConfig()
}
