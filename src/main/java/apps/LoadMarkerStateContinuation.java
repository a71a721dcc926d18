/*
 * Continuation frame for AppLauncher.pickApp, bound to its launcher. It keeps the listener,
 * context, RemoteDelegateHub and a boolean across suspension, along with the resume result and a
 * state word. invokeSuspend re-enters pickApp on the same launcher with null and false
 * placeholders and this frame.
 */
package apps;

import android.content.Context;

import app.commands.RemoteDelegateHub;

import coroutineimpl.ContinuationImpl;

import functions.TextChangeListener;

public final class LoadMarkerStateContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final AppLauncher owner;
    public TextChangeListener scope;
    public Context context;
    public RemoteDelegateHub markerSource;
    public boolean flag;

    public LoadMarkerStateContinuation(AppLauncher appLauncher, ContinuationImpl continuation) {
        super(continuation);
        this.owner = appLauncher;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return this.owner.pickApp(null, false, null, null, this);
    }
}
