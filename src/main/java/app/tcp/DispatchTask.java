/*
 * Runnable that looks up the RemoteSession behind a SearchCallback and reads its channel and
 * device; every branch takes the same steps.
 */
package app.tcp;

import search.SearchCallback;
import session.SessionChannel;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final SearchCallback source;

    /**
     * Sets kind to 0 whatever n is; the three-argument constructor stores n as the kind.
     */
    public DispatchTask(SearchCallback searchCallback, int n) {
        this.kind = 0;
        this.source = searchCallback;
    }

    /**
     * The tag byte only selects this overload and is not stored.
     */
    public DispatchTask(SearchCallback searchCallback, int n, byte tag) {
        this.kind = n;
        this.source = searchCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The callback's session must be a RemoteSession, or the cast throws
                // ClassCastException.
                RemoteSession remoteSession = (RemoteSession)this.source.session;
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            case 1: {
                RemoteSession remoteSession = (RemoteSession)this.source.session;
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
            default: {
                RemoteSession remoteSession = (RemoteSession)this.source.session;
                SessionChannel sessionChannel = remoteSession.channel;
                RemoteDevice remoteDevice = remoteSession.device;
                sessionChannel.getClass();
                return;
            }
        }
    }
}
