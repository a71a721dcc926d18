/*
 * Continuation frame for KeySenderKt.handleKeyPress that keeps the KeyAction source and three
 * untyped locals across suspension, together with the resume result and a state word.
 * invokeSuspend re-enters handleKeyPress with null for its three leading arguments and this frame.
 */
package ads2;

import continuations.Continuation2;

import coroutineimpl.ContinuationImpl;

import keyevent.KeyAction;

public final class AdLoadContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public KeyAction source;
    public Object first;
    public Object second;
    public Object third;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return KeySenderKt.handleKeyPress(null, null, null, this);
    }

    public AdLoadContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
