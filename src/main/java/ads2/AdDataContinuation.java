/*
 * Continuation frame for KeySenderKt.sendKeyAndReport that keeps the resume result, a state word,
 * the KeyAction and a data value across suspension. invokeSuspend re-enters that function with
 * null arguments and this frame.
 */
package ads2;

import continuations.Continuation2;

import coroutineimpl.ContinuationImpl;

import keyevent.KeyAction;

public final class AdDataContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public KeyAction source;
    public Object data;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return KeySenderKt.sendKeyAndReport(null, null, this);
    }

    public AdDataContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
