/*
 * Resumable frame for ClientSession.reconnect. It holds the session, passes the caller's
 * continuation to the superclass, and on resumption saves the result and calls reconnect with
 * itself.
 */
package app.session;

public final class ReconnectContinuation extends continuations.Continuation2 {
    public Object result;
    public int flags;
    public ClientSession delegate;
    public sync.SessionMutex cursor;

    public final ClientSession host;

    public ReconnectContinuation(ClientSession clientSession, continuations.Continuation2 continuation2) {
        super(continuation2);
        this.host = clientSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE has only the sign bit set, so this adds that bit and changes no other.
        this.flags |= Integer.MIN_VALUE;
        return this.host.reconnect(this);
    }
}
