/*
 * Continuation frame for KeySenderKt.sendKeyIfNotBusy that keeps the resume result, a state word
 * and the host activity across suspension. invokeSuspend re-enters that function with null
 * arguments and this frame.
 */
package ads2;

import continuations.Continuation2;

import coroutineimpl.ContinuationImpl;

public final class AdHostContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public PelreLixBaseActivity host;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return KeySenderKt.sendKeyIfNotBusy(null, null, this);
    }

    public AdHostContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
