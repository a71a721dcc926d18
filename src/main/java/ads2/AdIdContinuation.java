/*
 * Continuation frame for KeySenderKt.handleSpecialKey that keeps an id string, the host activity,
 * the resume result and a state word across suspension. invokeSuspend re-enters that function with
 * null arguments and this frame.
 */
package ads2;

import continuations.Continuation2;

import coroutineimpl.ContinuationImpl;

public final class AdIdContinuation extends ContinuationImpl {
    public String id;
    public Object result;
    public int state;
    public PelreLixBaseActivity host;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return KeySenderKt.handleSpecialKey(null, null, this);
    }

    public AdIdContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
