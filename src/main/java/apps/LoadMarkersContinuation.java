/*
 * Continuation frame for AppLauncher.launchApp, bound to its launcher. It keeps the listener,
 * context and a title string across suspension, along with the resume result and a state word.
 * invokeSuspend re-enters launchApp on the same launcher with null placeholders and this frame.
 */
package apps;

import android.content.Context;

import continuations.Continuation2;

import coroutineimpl.ContinuationImpl;

import functions.TextChangeListener;

public final class LoadMarkersContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AppLauncher owner;
    public TextChangeListener scope;
    public Context context;
    public String title;

    public LoadMarkersContinuation(AppLauncher appLauncher, ContinuationImpl continuation) {
        super(continuation);
        this.owner = appLauncher;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return this.owner.launchApp(null, null, null, null, this);
    }
}
