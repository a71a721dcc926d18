/*
 * Resumable frame for ClientSession.connect. It chains to the caller's continuation through the
 * superclass and, when resumed, stores the incoming result and calls connect again with itself.
 */
package app.session;

public final class ConnectContinuation extends continuations.Continuation2 {
    public Object result;
    public int flags;
    public ClientSession delegate;
    public sync.SessionMutex cursor;

    public final ClientSession host;

    public ConnectContinuation(ClientSession clientSession, continuations.Continuation2 continuation2) {
        super(continuation2);
        this.host = clientSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit, so the lower bits of flags are kept.
        this.flags |= Integer.MIN_VALUE;
        return this.host.connect(this);
    }
}
