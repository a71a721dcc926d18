/*
 * Abstract base for a remote device connection: subclasses supply the transport through connect,
 * disconnect, isConnected, sendBytes and setDeviceName, while this class keeps configuration state
 * and frames requests. The configured flag gates sendRequest; onConfigured sets it, and
 * ConfigureTask and ResponderTask clear it before reconfiguring. Packets are built in the static
 * PacketBuilder buffer under its static lock, copied out, and handed to sendBytes after the lock
 * is released. Work for the device's thread goes through postRunnable onto the handler.
 */
package app.tcp;

import config.DeviceConfiguration;

import app.feeder.RemoteEndpoint;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import androidx.collection.SimpleArrayMap;

import com.google.android.tv.support.remote.core.Device$UnconfiguredException;

import session.SessionChannel;
import protocol.PacketBuilder;
import text.StringHelpers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RemoteDevice {
    /**
     * Maps request sequences, stored as Long keys, to their callers; RemoteSession.dropCaller
     * removes entries.
     */
    public final SimpleArrayMap callers;
    public final SessionChannel channel;
    public DeviceConfiguration configuration;
    public boolean configured;
    public final Context context;
    public int majorVersion;
    public String deviceName;
    public final RemoteEndpoint endpoint;
    public final PacketBuilder packetBuffer;
    public final VoiceInput voiceInput;
    public Pair version;
    public final Handler handler;

    public RemoteDevice(Context context, RemoteEndpoint endpoint, SessionChannel channel, Handler handler) {
        this.context = context;
        this.endpoint = endpoint;
        this.configured = false;
        new AtomicLong(1L);
        this.callers = new SimpleArrayMap();
        this.channel = channel;
        PacketBuilder packetBuilder = new PacketBuilder();
        // Sequences start at 0, and sendRequest takes one per call.
        packetBuilder.sequence = 0L;
        this.packetBuffer = packetBuilder;
        this.voiceInput = new VoiceInput(0);
        this.handler = handler;
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public final void onConfigured(int i, String str, DeviceConfiguration configuration) {
        this.configured = true;
        this.majorVersion = i;
        this.deviceName = str;
        this.configuration = configuration;
        Log.v("AtvRemote.Device", "onConfigureSuccess: " + this.majorVersion + " " + this.deviceName + " " + this.configuration);
    }

    public final void postRunnable(Runnable r) {
        this.handler.post(r);
    }

    /**
     * Returns null after sending, or a new UnconfiguredException when the device is not
     * configured; it returns the exception instead of throwing it, so callers must check the
     * result.
     */
    public final Device$UnconfiguredException sendRequest(int i, int i2) {
        if (this.configured) {
            long sequence = this.packetBuffer.sequence++;
            ReentrantLock lock = PacketBuilder.lock;
            // The lock guards the one shared buffer, and a thread building a second packet inside
            // the first would overwrite it, so the lock is released and an error is thrown.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
                throw new RuntimeException(StringHelpers.concatBuilder3("Thread ", Thread.currentThread().toString(), " already building packet"));
            }
            PacketBuilder.lock.lock();
            ByteBuffer buffer = PacketBuilder.buffer;
            ((Buffer) buffer).clear();
            buffer.put((byte) 1);
            buffer.put((byte) 2);
            buffer.putShort((short) 0);
            buffer.putLong(sequence);
            buffer.putInt(i2);
            // i2 is written before i. Every request is 1+1+2+8+4+4 = 20 bytes, so the length field
            // holds 16.
            buffer.putInt(i);
            // fill in the length of everything after the 4-byte header
            buffer.putShort(2, (short) (buffer.position() - 4));
            byte[] bArr = new byte[buffer.position()];
            System.arraycopy(buffer.array(), buffer.arrayOffset(), bArr, 0, buffer.position());
            // The lock is released before sending so the transport call does not hold up other
            // packet builds.
            PacketBuilder.lock.unlock();
            sendBytes(bArr);
            return null;
        }
        return new Device$UnconfiguredException();
    }

    public abstract void sendBytes(byte[] bArr);

    public abstract void setDeviceName(String str);

    @Override
    public final String toString() {
        return this.endpoint.toString();
    }
}
