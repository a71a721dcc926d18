/*
 * Continuation frame for ConfigHolder.resume that keeps the host activity, the resume result and a
 * state word across suspension. invokeSuspend re-enters resume with a null first argument and this
 * frame.
 */
package ads2;

import config.ConfigHolder;

import continuations.Continuation2;

import coroutineimpl.ContinuationImpl;

public final class AdResumeContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public PelreLixBaseActivity host;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return ConfigHolder.resume(null, this);
    }

    public AdResumeContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
