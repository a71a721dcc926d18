/*
 * Resume object for ConnectionSteps.connect that also holds a ClientSession and the activity.
 * invokeSuspend stores the result and calls connect with null, null, null, false and itself.
 */
package app.connect;

import app.session.ClientSession;

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import connector.ConnectionSteps;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectCoroutineContinuation extends ContinuationImpl {
    public Object result, result2;
    public int label;
    public ConnectionActivity activity;
    public ClientSession model;

    @Override
    public final Object invokeSuspend(Object result) {
        // result2, not result, receives the resumed value.
        this.result2 = result;
        this.label |= Integer.MIN_VALUE;
        return ConnectionSteps.connect(null, null, null, false, this);
    }

    public ConnectCoroutineContinuation(Continuation completion) {
        super(completion);
    }
}
