/*
 * Forwards TLS handshake completion as empty message 4 to the client's main handler, moving
 * follow-up work onto that handler's looper.
 */
package app.tcp;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

public final class HandshakeListener implements HandshakeCompletedListener {
    public final ConfigHolder client;

    public HandshakeListener(ConfigHolder configHolder) {
        this.client = configHolder;
    }

    @Override
    public final void handshakeCompleted(HandshakeCompletedEvent handshakeCompletedEvent) {
        this.client.mainHandler.sendEmptyMessage(4);
    }
}
