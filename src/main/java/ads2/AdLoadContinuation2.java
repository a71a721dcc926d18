/*
 * Continuation frame for AdLoader.loadAd, bound to the loader it was created for. On resume it
 * stores the result, marks the state word, and calls loadAd on that same loader with this frame.
 */
package ads2;

import coroutineimpl.ContinuationImpl;

public final class AdLoadContinuation2 extends ContinuationImpl {
    public Object result;
    public int state;
    public final AdLoader loader;

    public AdLoadContinuation2(AdLoader adLoader, ContinuationImpl continuation) {
        super(continuation);
        this.loader = adLoader;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return this.loader.loadAd(null, this);
    }
}
