/*
 * Resumable frame for ClientSession.restore. It passes the caller's continuation to the superclass
 * and, when resumed, saves the result and calls restore again with itself.
 */
package app.session;

public final class RestoreContinuation extends continuations.Continuation2 {
    public Object result;
    public int flags;
    public ClientSession delegate;
    public sync.SessionMutex cursor;

    public final ClientSession host;

    public RestoreContinuation(ClientSession clientSession, continuations.Continuation2 continuation2) {
        super(continuation2);
        this.host = clientSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is turned on; the lower bits of flags are preserved.
        this.flags |= Integer.MIN_VALUE;
        return this.host.restore(this);
    }
}
