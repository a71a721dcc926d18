/*
 * Runs one socket session with a remote peer. Each outgoing call wraps a template from JsonValues,
 * plus session values, in length-prefixed byte frames and writes them to connection. handleMessage
 * sorts each incoming frame by its leading bytes and fills shared state that later sends read: the
 * SessionProps counters and text length, RemoteUtils.cachedKeyBytes and the initialized flag, and
 * the last_app_set time written by sendAppId. Teardown goes through reportError and closeSockets,
 * after which isConnected reports false. stopSession tears down and then calls startSession to
 * pair again. handler, messageQueue and pendingAck are lateinit, so they must be assigned before
 * stopSession, sendDeviceName or handleMessage reach them.
 */
package app.pairing2

import ack.LegacyAckWindow
import android.content.Context
import android.os.Handler
import android.util.Base64
import app.googletv.connection.GoogleTvConnection
import app.remote.assets.RemoteUtils
import app.search.PendingSearchTextPacket
import app.search.SessionProps
import com.google.gms.connection.connectiontypes.googletv.jsons.JsonValues
import com.google.p001c.p002a.oqz
import connection.ConnectionApi
import connection.ConnectionListener
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import socket.SocketConnection
import textqueue.LegacyMessageQueue
import timestamp.PacketUtils

class VoiceLinkSession :
    ConnectionApi {

    // Set through setListener, which would clash with a public setter of the same name.
    var listener: ConnectionListener? = null
        private set
    /**
     * Every send goes through this object. closeSockets clears its socket and reader thread but
     * keeps the object, so isConnected can still inspect it and startSession can reuse its host.
     */
    var connection: SocketConnection? = null
    /**
     * Shared by sendDeviceName, which offers text packets and drains, and by the settings branch
     * of handleMessage, which polls the head and drains again.
     */
    lateinit var messageQueue: LegacyMessageQueue
    /**
     * Supplies appContext for startSession and runHandshake. While it is null, startSession sends
     * nothing and sendHandshake does nothing.
     */
    var worker: GoogleTvConnection? = null
    lateinit var handler: Handler
    /**
     * Both the lock and the armed flag that make handleMessage ignore a repeated prepare ack until
     * something clears armed.
     */
    lateinit var pendingAck: LegacyAckWindow

    /**
     * Tears down in a fixed order: own sockets, then the worker socket, then join on worker and
     * connection. Each step swallows its exception, so the listener is always notified afterwards.
     */
    fun reportError(e: Exception) {
        closeSockets()
        worker?.closeSocket()
        try {
            worker?.join()
        } catch (_: Exception) {}
        try {
            connection?.join()
        } catch (_: Exception) {}

        // Failures within 4500 ms of the last sendAppId are reported as a quick disconnect. For
        // example, an app set at t=10000 and a failure at t=13000 give elapsed 3000, so
        // onQuickDisconnect is called. With no stored value, lastParse is 0 and onError is used.
        val lastParse = oqz.a?.getLong("last_app_set", 0L) ?: 0L
        val elapsed = System.currentTimeMillis() - lastParse
        if (elapsed < 4500) {
            listener?.onQuickDisconnect()
        } else {
            listener?.onError(e)
        }
    }

    fun closeSockets() {
        // Does nothing without a connection. Each close step is tried separately, so one failing
        // step does not stop the others.
        val conn = connection ?: return
        try {
            conn.socket?.close()
        } catch (_: Exception) {}
        try {
            conn.readerThread?.interrupt()
        } catch (_: Exception) {}
        try {
            conn.interrupt()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Clearing these three fields makes isConnected return false from now on, because it needs
        // a live reader thread, a connected socket and the connected flag.
        conn.readerThread = null
        conn.socket = null
        conn.connected = false
    }

    override suspend fun sendHandshake(h: String) {
        worker?.sendHandshake(h)
    }

    /**
     * Returns null both after a successful send and when the connection or either SessionProps
     * counter is missing, in which case nothing is sent. A missing template or a send failure
     * comes back as an Exception value instead of being thrown.
     */
    override fun sendTimestamp(): Any? {
        val c = connection
        val pkt = SessionProps.fieldCounter
        val pkt1 = SessionProps.imeCounter

        if (c != null && pkt != null && pkt1 != null) {
            val prefix = JsonValues.get("ts_prefix") as? ByteArray
                ?: return Exception("Error: Missing resources")
            // Built back to front. For a 3-byte prefix P and one-byte counters A (fieldCounter)
            // and B (imeCounter), the result is [12,170,1,9,8,B,16,A,26,3,P0,P1,P2]. Each inserted
            // size byte counts the bytes after it.
            val out = ArrayList(prefix.toList())
            out.add(0, out.size.toByte())
            out.add(0, 26.toByte())
            out.addAll(0, pkt.toList())
            out.add(0, 16.toByte())
            out.addAll(0, pkt1.toList())
            out.add(0, 8.toByte())
            out.add(0, out.size.toByte())
            out.add(0, 1.toByte())
            out.add(0, 170.toByte())
            out.add(0, out.size.toByte())

            return try {
                c.send(out.toByteArray())
                null
            } catch (ioe: Exception) {
                ioe
            }
        }
        return null
    }

    override fun writeBytes(bytes: ByteArray) {
        try {
            connection?.send(bytes)
        } catch (e: Exception) {
            listener?.onStopped()
        }
    }

    /**
     * Sends two frames that differ only in their last byte. It returns an Exception for a missing
     * connection or template and throws for a negative level.
     */
    override fun sendLevel(level: Int, resend: Boolean): Exception? {
        val c = connection
        val base = JsonValues.get("nke") as? ByteArray

        if (c == null || base == null) {
            return Exception("ERROR: No client!")
        }
        if (level < 0) {
            throw IllegalArgumentException("Value must be non-negative")
        }

        val unsigned = level
        // Encodes the level as a one- or two-byte base-128 varint. For 300: adjusted is 172, the
        // first byte is 44-128 = -84 (0xAC) and the second is 172/128+1 = 2, giving 0xAC 0x02.
        // Values 0..127 stay a single byte.
        val parts: ByteArray = if (unsigned in 0..127) {
            byteArrayOf(unsigned.toByte())
        } else {
            val adjusted = unsigned - 128
            val firstByte = (adjusted % 128) - 128
            val secondByte = ((adjusted / 128) + 1)
            byteArrayOf(firstByte.toByte(), secondByte.toByte())
        }

        // For level 26 the frame becomes [6, base[3], 4, base[2], 26, base[0], 1]. Each size byte
        // counts what follows it.
        val pkt = arrayListOf(base[0], 1.toByte())
        pkt.addAll(0, parts.toList())
        pkt.add(0, base[2])
        pkt.add(0, pkt.size.toByte())
        pkt.add(0, base[3])
        pkt.add(0, pkt.size.toByte())

        return try {
            // first is copied before its last byte is overwritten with 2, so the frames end in 1
            // and then 2.
            val first = pkt.toByteArray()
            pkt[pkt.size - 1] = 2.toByte()
            val second = pkt.toByteArray()

            // With resend, the frames go out 900 ms apart and Thread.sleep blocks the calling
            // thread for that time. Without it, both go out in a single send.
            if (!resend) {
                c.send(first + second)
            } else {
                c.send(first)
                Thread.sleep(900)
                c.send(second)
            }
            null
        } catch (e: Exception) {
            e
        }
    }

    /**
     * app2 is unused. app fills the slot where startSession passes the connection's host, and the
     * flag is false where startSession passes true.
     */
    override suspend fun bindApp(context: Context, app: String, app2: String) {
        withContext(Dispatchers.IO) {
            GoogleTvConnection.startPairing(
                context,
                app,
                connection,
                false,
            )
        }
    }

    override fun setListener(listener: ConnectionListener) {
        this.listener = listener
    }

    /**
     * reportError is only posted, so it runs later on the handler's thread, while this coroutine
     * goes straight on to startSession.
     */
    override suspend fun stopSession() {
        val err = Exception("User stopped")
        worker?.closeSocket()
        handler.post {
            reportError(err)
        }
        startSession()
    }

    /**
     * Pairs again on the IO dispatcher using the worker's context and the old connection's host.
     * It does nothing without a worker context.
     */
    override suspend fun startSession() {
        withContext(Dispatchers.IO) {
            val ctx = worker?.appContext
            if (ctx != null) {
                GoogleTvConnection.startPairing(
                    ctx,
                    connection?.host,
                    connection,
                    true,
                )
            }
        }
    }

    /**
     * Has two paths. When the counters exist and the value set by handleMessage's IME-first branch
     * matches, only the new tail of the text is queued. Otherwise a nested frame is sent directly.
     */
    override fun sendDeviceName(name: String): Exception? {
        val conn = connection
        val queue = messageQueue
        if (conn == null) {
            return Exception("Error: Missing resources")
        }

        val pktA = SessionProps.fieldCounter
        val pktB = SessionProps.imeCounter
        val nameBytes = name.toByteArray(Charsets.UTF_8)

        if (pktA != null && pktB != null && com.bumptech.glide.d.a_3 == "com.google.android.katniss") {
            val queueRef = queue.queue
            // The limit is taken from the queued packet at the head if there is one, or else from
            // SessionProps.textLength, which the IME-first and settings branches of handleMessage
            // write.
            val maxLength = (queueRef.firstOrNull()?.targetTextLength)
                ?: run {
                    // Text length is stored as a one- or two-byte varint
                    val lengthBytes = SessionProps.textLength
                    if (lengthBytes.isEmpty()) {
                        throw IllegalArgumentException("Byte array must not be empty")
                    }
                    if (lengthBytes.size == 1) {
                        lengthBytes[0].toInt() and 0xff
                    } else {
                        if (lengthBytes.size != 2) {
                            throw IllegalArgumentException("Byte array must contain either one or two bytes")
                        }
                        // Decodes the two-byte form. For bytes [0xAC, 0x02], low is -84+256 = 172,
                        // and (2-1)*128+172 gives 300.
                        val low = lengthBytes[0].toInt()
                        (lengthBytes[1] - 1) * 128 + (if (low < 0) low + 256 else low)
                    }
                }
            // Only the bytes beyond the limit are sent. With a limit of 3 and the name "Hello" (5
            // bytes), the payload is "lo" and it is queued with total length 5. A name that is not
            // longer than the limit sends nothing and returns null.
            val payload = if (nameBytes.size > maxLength) {
                nameBytes.copyOfRange(maxLength, nameBytes.size)
            } else {
                ByteArray(0)
            }

            if (payload.isEmpty()) {
                return null
            }
            queueRef.offer(
                PendingSearchTextPacket(
                    payload,
                    nameBytes.size,
                )
            )
            // The queue is drained right away. The settings ack later polls this head and drains
            // again.
            queue.drain()
            return null
        }

        val base = JsonValues.get("g_n") as? ByteArray
            ?: return Exception("Missing resources")
        // The template must have exactly five bytes, because indexes 0 to 4 are each used once
        // below.
        if (base.size != 5) {
            return Exception("Missing resources")
        }

        // For the two-byte name "TV", the frame is built as [2,T,V], then [b0,2,T,V], [4,b0,…],
        // [b1,4,…], [6,…], [b2,6,…], [8,…], [b4,b3,8,…] and finally [10,b4,b3,…], which is 11
        // bytes in total.
        var buffer = byteArrayOf(nameBytes.size.toByte()) + nameBytes
        buffer = byteArrayOf(base[0]) + buffer
        buffer = byteArrayOf(buffer.size.toByte()) + buffer
        buffer = byteArrayOf(base[1]) + buffer
        buffer = byteArrayOf(buffer.size.toByte()) + buffer
        buffer = byteArrayOf(base[2]) + buffer
        buffer = byteArrayOf(buffer.size.toByte()) + buffer
        buffer = byteArrayOf(base[3]) + buffer
        buffer = byteArrayOf(base[4]) + buffer
        buffer = byteArrayOf(buffer.size.toByte()) + buffer

        return try {
            conn.send(buffer)
            null
        } catch (ioe: Exception) {
            ioe
        }
    }

    /**
     * Returns true only if the reader thread is alive, the socket is connected and the connected
     * flag is set. A missing reader thread or socket counts as false.
     */
    override fun isConnected(): Boolean {
        val conn = connection ?: return false
        val t = conn.readerThread
        val alive = t?.isAlive == true
        val s = conn.socket
        val sockOpen = s?.isConnected == true
        return alive && sockOpen && conn.connected
    }

    override fun sendAppId(appId: String): Any? {
        if (connection == null) {
            return Exception("ERROR: No client")
        }

        // Stored before the send, so it is updated even if the send then fails. reportError
        // compares against it.
        oqz.a?.edit()?.putLong("last_app_set", System.currentTimeMillis())?.apply()
        val conn = connection!!

        return try {
            // The unchecked cast throws if the template is missing. The catch returns that failure
            // as the result.
            val base = JsonValues.get("f") as ByteArray
            val utf8 = appId.toByteArray(Charsets.UTF_8)
            val b64 = Base64.encodeToString(utf8, Base64.NO_WRAP)
            // Encoding to Base64 and decoding again gives back the bytes in utf8 unchanged.
            val decoded = Base64.decode(b64, Base64.DEFAULT)

            // The text length is added to three template bytes. For "abc" (3 bytes), bytes 0, 3
            // and 5 become base[0]+3, base[3]+3 and base[5]+3, while bytes 1, 2 and 4 are copied
            // as they are.
            val header = byteArrayOf(
                (decoded.size + base[0]).toByte(),
                base[1],
                base[2],
                (decoded.size + base[3]).toByte(),
                base[4],
                (decoded.size + base[5]).toByte(),
            )
            conn.send(header + decoded)
            null
        } catch (e: Exception) {
            e
        }
    }

    override fun sendVoiceStop() {
        // Cleared before the checks for connection and key, so sendVolumeUp works again even when
        // nothing is sent here.
        RemoteUtils.initialized = false
        val conn = connection ?: return
        // The key bytes are cached by the remote-event branch of handleMessage. Without them,
        // nothing is sent.
        val keyBytes = RemoteUtils.cachedKeyBytes ?: return

        // For key [k], the frame is [5,0x82,2,2,8,k]. Each size byte counts the bytes after it.
        val out = ArrayList(keyBytes.toList())
        out.add(0, 8.toByte())
        out.add(0, out.size.toByte())
        out.add(0, 0x02)
        out.add(0, 0x82.toByte())
        out.add(0, out.size.toByte())
        try {
            conn.send(out.toByteArray())
        } catch (ioe: Exception) {
            println("Failed to send voice command stop ${ioe.localizedMessage}")
        }
    }

    override fun sendVolumeDown(): Exception? {
        // Always sends level 26, unlike sendVolumeUp, which depends on RemoteUtils.initialized.
        return sendLevel(26, false)
    }

    override suspend fun runHandshake(): Any? {
        return withContext(Dispatchers.IO) {
            GoogleTvConnection.handleResults(
                worker?.appContext,
                null,
                connection,
            )
        }
    }

    override fun sendVolumeUp(): Exception? {
        // Sends only while initialized is false, that is, before a remote event arrives or after a
        // status frame or sendVoiceStop has cleared it.
        if (!RemoteUtils.initialized) {
            return sendLevel(84, false)
        }
        return null
    }

    /**
     * Checks run in a fixed order and the first match returns. IME-first frames also pass the
     * later ime1 check, so that check must stay last.
     */
    fun handleMessage(msg: ByteArray) {
        // Heartbeat-like packets of size 3
        val isHeartbeat = msg.size == 3 && msg[1].toInt() == 66
        if (isHeartbeat) {
            try {
                val conn = connection ?: return
                val parts = PacketUtils.readPacket(msg, conn)
                // Drops three leading elements, then reads a pad length. The reply is that many
                // zero bytes followed by the rest.
                if (parts.isNotEmpty()) parts.removeAt(0)

                if (parts.isNotEmpty()) {
                    parts.removeAt(0)
                    if (parts.isNotEmpty()) {
                        parts.removeAt(0)
                        if (parts.isNotEmpty()) {
                            val padLen = parts.removeAt(0).toInt()
                            val pad = ByteArray(padLen)
                            val echo = ArrayList((pad + PacketUtils.toBytes(parts)).toList())

                            // Build control frame wrapper
                            echo.add(0, echo.size.toByte())
                            echo.add(0, 0x4A)
                            echo.add(0, echo.size.toByte())
                            conn.send(echo.toByteArray())
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while parsing or sending the heartbeat tears down the whole session.
                reportError(Exception("HB Failure: ${e.localizedMessage}"))
            }
            return
        }

        val handshakeAck = JsonValues.get("ic") as? ByteArray
        if (handshakeAck != null && msg.contentEquals(handshakeAck)) {
            listener?.onHandshakeAck()
            return
        }

        val prepareAck = JsonValues.get("io") as? ByteArray
        if (prepareAck != null && msg.contentEquals(prepareAck)) {
            synchronized(pendingAck) {
                // A repeat of this frame while armed is ignored. The first one arms the window,
                // schedules pendingAck.close on its own handler after 1000 ms, and posts SendTask
                // after 500 ms.
                if (pendingAck.armed) return
                pendingAck.armed = true
                pendingAck.handler.postDelayed(pendingAck.close, 1000)
            }
            handler.postDelayed(SendTask(this, 1), 500)
            return
        }

        // Matches the marker pair whether it starts at index 1 or at index 2.
        val isRemoteEv =
            (msg.size > 3 && msg[1].toInt() == -14 && msg[2].toInt() == 1) ||
            (msg.size > 3 && msg[2].toInt() == -14 && msg[3].toInt() == 1)
        if (isRemoteEv) {
            val conn = connection ?: return
            val payload = try {
                val parts = PacketUtils.readPacket(msg, conn)
                parts.removeAt(0)
                parts.removeAt(0)
                PacketUtils.skipField(parts)
                parts.removeAt(0)
                val keyBytes = PacketUtils.toBytes(parts)
                if (parts.size == 0) {
                    Pair(keyBytes, null)
                } else {
                    parts.removeAt(0)
                    PacketUtils.skipField(parts)
                    val tail = parts.toByteArray()
                    val b64 = Base64.encodeToString(tail, Base64.DEFAULT)
                    val decoded = Base64.decode(b64, Base64.DEFAULT)
                    val str = String(decoded, Charsets.UTF_8)
                    Pair(keyBytes, str)
                }
            } catch (e: Exception) {
                println(e.localizedMessage)
                null
            }

            if (payload != null) {
                val keyBytes = payload.first
                // Cached for sendVoiceStop, which sends these key bytes back.
                RemoteUtils.cachedKeyBytes = keyBytes
                val ack = JsonValues.get("j31") as? ByteArray
                if (ack != null) {
                    // The reply reuses the detected -14,1 marker. For key [k] it is [size, -14, 1,
                    // size, 8, k, ack…].
                    val out = ArrayList(ack.toList())
                    out.addAll(0, keyBytes.toList())
                    out.add(0, 8.toByte())
                    out.add(0, out.size.toByte())
                    out.add(0, 1.toByte())
                    out.add(0, (-14).toByte())
                    out.add(0, out.size.toByte())
                    conn.send(out.toByteArray())
                }

                // Setting this flag disables sendVolumeUp until a status frame or sendVoiceStop
                // clears it.
                RemoteUtils.initialized = true
                listener?.onReady()
            }
            return
        }

        val isStatus =
            (msg.size > 3 && msg[1].toInt() == -6 && msg[2].toInt() == 1) ||
            (msg.size > 3 && msg[2].toInt() == -6 && msg[3].toInt() == 1)
        if (isStatus) {
            // A status frame resets the remote state and notifies onStopped.
            RemoteUtils.initialized = false
            listener?.onStopped()
            return
        }

        val isSettings =
            (msg.size > 3 && msg[1].toInt() == -78 && msg[2].toInt() == 1) ||
            (msg.size > 3 && msg[2].toInt() == -78 && msg[3].toInt() == 1)
        if (isSettings) {
            val queue = messageQueue
            val conn = connection
            if (conn != null) {
                try {
                    val parts = PacketUtils.readPacket(msg, conn)
                    parts.removeAt(0)
                    parts.removeAt(0)
                    PacketUtils.skipField(parts)
                    val marker = parts.removeAt(0)
                    val propsA: ByteArray
                    // Marker 0x12 selects a shorter layout. Any other marker skips two more
                    // elements and one more field before fieldCounter.
                    if (marker.toInt() == 0x12) {
                        PacketUtils.skipField(parts)
                        parts.removeAt(0)
                        propsA = PacketUtils.toBytes(parts)
                    } else {
                        parts.removeAt(0)
                        parts.removeAt(0)
                        PacketUtils.skipField(parts)
                        parts.removeAt(0)
                        propsA = PacketUtils.toBytes(parts)
                    }
                    SessionProps.fieldCounter = propsA

                    parts.removeAt(0)
                    val lenInt = PacketUtils.readInt(PacketUtils.toBytes(parts))

                    // Skips lenInt elements and one tag byte. Whatever remains becomes
                    // SessionProps.textLength.
                    val remaining = ArrayList(parts.drop(lenInt))
                    remaining.removeAt(0)
                    SessionProps.textLength = PacketUtils.toBytes(remaining)
                } catch (e: Exception) {
                    println("- WARNING: Error reading props from the text ack message!")
                    println(e.localizedMessage)
                    // A parse failure returns before the queue advances, so the head packet and
                    // LegacyMessageQueue.pending both stay as they were.
                    return
                }
            }
            // Reached after a successful parse or with no connection. It clears the pending flag,
            // removes the acknowledged head packet and sends the next one.
            LegacyMessageQueue.pending = false
            queue.queue.poll()
            queue.drain()
            return
        }

        val ime1 = JsonValues.get("ime1") as? ByteArray
        val ime2 = if (ime1 != null) JsonValues.get("ime2") as? ByteArray else null
        // Needs both templates, and the frame must match each of them as a prefix.
        val isImeFirst =
            (ime1 != null && ime2 != null &&
             PacketUtils.matchesPrefix(msg, ime1) && PacketUtils.matchesPrefix(msg, ime2))

        if (isImeFirst) {
            val conn = connection
            // Set before the connection check, so even without a connection this enables the
            // queued text path in sendDeviceName.
            com.bumptech.glide.d.a_3 = "com.google.android.katniss"
            if (conn == null) return
            try {
                val parts = PacketUtils.readPacket(msg, conn)
                parts.removeAt(0)
                parts.removeAt(0)
                PacketUtils.readInt(PacketUtils.toBytes(parts))
                parts.removeAt(0)
                // Ten is subtracted from the second length read here. Once propsB is taken, that
                // many elements are dropped before the search.
                val trim = PacketUtils.readInt(PacketUtils.toBytes(parts)) - 10
                parts.removeAt(0)
                val propsB = PacketUtils.toBytes(parts)
                SessionProps.imeCounter = propsB

                val remaining = ArrayList(parts.drop(trim))
                val needle = JsonValues.get("ackt_atf") as? ByteArray ?: return
                val packet = remaining.toByteArray()

                // Index of the first occurrence of the needle, or -1
                val index = (0 until packet.size).firstOrNull { start ->
                    if (packet.size - start < needle.size) false
                    else {
                        needle.indices.all { j -> packet[start + j] == needle[j] }
                    }
                } ?: -1

                // If the needle is not found, tail is empty and the following removeAt throws. The
                // catch then logs the warning.
                val tail = if (index >= 0) packet.sliceArray(index until packet.size) else byteArrayOf()
                val sub = ArrayList(tail.drop(needle.size))
                PacketUtils.skipField(sub)

                sub.removeAt(0)

                val propsA = PacketUtils.toBytes(sub)
                SessionProps.fieldCounter = propsA

                sub.removeAt(0)
                SessionProps.textLength = PacketUtils.toBytes(sub)
            } catch (e: Exception) {
                println("- WARNING: Error reading props from the ime first message!")
                println(e.localizedMessage)
            }
            return
        }

        val ime1Two = JsonValues.get("ime1") as? ByteArray
        // Compares only the first two bytes of the ime1 template, again at index 1 or index 2.
        val screen1 = ime1Two != null && msg.size > 3 && (msg[1] == ime1Two[0] && msg[2] == ime1Two[1] || (msg[2] == ime1Two[0] && msg[3] == ime1Two[1]))
        if (screen1) {
            val conn = connection ?: return
            val parts = PacketUtils.readPacket(msg, conn)
            try {
                parts.removeAt(0)
                parts.removeAt(0)
                PacketUtils.skipField(parts)
                parts.removeAt(0)
                PacketUtils.skipField(parts)
                parts.removeAt(0)
                val n = PacketUtils.readInt(PacketUtils.toBytes(parts))
                // Returns without storing a name when fewer than n elements remain.
                if (parts.size < n) {
                    print("ERROR: Couldn't parse the app name as too big")
                    return
                }
                val nameBytes = parts.take(n).toByteArray()
                val b64 = Base64.encodeToString(nameBytes, Base64.DEFAULT)
                val decoded = Base64.decode(b64, Base64.DEFAULT)
                // The decoded name replaces the value that sendDeviceName compares to pick its
                // queued text path.
                com.bumptech.glide.d.a_3 = String(decoded, Charsets.UTF_8)
            } catch (e: Exception) {
                println("Error parsing app name: ${e.localizedMessage}")
                return
            }
        }
    }
}
