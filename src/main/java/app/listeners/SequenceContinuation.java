package app.listeners;

import java.util.Iterator;

/**
 * Holds an item, an iterator and a block between resumptions of ViewUtilsKt.findFirstSuspending.
 * On resume it saves the result, marks label and calls findFirstSuspending with two nulls and
 * itself.
 */
public final class SequenceContinuation extends ga.c_2 {
    public Object item;

    public Iterator iterator;

    public Object result;

    public int label;

    public na.c_2 block;

    public SequenceContinuation(ea.d completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        result = ViewUtilsKt.findFirstSuspending(null, null, this);
        return result;
    }
}
