/*
 * Adapts a remote device to the Connection interface: connect parses the id, builds a TCP or
 * Bluetooth device from the address scheme and stores it, and the other calls go through that
 * device. Until a connect succeeds, device-backed calls find no device and do nothing, return
 * false or return an error Exception. The connected flag is raised by connect and cleared by stop,
 * disconnect and onConnectionFailure, while isConnected asks the device instead.
 */
package app.remote.connection

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.feeder.RemoteEndpoint
import app.feeder.StreamingApp
import app.tcp.BluetoothRemoteDevice
import app.tcp.RemoteDevice
import app.tcp.TcpRemoteDevice
import app.util4.parseAddress
import com.google.android.tv.support.remote.core.Device.UnconfiguredException
import connection.Connection
import connection.ConnectionListener
import packet.PacketBuilder
import session.SessionChannel
import tasks.StartTask
import java.nio.Buffer
import java.nio.charset.Charset

class RemoteConnection : Connection {

    var device: RemoteDevice? = null
    var listener: ConnectionListener? = null
    /**
     * Handed unchanged to whichever device connect builds, so it must be set before connect to
     * reach that device.
     */
    var sessionStore: SessionChannel? = null
    /**
     * Raised as soon as a tcp or bt scheme is chosen, before the device is built or started.
     */
    var connected = false

    override suspend fun sendText(text: String?) {
        device?.sendText(text)
    }

    override suspend fun connect(context: Context, id: String, clientName: String) {
        // A null result leaves rre null, and the !! below then throws NullPointerException, so the
        // id must parse.
        val add = id.parseAddress()
        val rre = add?.let { RemoteEndpoint(it, clientName) }

        val handler = Handler(Looper.getMainLooper())
        // With the literal on the left, a null scheme falls to the else branch and its
        // IllegalArgumentException.
        val device = when {
            "tcp".equals(rre!!.address.scheme) -> {
                connected = true
                val tcpDevice = TcpRemoteDevice(context, rre, sessionStore, handler)
                val startTask = StartTask(tcpDevice, 1)
                tcpDevice.startTask = startTask
                tcpDevice.packageName = "com.google.android.tv.support.remote.core"
                startTask.execute(context)
                tcpDevice
            }
            "bt".equals(rre.address.scheme) -> {
                connected = true
                BluetoothRemoteDevice(context, rre, sessionStore, handler)
            }
            else -> throw IllegalArgumentException("Unsupported connection info")
        }
        // Reached only after a device is built, so a failed connect keeps any previous device.
        this.device = device
    }


    override fun setListener(listener: ConnectionListener) {
        this.listener = listener
    }

    override suspend fun stop() {
        println("asked to stop connection")
        connected = false
        device?.stop()
        device?.disconnect()
    }

    override suspend fun disconnect() {
        println("asked to disconnect")
        connected = false
        device?.disconnect()
    }

    /**
     * Sends the code with second argument 0 and stops there if that returns an Exception, else
     * sends it again with 1; thrown exceptions are returned too, so null means both calls
     * succeeded.
     */
    override fun checkKeyStatus(str: Int, sync: Boolean): Exception? {
        val currentDevice = device
        return if (currentDevice == null) {
            Exception("ERROR: No device!")
        } else
            try {
                val sk = currentDevice.sendRequest(str, 0)
                if (sk != null) return sk
                val d = device
                d!!.sendRequest(str, 1)
            } catch (e: Exception) {
                return e
            }
    }

    /**
     * Same two-step request as checkKeyStatus, with the code fixed at 26.
     */
    override fun checkPairing(): Exception? {
        val currentDevice = device
        return if (currentDevice == null) {
            Exception("ERROR: No device!")
        } else {
            try {
                val sk = currentDevice.sendRequest(26, 0)
                if (sk != null) return sk
                val d = device
                d!!.sendRequest(26, 1)
            } catch (e: Exception) {
                return e
            }
        }
    }

    /**
     * Builds one packet in the shared PacketBuilder buffer under its lock and sends a copy; a
     * missing device, or one not yet configured, gets an Exception back and nothing is sent.
     */
    override fun sendPacket(str: String?): Exception? {
        val currentDevice = this.device
        val exception: Exception?
        exception = if (currentDevice == null) {
            Exception("No resources")
        } else if (currentDevice.configured) {
            val lock = PacketBuilder.lock
            // A thread already holding the lock drops one hold and gets a RuntimeException instead
            // of building.
            if (lock.isHeldByCurrentThread) {
                lock.unlock()
                throw RuntimeException("Thread ${Thread.currentThread()} already building packet")
            }
            lock.lock()
            val packet = try {
                // header: version, type 18, length placeholder, field 3
                val buffer = PacketBuilder.buffer
                (buffer as Buffer).clear()
                buffer.put(1.toByte())
                buffer.put(18.toByte())
                buffer.putShort(0.toShort())
                buffer.put(3.toByte())
                // A non-null string writes marker 0, its byte count and its bytes; null writes
                // only marker 1, so an empty string still differs from null.
                if (str != null) {
                    val bytes = str.toByteArray(Charset.defaultCharset())
                    buffer.put(0.toByte())
                    buffer.putInt(bytes.size)
                    buffer.put(bytes)
                } else {
                    buffer.put(1.toByte())
                }
                buffer.putInt(0)
                // patch the payload length into the header
                buffer.putShort(2, (buffer.position() - 4).toShort())
                // Example: for "ab" in UTF-8 the position ends at 16, so the header length is 12;
                // for null it ends at 10, giving 6. The copy is taken inside the lock, before the
                // shared buffer can be reused.
                ByteArray(buffer.position()).also {
                    System.arraycopy(buffer.array(), buffer.arrayOffset(), it, 0, buffer.position())
                }
            } finally {
                lock.unlock()
            }
            currentDevice.sendBytes(packet)
            null
        } else {
            UnconfiguredException()
        }
        return exception
    }

    override fun onCmdResponse(response: ByteArray) {
    }

    override fun isConnected(): Boolean? {
        val dev = device ?: return false
        return dev.isConnected()
    }

    override fun getPackageClientId(): Any? {
        return null
    }

    override fun query(value: String?): Any? {
        return null
    }

    override fun reset() {
    }

    /**
     * Returns a new fixed list of thirteen entries on every call, without asking the device.
     */
    override suspend fun getSupportedApps(): List<StreamingApp> {
        return listOf(
            StreamingApp("Netflix", "aHR0cHM6Ly93d3cubmV0ZmxpeC5jb20vdGl0bGUuKg==", null),
            StreamingApp("Vudu", "aHR0cHM6Ly93d3cudnVkdS5jb20vdGl0bGUuKg==", null),
            StreamingApp("Facebook Watch", "aHR0cHM6Ly93d3cuZmFjZWJvb2suY29tL3dhdGNoLw==", null),
            StreamingApp("YouTube", "aHR0cHM6Ly93d3cueW91dHViZS5jb20vdGl0bGUuKg==", null),
            StreamingApp("Google Play", "aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcw==", null),
            StreamingApp("Disney Plus", "aHR0cHM6Ly93d3cuZGlzbmV5cGx1cy5jb20=", null),
            StreamingApp("Hulu", "aHR0cDovL2h1bHUuY29tL3dhdGNoLw==", null),
            StreamingApp("Apple TV", "aHR0cHM6Ly90di5hcHBsZS5jb20v", null),
            StreamingApp("Spotify", "c3BvdGlmeTovLw==", null),
            StreamingApp("Play Games", "aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vZ2FtZXM=", null),
            StreamingApp("Twitch", "dHdpdGNoOi8vc3RyZWFt", null),
            StreamingApp("Youtube Music", "aHR0cHM6Ly9tdXNpYy55b3V0dWJlLmNvbS8=", null),
            StreamingApp("Prime Video", "aHR0cHM6Ly9hcHAucHJpbWV2aWRlby5jb20=", null)
        )
    }

    override fun notSupported(): Exception {
        return Exception("Not supported!")
    }

    fun onConnectionFailure(e: Exception, b: Boolean) {
        connected = false
        println("Connection failure!")
        listener?.onConnectionFailure(e, b)
    }
}
