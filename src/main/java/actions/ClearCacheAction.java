/*
 * Coroutine body of arity two that hands a captured HashMap to a captured PickerCallback and ends
 * with Unit without ever suspending. create copies the captured pair onto a new continuation, and
 * invoke builds that copy and runs its body at once.
 */
package actions;

import app.connection.ui.PickerCallback;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import java.util.HashMap;

public final class ClearCacheAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PickerCallback cache;
    public final HashMap map;

    public ClearCacheAction(PickerCallback pickerCallback, HashMap hashMap, Continuation continuation) {
        super(2, continuation);
        this.cache = pickerCallback;
        this.map = hashMap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearCacheAction(this.cache, this.map, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts
        // throw ClassCastException.
        return ((ClearCacheAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, so the callback runs only after a
        // successful start.
        kotlin.ResultKt.throwOnFailure(obj);
        this.cache.invoke(this.map);
        return Unit.INSTANCE;
    }
}
