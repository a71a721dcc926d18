/*
 * Holds the address, TLS config, callback and labels for one client connection on port 6467 and
 * owns the NavigateContinuation worker that TcpClientHandler starts; stop signals that worker to
 * cancel and detaches it.
 */
package app.tcp;

import android.os.Handler;
import android.os.Looper;

import app.callback.SearchCallback;

import java.net.InetAddress;

public final class TcpClientSession {
    public final TlsConfig config;
    public final InetAddress address;
    public NavigateContinuation thread;
    public final String tag;
    public final int port;
    /**
     * Handler bound to the main looper, so anything posted through it runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SearchCallback listener;
    public final String label;

    public TcpClientSession(InetAddress inetAddress, TlsConfig config, SearchCallback listener, String tag, String label) {
        this.address = inetAddress;
        this.port = 6467;
        this.config = config;
        this.listener = listener;
        this.tag = tag;
        this.label = label;
    }

    public final void stop() {
        NavigateContinuation navigateContinuation = this.thread;
        if (navigateContinuation != null) {
            // Wake the worker thread so it can see the cancellation, then cancel its job on its handler.
            synchronized (navigateContinuation) {
                navigateContinuation.cancelled = true;
                navigateContinuation.notify();
                navigateContinuation.handler.post(new ClientTask(navigateContinuation, 0));
            }
            // Clearing the field makes later stop calls do nothing until a new thread is assigned.
            this.thread = null;
        }
    }
}
