/*
 * Resumable frame for ClientSession.setEnabled. It holds the session and the caller's
 * continuation, and on resumption records the result and calls setEnabled again.
 */
package app.session;

public final class SetEnabledContinuation extends continuations.Continuation2 {
    public Object result;
    public int flags;
    public ClientSession delegate;
    public boolean enabled;
    public sync.SessionMutex cursor;

    public final ClientSession host;

    public SetEnabledContinuation(ClientSession clientSession, continuations.Continuation2 continuation2) {
        super(continuation2);
        this.host = clientSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        // Resumption passes the constant false rather than the enabled field.
        return this.host.setEnabled(false, this);
    }
}
