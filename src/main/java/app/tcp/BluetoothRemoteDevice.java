/*
 * RemoteDevice that talks over a Bluetooth RFCOMM socket through a BluetoothConnector. The
 * constructor builds a BasicRemoteSession that shares this device's voice input and packet
 * builder, creates the connector from the endpoint URI's authority, and starts the connect thread
 * at once, so connect() has nothing left to do. Progress and failures are reported as messages on
 * the connector's handler wrapper. Sending goes through the connector, and disconnect() flags the
 * thread as cancelled and closes its socket.
 */
package app.tcp;

import handlers.HandlerWrapper;

import app.feeder.RemoteEndpoint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import bluetooth.BluetoothConnector;
import session.SessionChannel;
import protocol.ConnectionIds;

import java.io.IOException;

public final class BluetoothRemoteDevice extends RemoteDevice {
    public final BluetoothConnector connector;

    public BluetoothRemoteDevice(Context context, RemoteEndpoint remoteEndpoint, SessionChannel sessionChannel, Handler handler) {
        super(context, remoteEndpoint, sessionChannel, handler);
        BasicRemoteSession session = new BasicRemoteSession(this, sessionChannel, this.voiceInput, this.packetBuffer);
        this.connector = new BluetoothConnector(remoteEndpoint.getUri().getAuthority(), session, handler);
        Message message;
        BluetoothConnector bluetoothConnector = this.connector;
        Handler handlerWrapper = (HandlerWrapper)bluetoothConnector.handlerWrapper;
        BluetoothDevice bluetoothDevice = (BluetoothDevice)bluetoothConnector.device;
        // With no device, no thread is made and message 3 carrying a RuntimeException is sent
        // instead.
        if (bluetoothDevice != null) {
            // If a thread already exists, nothing new is started.
            if ((BluetoothConnectThread)bluetoothConnector.thread == null) {
                BluetoothConnectThread bluetoothConnectThread = new BluetoothConnectThread(bluetoothConnector, bluetoothDevice);
                bluetoothConnector.thread = bluetoothConnectThread;
                try {
                    // Message 1 is sent before the socket is created; later failures use message 3
                    // with the exception in obj.
                    handlerWrapper.sendEmptyMessage(1);
                    BluetoothAdapter bluetoothAdapter = (BluetoothAdapter)bluetoothConnector.adapter;
                    // Discovery is cancelled first because a running discovery slows down RFCOMM
                    // connection attempts.
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                    try {
                        bluetoothConnectThread.socket = bluetoothConnectThread.device.createRfcommSocketToServiceRecord(ConnectionIds.SERVICE_UUID);
                    }
                    catch (IOException iOException) {
                        message = handlerWrapper.obtainMessage(3);
                        message.obj = iOException;
                        handlerWrapper.sendMessage(message);
                        // Rethrowing lets the outer catch reset the thread field, so isConnected()
                        // reports false after a failed socket creation.
                        throw iOException;
                    }
                    ((BluetoothConnectThread)bluetoothConnector.thread).start();
                    return;
                }
                catch (IOException iOException) {
                    bluetoothConnector.thread = null;
                }
            }
            return;
        }
        message = handlerWrapper.obtainMessage(3);
        message.obj = new RuntimeException("Bluetooth device not found");
        handlerWrapper.sendMessage(message);
    }

    @Override
    public final void connect() {
    }

    @Override
    public final void disconnect() {
        BluetoothConnector bluetoothConnector = this.connector;
        BluetoothConnectThread bluetoothConnectThread = (BluetoothConnectThread)bluetoothConnector.thread;
        if (bluetoothConnectThread != null) {
            bluetoothConnectThread.cancelled = true;
            try {
                // The socket is closed only when it exists and reports connected; an IOException
                // from close is ignored.
                if (bluetoothConnectThread.socket != null && bluetoothConnectThread.socket.isConnected()) {
                    bluetoothConnectThread.socket.close();
                }
            }
            catch (IOException iOException) {
                // empty catch block
            }
        }
    }

    @Override
    public final boolean isConnected() {
        BluetoothConnector bluetoothConnector = this.connector;
        // Connected here means a connect thread object exists; a failed socket creation sets it
        // back to null.
        return (BluetoothConnectThread)bluetoothConnector.thread != null;
    }

    @Override
    public final void sendBytes(byte[] bytes) {
        this.connector.send(bytes);
    }

    @Override
    public final void setDeviceName(String name) {
    }
}
