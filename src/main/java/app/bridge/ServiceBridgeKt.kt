package app.bridge

import android.content.Context
import app.pelrelix.coroutines.ProcessOnlineCallback
import java.io.Serializable

// The text, power and session side of a TV adapter, as the Roku adapter overrides it. The Java
// ServiceBridge beside this file is a decompiled form that stays out of the build.
interface ServiceBridge {
    fun getLabel(context: Context): String
    suspend fun queryRecord(context: Context, query: String, locale: String): Serializable?
    fun attachListener(context: Context, callback: ProcessOnlineCallback)
    fun getVersion(context: Context): Int
    suspend fun openSession(context: Context, deviceName: String): Serializable?
    fun release()
    suspend fun readBlock(context: Context, block: Int): Serializable?
}

/** What an adapter can do beyond keys: power, keyboard, inputs, search. */
enum class BridgeCapability {
    POWER,
    KEYBOARD,
    INPUT,
    SEARCH,
    SETTINGS
}
