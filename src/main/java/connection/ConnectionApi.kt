package connection

import android.content.Context

/**
 * The Android TV session as the connector drives it (VoiceLinkSession implements it): pairing,
 * the remote channel's handshake, keys, text and app links. Senders hand a failure back as an
 * Exception value and null when the frame went out.
 */
interface ConnectionApi {
    suspend fun sendHandshake(h: String)
    fun sendTimestamp(): Any?
    fun writeBytes(bytes: ByteArray)
    fun sendLevel(level: Int, resend: Boolean): Exception?
    suspend fun bindApp(context: Context, app: String, app2: String)
    fun setListener(listener: ConnectionListener)
    suspend fun stopSession()
    suspend fun startSession()
    fun sendDeviceName(name: String): Exception?
    fun isConnected(): Boolean
    fun sendAppId(appId: String): Any?
    fun sendVoiceStop()
    fun sendVolumeDown(): Exception?
    suspend fun runHandshake(): Any?
    fun sendVolumeUp(): Exception?
}
