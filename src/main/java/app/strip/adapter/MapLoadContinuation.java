/*
 * Holds the suspended state of BankItemsLoader.ensureDefaultSections, along with a cache and a map
 * source. On resumption it stores the value, sets the sign bit of flags, and re-enters that method
 * with a null first argument.
 */
package app.strip.adapter;

import androidx.annotation.NonNull;

import app.maps.MapSource;

import java.util.HashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapLoadContinuation extends ContinuationImpl {
    public HashMap cache;
    public final BankItemsLoader owner;
    public MapSource source;
    public Object result;
    public int flags;

    @Override
    public final Object invokeSuspend(@NonNull Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.ensureDefaultSections(null, this);
    }

    public MapLoadContinuation(BankItemsLoader loader, @NonNull ContinuationImpl continuation) {
        super(continuation);
        this.owner = loader;
    }
}
