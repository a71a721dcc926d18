/*
 * Holds the suspended state of CommandProvider.buildActionMap. invokeSuspend stores the resumed
 * value in result, marks flags, and calls buildActionMap again with this object and a null first
 * argument.
 */
package app.commands;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BuildActionMapContinuation extends ContinuationImpl {
    public Object value;
    public final CommandProvider owner;
    public Object result;
    public Context context;
    public HashMap cache;
    public int flags;

    @Override
    public final Object invokeSuspend(@NonNull Object obj) {
        this.result = obj;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of flags
        // unchanged.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.buildActionMap(null, this);
    }

    public BuildActionMapContinuation(CommandProvider commandProvider, @NonNull ContinuationImpl continuation) {
        super(continuation);
        this.owner = commandProvider;
    }
}
