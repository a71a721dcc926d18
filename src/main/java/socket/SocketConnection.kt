package socket

import app.pairing2.VoiceLinkSession
import java.io.DataInputStream
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.ssl.SSLSocket

/**
 * The Android TV's remote channel: one TLS socket to the TV and the thread that reads its frames
 * (one length byte, then the body) and hands each whole frame to the session. The object stays
 * after a close, so the session can open the channel to the same host again.
 */
class SocketConnection(val owner: VoiceLinkSession, val host: String?) : Thread() {
    @Volatile var socket: Socket? = null
    @Volatile var readerThread: Thread? = null
    @Volatile var connected = false
    private var input: DataInputStream? = null

    /** Opens the channel on the TV's remote port and starts reading. */
    fun open(port: Int, timeoutMs: Int) {
        val s = GoogleTvTls.context().socketFactory.createSocket() as SSLSocket
        s.connect(InetSocketAddress(host, port), timeoutMs)
        s.tcpNoDelay = true
        s.startHandshake()
        socket = s
        input = DataInputStream(s.getInputStream())
        connected = true
        readerThread = Thread(this, "atv-remote-reader").also { it.isDaemon = true; it.start() }
    }

    /** The read loop; it runs on readerThread. A read that fails ends the session with the error. */
    override fun run() {
        val stream = input ?: return
        try {
            while (!currentThread().isInterrupted) {
                val length = stream.readUnsignedByte()
                val frame = ByteArray(length + 1)
                frame[0] = length.toByte()
                stream.readFully(frame, 1, length)
                owner.handleMessage(frame)
            }
        } catch (e: Exception) {
            if (connected) owner.reportError(e)
        }
    }

    fun readBytes(count: Int): ByteArray = ByteArray(count).also { input!!.readFully(it) }

    @Synchronized
    fun send(bytes: ByteArray) {
        val out = socket?.getOutputStream() ?: throw java.io.IOException("Not connected")
        out.write(bytes)
        out.flush()
    }
}
