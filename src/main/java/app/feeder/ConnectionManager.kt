package app.feeder

import ack.LegacyAckWindow
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.alriza.AgtvProvider
import app.alriza.connectCoroutine
import app.pairing2.VoiceLinkSession
import connection.ConnectionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import platform.UserPlatform
import socket.SocketConnection
import textqueue.LegacyMessageQueue

/**
 * The Android TV adapter's session and what it hears from it. resources is the session once a
 * connection starts; connectionOk is true while its remote channel is up; connectionJob runs while
 * the phone pairs, and cancelling it ends the pairing.
 */
class ConnectionManager(private val delegate: ConnectionDelegate) : ConnectionListener {
    @Volatile var resources: VoiceLinkSession? = null
    @Volatile var connectionOk = false
    @Volatile var connectionJob: Job? = null

    private val provider: AgtvProvider get() = delegate.viewModel

    /** A new session for the TV at ip: it pairs (the user types the TV's code), then connects. */
    fun start(context: Context, ip: String, name: String) {
        val session = VoiceLinkSession()
        session.handler = Handler(Looper.getMainLooper())
        session.pendingAck = LegacyAckWindow(session.handler)
        session.messageQueue = LegacyMessageQueue { session.writeBytes(it.deltaTextBytes) }
        session.connection = SocketConnection(session, ip)
        session.setListener(this)
        resources = session
        connectionOk = false
        val scope = provider.listener?.getScope() ?: return
        connectionJob = scope.launch(Dispatchers.IO) {
            session.bindApp(context, ip, name)
            runInterruptible { session.worker?.join() }
        }.also { job ->
            // A stop while pairing closes the pairing socket, which ends the worker.
            job.invokeOnCompletion { cause -> if (cause != null) session.worker?.closeSocket() }
        }
    }

    /** One key press (an Android key code) over the remote channel; null when it went out. */
    fun sendKey(code: Int): Exception? {
        val session = resources ?: return Exception("Missing resources")
        return session.sendLevel(code, false)
    }

    private fun isCurrent(): Boolean = connectionJob?.isCancelled != true

    override fun onHandshakeAck() {
        // The TV shows its code: the user is asked for it, and it goes back to the TV.
        val scope = provider.listener?.getScope() ?: return
        scope.launch(Dispatchers.IO) { connectCoroutine(provider) }
    }

    override fun onReady() {
        if (connectionOk || !isCurrent()) return
        connectionOk = true
        provider.listener?.onSuccess(provider, UserPlatform.USER_PLATFORM_ANDROID_TV)
    }

    override fun onPairingError(e: Exception, retry: Boolean) {
        if (!isCurrent()) return
        // A refused code ends the attempt; any other failure lets the next connector try.
        if (retry) provider.listener?.onPairingError(provider, e)
        else provider.listener?.onPairingFailed(provider, e)
    }

    override fun onError(e: Exception) {
        val wasUp = connectionOk
        connectionOk = false
        if (!wasUp && isCurrent()) provider.listener?.onPairingError(provider, e)
    }

    override fun onQuickDisconnect() {
        connectionOk = false
    }

    override fun onStopped() {
        connectionOk = false
    }
}
