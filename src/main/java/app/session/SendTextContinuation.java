/*
 * Resumable frame for ClientSession.sendText. It keeps the session and the caller's continuation,
 * and when resumed it records the result and calls sendText again.
 */
package app.session;

public final class SendTextContinuation extends continuations.Continuation2 {
    public Object result;
    public int flags;
    public ClientSession delegate;
    public String label;
    public sync.SessionMutex cursor;

    public final ClientSession host;

    public SendTextContinuation(ClientSession clientSession, continuations.Continuation2 continuation2) {
        super(continuation2);
        this.host = clientSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        // On resumption the text argument is null and this frame is the continuation.
        return this.host.sendText(null, this);
    }
}
