package app.googletv.connection

import android.content.Context
import app.pairing2.VoiceLinkSession
import com.google.gms.connection.connectiontypes.googletv.connection.pairing.GoogleTVBadPinException
import java.io.DataInputStream
import java.io.IOException
import java.net.InetSocketAddress
import javax.net.ssl.SSLSocket
import socket.GoogleTvTls
import socket.SocketConnection

/**
 * Pairs the phone with an Android TV and then opens the session's remote channel. It runs as its
 * own thread for each attempt (the session's worker). The code holds no pairing bytes, so the
 * pairing exchange on the TV's pairing port is this project's own, framed like the session (one
 * length byte, then a type byte and its payload):
 *   phone: 1 + the phone's name   (asks to pair; the TV shows a code)
 *   TV:    2                      (the code shows: the session's listener hears onHandshakeAck)
 *   phone: 3 + the code typed     (sendHandshake)
 *   TV:    4 + 0 taken, 1 refused (refused: GoogleTVBadPinException)
 * A failure goes to the session's listener on its handler, once this thread has ended.
 */
class GoogleTvConnection : Thread("atv-pairing") {
    @Volatile var owner: VoiceLinkSession? = null
    @Volatile var appContext: Context? = null
    @Volatile var restart = false
    @Volatile private var pairingSocket: SSLSocket? = null

    init {
        isDaemon = true
    }

    override fun run() {
        val session = owner ?: return
        try {
            if (!restart) pair(session)
            val error = handleResults(appContext, null, session.connection)
            if (error != null) throw error
        } catch (e: Exception) {
            closeSocket()
            // Reported once this thread has ended; a refused code is final, anything else may be
            // tried again.
            session.handler.post {
                try { join() } catch (_: Exception) {}
                session.listener?.onPairingError(e, e !is GoogleTVBadPinException)
            }
        }
    }

    private fun pair(session: VoiceLinkSession) {
        val socket = GoogleTvTls.context().socketFactory.createSocket() as SSLSocket
        pairingSocket = socket
        socket.connect(InetSocketAddress(session.connection?.host, pairingPort), CONNECT_TIMEOUT_MS)
        socket.startHandshake()
        val input = DataInputStream(socket.getInputStream())
        writeFrame(1, (deviceName ?: "Phone").toByteArray(Charsets.UTF_8))
        if (readFrame(input)[0].toInt() != 2) throw IOException("Pairing not offered")
        session.listener?.onHandshakeAck()
        val answer = readFrame(input)
        if (answer[0].toInt() != 4) throw IOException("Unexpected pairing answer")
        if (answer.size < 2 || answer[1].toInt() != 0) throw GoogleTVBadPinException()
        closeSocket()
    }

    /** Sends the code the user typed to the TV; the pairing thread reads the TV's answer. */
    fun sendHandshake(code: String) {
        writeFrame(3, code.toByteArray(Charsets.UTF_8))
    }

    private fun writeFrame(type: Int, payload: ByteArray) {
        val out = (pairingSocket ?: throw IOException("Pairing closed")).getOutputStream()
        synchronized(out) {
            out.write(byteArrayOf((payload.size + 1).toByte(), type.toByte()) + payload)
            out.flush()
        }
    }

    private fun readFrame(input: DataInputStream): ByteArray {
        val length = input.readUnsignedByte()
        if (length == 0) throw IOException("Empty pairing frame")
        return ByteArray(length).also { input.readFully(it) }
    }

    fun closeSocket() {
        try { pairingSocket?.close() } catch (_: Exception) {}
        pairingSocket = null
    }

    companion object {
        // The TV's ports: the code's values; runs and tests may point them elsewhere.
        @JvmField var remotePort = 6466
        @JvmField var pairingPort = 6467
        const val CONNECT_TIMEOUT_MS = 7000

        /** The name the phone pairs under. */
        @JvmField var deviceName: String? = android.os.Build.MODEL

        /**
         * Starts a worker for the session that owns conn, after the previous channel's thread has
         * ended (what TaskDispatcher kind 11 does). With restart the TV is taken as paired and
         * only the remote channel opens.
         */
        @JvmStatic
        fun startPairing(context: Context, host: String?, conn: SocketConnection?, restart: Boolean) {
            val session = conn?.owner ?: return
            try { conn.join() } catch (_: Exception) {}
            val worker = GoogleTvConnection()
            worker.owner = session
            worker.appContext = context.applicationContext ?: context
            worker.restart = restart
            session.worker = worker
            worker.start()
        }

        /** Opens the remote channel; the error, or null once it reads. */
        @JvmStatic
        fun handleResults(context: Context?, unused: Any?, conn: SocketConnection?): Exception? {
            conn ?: return Exception("Missing resources")
            return try {
                conn.open(remotePort, CONNECT_TIMEOUT_MS)
                null
            } catch (e: Exception) {
                e
            }
        }
    }
}
