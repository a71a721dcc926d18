/*
 * Holds the suspended state of DeviceClient.fetchXmlDocument. On resumption it stores the incoming
 * value, sets the sign bit of flags, and calls fetchXmlDocument again with null arguments.
 */
package app.commands;

import aa.i_2;

import androidx.annotation.NonNull;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchXmlDocumentContinuation extends ContinuationImpl {
    public final DeviceClient owner;
    public Object result;
    public int flags;

    @Override
    public final Object invokeSuspend(@NonNull Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        Object fetchXmlDocument = this.owner.fetchXmlDocument(null, null, this);
        // The suspension marker must be returned unwrapped so the caller still recognises it and
        // suspends.
        if (fetchXmlDocument == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return fetchXmlDocument;
        }
        // Only a completed result is wrapped in i_2 before it is handed back.
        return new i_2(fetchXmlDocument);
    }

    public FetchXmlDocumentContinuation(DeviceClient deviceClient, @NonNull ContinuationImpl continuation) {
        super(continuation);
        this.owner = deviceClient;
    }
}
