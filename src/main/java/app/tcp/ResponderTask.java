/*
 * Runnable that applies one response or state change to a RemoteSession, selected by kind;
 * CommandTask and ConfigureTask queue it through postRunnable. Constructors either fix the kind
 * (5, 4, 6 or 11) or take it from the caller, and keep only the session and kind. Kind 9 starts
 * device configuration, sending a packet that carries a persistent random identifier. Kinds 2 and
 * 12 report pairing and disconnect events to the RemoteConnection; the other kinds only read the
 * session's channel and device.
 */
package app.tcp;

import app.feeder.PairingStep;
import listeners.ConnectionListener;
import app.remote.connection.RemoteConnection;
import app.task.TaskDispatcher;
import session.SessionChannel;
import protocol.PacketBuilder;
import text.StringHelpers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class ResponderTask implements Runnable {
    public final int kind;
    public final RemoteSession target;

    public ResponderTask(RemoteSession remoteSession, int kind) {
        this.kind = kind;
        this.target = remoteSession;
    }

    public ResponderTask(RemoteSession remoteSession, int value, int kind) {
        this.kind = kind;
        this.target = remoteSession;
    }

    public ResponderTask(RemoteSession remoteSession, int value, Bundle bundle) {
        this.kind = 5;
        this.target = remoteSession;
    }

    public ResponderTask(RemoteSession remoteSession, EditorInfo editorInfo, boolean flag, ExtractedText extractedText) {
        this.kind = 4;
        this.target = remoteSession;
    }

    public ResponderTask(RemoteSession remoteSession, Object value, int kind) {
        this.kind = kind;
        this.target = remoteSession;
    }

    public ResponderTask(RemoteSession remoteSession, String name, Map map, byte[] bytes) {
        this.kind = 6;
        this.target = remoteSession;
    }

    public ResponderTask(RemoteSession remoteSession, boolean flag) {
        this.kind = 11;
        this.target = remoteSession;
    }

    @Override
    public final void run() {
        RemoteSession remoteSession = this.target;
        switch (this.kind) {
            case 0: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 1: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 2: {
                // Kind 2 marks the connection as not connected and, if a listener is set, tells it
                // the pairing step is POLO.
                RemoteConnection remoteConnection = (RemoteConnection)remoteSession.channel.remote;
                remoteConnection.connected = false;
                ConnectionListener connectionListener = remoteConnection.listener;
                if (connectionListener != null) {
                    connectionListener.onPairingStep(PairingStep.POLO);
                }
                return;
            }
            case 3: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 4: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 5: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 6: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 7: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 8: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 9: {
                remoteSession.channel.getClass();
                RemoteDevice remoteDevice = remoteSession.device;
                // Nothing happens unless the transport reports a connection.
                if (remoteDevice.isConnected()) {
                    Pair pair = new Pair<>(1, 1);
                    // When the device is already configured at version (1, 1), the stored values
                    // are reapplied through onConfigured and a TaskDispatcher of kind 16 is
                    // posted, with no packet sent.
                    if (remoteDevice.configured && remoteDevice.version.equals(pair)) {
                        remoteDevice.onConfigured(remoteDevice.majorVersion, remoteDevice.deviceName, remoteDevice.configuration);
                        remoteDevice.postRunnable(new TaskDispatcher(remoteDevice, 16));
                    } else {
                        // Clearing configured makes sendRequest refuse until onConfigured runs
                        // again; the version is recorded as (1, 1) before the packet goes out.
                        remoteDevice.configured = false;
                        remoteDevice.version = pair;
                        // The identifier is kept in the private ATVRemoteSDK preferences, so it is
                        // created once and reused in later sessions.
                        SharedPreferences sharedPreferences = remoteDevice.context.getSharedPreferences("ATVRemoteSDK", 0);
                        String identifier = sharedPreferences.getString("identifier", null);
                        if (identifier == null) {
                            // Six random bytes are formatted like a MAC address: lowercase hex
                            // pairs joined by colons, 17 characters in all.
                            byte[] randomBytes = new byte[6];
                            new SecureRandom().nextBytes(randomBytes);
                            // locally administered, unicast address
                            randomBytes[0] = (byte) ((randomBytes[0] | 2) & ~1);
                            StringBuilder stringBuilder = new StringBuilder(18);
                            for (int i = 0; i < 6; i++) {
                                byte value = randomBytes[i];
                                if (stringBuilder.length() > 0) {
                                    stringBuilder.append(":");
                                }
                                // For a Byte argument, %02x formats negative values as unsigned,
                                // so each byte gives exactly two digits; for example, -1 gives ff.
                                stringBuilder.append(String.format("%02x", Byte.valueOf(value)));
                            }
                            identifier = stringBuilder.toString();
                            Log.v("AtvRemote.Device", "Generating a unique identifier " + identifier);
                            // apply() writes the preference asynchronously, so this returns before
                            // the value reaches disk.
                            sharedPreferences.edit().putString("identifier", identifier).apply();
                        }
                        remoteDevice.packetBuffer.getClass();
                        ReentrantLock lock = PacketBuilder.lock;
                        // This is the same guard as in RemoteDevice.sendRequest: if this thread is
                        // already building a packet, the lock is dropped and an error is thrown.
                        if (lock.isHeldByCurrentThread()) {
                            lock.unlock();
                            throw new RuntimeException(StringHelpers.concatBuilder3("Thread ", Thread.currentThread().toString(),
                                    " already building packet"));
                        }
                        lock.lock();
                        ByteBuffer buffer = PacketBuilder.buffer;
                        ((Buffer) buffer).clear();
                        // The header is two single bytes and a two-byte length placeholder,
                        // followed by two ints and four single bytes, 16 bytes in all.
                        buffer.put((byte) 1);
                        buffer.put((byte) 0);
                        buffer.putShort((short) 0);
                        buffer.putInt(1);
                        buffer.putInt(1);
                        buffer.put((byte) 32);
                        buffer.put((byte) 3);
                        buffer.put((byte) 0);
                        buffer.put((byte) 0);
                        // A 0 byte, then the identifier's byte length as an int, then its bytes; a
                        // 17-character identifier adds 1 + 4 + 17 = 22 bytes.
                        if (identifier != null) {
                            byte[] bytes = identifier.toString().getBytes();
                            buffer.put((byte) 0);
                            buffer.putInt(bytes.length);
                            buffer.put(bytes);
                        } else {
                            buffer.put((byte) 1);
                        }
                        // fill in the length of everything after the 4-byte header
                        buffer.putShort(2, (short) (buffer.position() - 4));
                        byte[] packet = new byte[buffer.position()];
                        System.arraycopy(buffer.array(), buffer.arrayOffset(), packet, 0, buffer.position());
                        // The lock is released before sendBytes so the transport does not block
                        // other packet builds.
                        lock.unlock();
                        remoteDevice.sendBytes(packet);
                    }
                }
                return;
            }
            case 10: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 11: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 12: {
                // Kind 12 handles a disconnect: a connection still marked as connected is reported
                // as a failure; otherwise the listener, if any, is told of the disconnect.
                RemoteConnection remoteConnection = (RemoteConnection)remoteSession.channel.remote;
                System.out.println("Disconnected!");
                if (remoteConnection.connected) {
                    remoteConnection.onConnectionFailure(null, true);
                } else {
                    remoteConnection.connected = false;
                    ConnectionListener connectionListener = remoteConnection.listener;
                    if (connectionListener != null) {
                        connectionListener.onDisconnected(null);
                    }
                }
                return;
            }
            // Unknown kinds end here and, like most numbered cases, only read the channel and
            // device.
            default: {
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
        }
    }
}
