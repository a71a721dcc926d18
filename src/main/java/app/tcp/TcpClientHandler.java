/*
 * Handler callback with two roles chosen by the action field. With action 0 it reacts to client
 * events, mostly by posting ResponderTask or SessionEvent objects with fixed codes to the
 * session's device, and rebuilds a pairing client on message 7. With any other action it does
 * socket work: message 1 opens a TLS connection, 2 closes it, 3 writes bytes and 4 reschedules
 * message 4 on workerHandler. The socket side reports back through mainHandler messages 2, 7 and
 * 9.
 */
package app.tcp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.callback.SearchCallback;
import app.events.SessionEvent;
import app.util4.AppUtilsKt;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public final class TcpClientHandler implements Handler.Callback {
    public final int action;
    public final ConfigHolder client;

    public TcpClientHandler(ConfigHolder configHolder, int action) {
        this.action = action;
        this.client = configHolder;
    }

    @Override
    public final boolean handleMessage(Message message) {
        Exception e2;
        // action 0 handles client events, any other value handles socket commands
        switch (this.action) {
            case 0:
                // Message codes 1, 2 and 3 map to ResponderTask codes 10, 9 and 12 respectively.
                switch (message.what) {
                    case 1:
                        RemoteSession session = this.client.session;
                        // getClass() throws NullPointerException here if the session is null,
                        // before anything is posted.
                        session.getClass();
                        session.device.post(new ResponderTask(session, 10));
                        break;
                    case 2:
                        RemoteSession session1 = this.client.session;
                        session1.getClass();
                        session1.device.post(new ResponderTask(session1, 9));
                        break;
                    case 3:
                        RemoteSession session2 = this.client.session;
                        session2.getClass();
                        session2.device.post(new ResponderTask(session2, 12));
                        break;
                    case 4:
                        this.client.session.getClass();
                        break;
                    case 5:
                        // message.obj must be a byte array; a negative decode result only
                        // dereferences the session, and any other result ends handling.
                        if (this.client.decoder.decode((byte[]) message.obj) < 0) {
                            this.client.session.getClass();
                            break;
                        }
                        break;
                    case 6:
                        this.client.session.getClass();
                        break;
                    // Message 7 is what the socket branch sends to mainHandler after an
                    // SSLException; the connector is reset and a fresh pairing client is started
                    // against the same endpoint address.
                    case 7:
                        RemoteControlSession session3 = this.client.session;
                        Exception exc = (Exception) message.obj;
                        DeviceConnector connector = session3.connector;
                        // Clearing the connection, callback, busy flag, retry count and pending
                        // item first leaves the connector idle before the new client is created.
                        connector.connection = null;
                        connector.callback = null;
                        connector.busy = false;
                        connector.retryCount = 0;
                        connector.pending = null;
                        connector.pairingClient = new TcpClientSession(connector.endpoint.address, connector.tlsConfig, new SearchCallback(session3), connector.deviceName, DeviceConnector.CLIENT_LABEL);
                        TcpClientSession tcpClientSession = connector.pairingClient;
                        // A TcpClientSession built by its constructor has no thread yet, so this
                        // path creates and starts a NavigateContinuation for it.
                        if (tcpClientSession.thread == null) {
                            tcpClientSession.thread = new NavigateContinuation(tcpClientSession);
                            tcpClientSession.thread.start();
                            break;
                        } else {
                            break;
                        }
                    case 8:
                        Exception exc2 = (Exception) message.obj;
                        Log.e("AtvRemote.TcpClient", exc2.getMessage(), exc2);
                        RemoteSession session4 = this.client.session;
                        Exception exc3 = (Exception) message.obj;
                        session4.getClass();
                        session4.device.post(new SessionEvent(5, session4, exc3, false));
                        break;
                    case 9:
                        RemoteSession session5 = this.client.session;
                        Exception exc4 = (Exception) message.obj;
                        session5.getClass();
                        // Message 9 carries the IOException from a failed write in the socket
                        // branch and becomes ResponderTask code 13.
                        session5.device.post(new ResponderTask(session5, exc4, 13));
                        break;
                }
                return true;
            default:
                int what = message.what;
                boolean z = false;
                if (what != 1) {
                    if (what == 2) {
                        ConfigHolder holder = this.client;
                        // arg1 selects the close mode: arg1 of 1 calls close(true), any other
                        // value, for example 0, calls close(false).
                        if (1 == message.arg1) {
                            z = true;
                        }
                        holder.close(z);
                    } else if (what == 3) {
                        try {
                            byte[] bytes = (byte[]) message.obj;
                            // Each byte array is written and flushed in turn; a failure does not
                            // close the socket here but is handed to mainHandler as message 9 with
                            // the exception.
                            this.client.outputStream.write(bytes);
                            this.client.outputStream.flush();
                        } catch (IOException e) {
                            ConfigHolder holder2 = this.client;
                            holder2.mainHandler.sendMessage(holder2.mainHandler.obtainMessage(9, e));
                        }
                    } else if (what == 4) {
                        this.client.getClass();
                        // Removing any queued message 4 before sending a new one keeps at most one
                        // pending, so repeated triggers do not multiply; the next one arrives
                        // 15000 ms later.
                        this.client.workerHandler.removeMessages(4);
                        Handler handler = this.client.workerHandler;
                        handler.sendEmptyMessageDelayed(4, 15000);
                    }
                } else {
                    Handler handler2 = this.client.mainHandler;
                    ConfigHolder holder3 = this.client;
                    SSLSocket socket = null;
                    try {
                        KeyManager[] keyManagers = holder3.config.getKeyManagers();
                        TrustManager[] trustManagers = holder3.config.getTrustManagers();
                        SSLContext instance = SSLContext.getInstance("TLS");
                        instance.init(keyManagers, trustManagers, new SecureRandom());
                        // Reachability is checked before connecting; an unreachable host raises a
                        // TimeoutException, which only the final catch (Exception) handles,
                        // leading to onConnectError.
                        if (AppUtilsKt.isHostReachable(holder3.port, holder3.address.getHostAddress())) {
                            socket = (SSLSocket) instance.getSocketFactory().createSocket(holder3.address, holder3.port);
                            // The socket is stored on the holder as soon as it is created, so
                            // close can reach it if the handshake throws.
                            holder3.socket = socket;
                            socket.setNeedClientAuth(true);
                            // Client mode has to be chosen before startHandshake, since SSLSocket
                            // rejects changing it once handshaking has begun.
                            socket.setUseClientMode(true);
                            socket.setKeepAlive(true);
                            socket.setTcpNoDelay(true);
                            socket.addHandshakeCompletedListener(new HandshakeListener(holder3));
                            // startHandshake blocks until the initial TLS handshake finishes or
                            // throws; on success the listener added above sends message 4 to
                            // mainHandler.
                            socket.startHandshake();
                            try {
                                holder3.inputStream = socket.getInputStream();
                                holder3.outputStream = holder3.socket.getOutputStream();
                                // Message 2 reaches mainHandler only after both streams are set
                                // and the reader thread has started.
                                new Thread(holder3.reader).start();
                                handler2.sendEmptyMessage(2);
                            } catch (Exception e) {
                                holder3.onConnectError(e);
                            }
                        } else {
                            throw new TimeoutException("Connection timeout");
                        }
                    } catch (SSLException e4) {
                        StringBuilder sb = new StringBuilder("SSL Handshake with ");
                        String str = holder3.deviceName;
                        // A null deviceName is logged as the literal NULL.
                        if (str == null) {
                            str = "NULL";
                        }
                        sb.append(str);
                        sb.append(" failed: ");
                        sb.append(e4.getMessage());
                        Log.e("AtvRemote.TcpClient", sb.toString());
                        holder3.close(false);
                        handler2.sendMessage(handler2.obtainMessage(7, e4));
                    } catch (GeneralSecurityException | IOException | RuntimeException e5) {
                        e2 = e5;
                        holder3.onConnectError(e2);
                    } catch (Exception e6) {
                        e2 = e6;
                        holder3.onConnectError(e2);
                    }
                }
                return true;
        }
    }
}
